package com.talsanor.xzm.view;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talsanor.waddr.R;
import com.talsanor.xzm.task.GroupApplyTask;
import com.talsanor.xzm.util.Toasts;
import com.talsanor.xzm.util.Utils;
import com.talsanor.xzm.vo.group.Group;

/**
 * Writing panel of a group screen: either a notice the group's owner posts to the group
 * (request type 1) or a request to join the group (any other request type). It is inflated into
 * the screen's container layoutId and shown with visibleRequest(1). The text is sent through
 * GroupApplyTask; the screen's handler then gets 1000 (refresh the list) after a notice, or 10
 * when the request failed.
 */
public class RequestJoinGroup implements GroupApplyTask.GroupApplyCallBack, View.OnClickListener {
	/** Server request type for posting a group notice. */
	public static final String REQUEST_SEND_NOTICE = "637";
	/** Server request type for asking to join a group. */
	public static final String REQUEST_APPLY_JOIN = "632";
	public static final int MSG_REFRESH_LIST = 1000;
	public static final int MSG_REQUEST_ERROR = 10;

	private Activity activity;
	private Group group;
	private Handler handler;
	private int type;
	private int requestType = 0;

	private View container;
	private TextView tvTitle;
	private EditText editContent;
	private Button btnSend;

	/**
	 * @param layoutId
	 *            id of the (hidden) container in the activity's layout that takes the panel
	 * @param type
	 *            passed back unchanged by the request task
	 */
	public RequestJoinGroup(Activity activity, Group group, Handler handler, int layoutId, int type) {
		this.activity = activity;
		this.group = group;
		this.handler = handler;
		this.type = type;
		container = activity.findViewById(layoutId);
		LayoutInflater.from(activity).inflate(R.layout.request_join_group, (ViewGroup) container, true);
		tvTitle = (TextView) container.findViewById(R.id.tv_title);
		editContent = (EditText) container.findViewById(R.id.edit_content);
		btnSend = (Button) container.findViewById(R.id.btn_Send);
		btnSend.setOnClickListener(this);
		container.findViewById(R.id.btn_cancel).setOnClickListener(this);
		container.findViewById(R.id.moreBg).setOnClickListener(this);
		container.setVisibility(View.GONE);
		setRequestType(requestType);
	}

	/**
	 * @param requestType
	 *            1 posts a group notice, anything else asks to join the group
	 */
	public void setRequestType(int requestType) {
		this.requestType = requestType;
		if (requestType == 1) {
			tvTitle.setText(R.string.group_Notice);
			editContent.setHint(R.string.group_NoticeHit);
		} else {
			tvTitle.setText(R.string.group_request_join);
			editContent.setHint(R.string.requestJoin_groupTxt);
		}
	}

	/**
	 * @param visible
	 *            1 opens the panel with an empty text box, 0 closes it
	 */
	public void visibleRequest(int visible) {
		if (visible == 1) {
			editContent.setText("");
			btnSend.setEnabled(true);
			container.setVisibility(View.VISIBLE);
			container.bringToFront();
			editContent.requestFocus();
			Utils.showSoftInpuFromWindow(editContent, activity);
		} else {
			Utils.hideSoftInpuFromWindow(editContent, activity);
			container.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_Send) {
			String text = editContent.getText().toString().trim();
			if (TextUtils.isEmpty(text)) {
				Toasts.toastMessage(editContent.getHint().toString(), activity);
				return;
			}
			long groupId = group != null ? group.getGroupID() : 0;
			new GroupApplyTask(groupId, text, requestType == 1 ? REQUEST_SEND_NOTICE : REQUEST_APPLY_JOIN,
					type, activity, this).execute();
		} else {
			visibleRequest(0);
		}
	}

	@Override
	public void onPreExecute(int type) {
		btnSend.setEnabled(false);
	}

	@Override
	public void onSuccess(int type) {
		visibleRequest(0);
		if (requestType == 1) {
			Toasts.toastMessage(R.string.send_notice_success, activity);
			if (handler != null) {
				handler.sendEmptyMessage(MSG_REFRESH_LIST);
			}
		} else {
			Toasts.toastMessage(R.string.group_apply_toast, activity);
		}
	}

	@Override
	public void onFail(int type) {
		btnSend.setEnabled(true);
		if (handler != null) {
			handler.sendEmptyMessage(MSG_REQUEST_ERROR);
		}
	}
}
