/*
 * Handles a xiaozumi link by passing its "path" query parameter to
 * PostReq.postRequestWithGroupPath and then closing itself.
 */
package com.talsanor.xzm.ui.group;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.talsanor.xzm.netwrok.api.impl.PostReq;
import com.talsanor.xzm.ui.BaseActivity;

/**
 * 群组帖子 跳转页
 */
public class GroupMMJumpActivity extends BaseActivity {

	private static final Uri PROFILE_URI = Uri
			.parse("xiaozumi://app_group_mm");
	private Context context;
	private String path;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		extractTalsanorIDFromUri();
	}

	private void extractTalsanorIDFromUri() {
		try {
			Uri uri = getIntent().getData();

			// Only the scheme is compared. On a mismatch or missing data finish is never called,
			// so the activity stays open.
			if (uri != null && PROFILE_URI.getScheme().equals(uri.getScheme())) {
				path = uri.getQueryParameter("path");
				PostReq postRequest = new PostReq();
				postRequest.postRequestWithGroupPath(context, path);
				finish();
			}

		} catch (NumberFormatException e) {// 数据转型异常
			e.printStackTrace();
		}
	}
}
