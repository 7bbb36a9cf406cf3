/*
 * Acts as a pass-through for a custom-scheme link. On creation it reads the url and cover query
 * parameters from the launching Intent, rebroadcasts them under a fixed action limited to this
 * app's package, and then closes itself.
 */
package com.talsanor.xzm.ui.person;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.talsanor.xzm.ui.BaseActivity;

public class UserShareActivity extends BaseActivity {

    private String url;
    private String cover;
    private static final Uri PROFILE_URI = Uri.parse("xiaozumi://app_user_shared");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        extractTalsanorIDFromUri();
    }


    private void extractTalsanorIDFromUri() {
        try {
            Uri uri = getIntent().getData();
            // Only the scheme is compared, not the host. With no data or another scheme, nothing
            // is broadcast and the activity is not finished here.
            if (uri != null && PROFILE_URI.getScheme().equals(uri.getScheme())) {

                url = uri.getQueryParameter("url");
                cover = uri.getQueryParameter("cover");

                Intent intent = new Intent ("com.talsanor.action.setusershareaction");
                intent.setPackage(getPackageName());
                intent.putExtra("key_url", url);
                intent.putExtra("key_cover", cover);
                sendBroadcast(intent);
                finish();
            }
        } catch (NumberFormatException exception) {
            exception.printStackTrace();
        }
    }
}
