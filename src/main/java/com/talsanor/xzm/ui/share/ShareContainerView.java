/*
 * Drives a share-options panel that lives inside the hosting Activity's own layout. The
 * constructor finds the panel views and wires the grid. onBind records a page type and SnsParams,
 * then submits a task through Commmons that posts the type to mHandler. mHandler turns the type
 * into integer share-mode codes, maps each code to a ShareMode through ShareMode.Factory, and
 * toggles the panel, refreshing the grid adapter whenever it is shown. A grid tap closes the panel
 * and hands the chosen ShareMode and the bound SnsParams to the ShareContainerMethod singleton.
 * mtype and snsParams are shared state: onBind writes them, and both list building and item taps
 * read them.
 */
package com.talsanor.xzm.ui.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsanor.waddr.R;
import com.talsanor.xzm.adapter.ShareModeAdapter;
import com.talsanor.xzm.chat.network.Commmons;
import com.talsanor.xzm.view.AddRateView;
import com.talsanor.xzm.vo.Customer;
import com.talsanor.xzm.vo.ShareMode;
import com.talsanor.xzm.vo.share.SnsParams;

import java.util.ArrayList;
import java.util.List;

public class ShareContainerView implements View.OnClickListener {

	private Context context;
	/**
	 * Null until mHandler first builds a list; each rebuild assigns a new list rather than editing
	 * this one.
	 */
	private List<ShareMode> shareModes;
	private TextView shareMoreBg;
	private GridView shareMoreGrid;
	private ShareModeAdapter shareModeAdapter;
	/**
	 * Page types accepted by onBind; each one picks a branch in getShareModeType, and TYPE_TEXT
	 * has no branch in moreGridOnItemClickHandler.
	 */
	public static final int TYPE_USER_PAGE = 16;
	public static final int TYPE_GROUP = 14;
	public static final int TYPE_GAME_CARD_PAGE = 17;
	public static final int TYPE_PHOTO_DETAIL = 12;
	public static final int TYPE_TEXT = 15;
	private SnsParams snsParams;
	private Activity activity;
	private View shareMoreLayout;
	/**
	 * Type from the latest onBind, read again when a grid item is tapped.
	 */
	private int mtype;
	private RelativeLayout cancleLayout;
	private TextView alertText;
	/**
	 * Passed to ShareContainerMethod only for TYPE_PHOTO_DETAIL taps; stays null if setRateView is
	 * never called.
	 */
	private AddRateView addRateView;
	private Handler handler;

	/**
	 * ctx must be an Activity whose current layout contains share_more_layout, because initView
	 * casts it and looks the panel up there.
	 */
	public ShareContainerView(Context ctx) {
		this.context = ctx;
		initView(ctx);
	}
	
	public void setRateView(AddRateView addRateView) {
		this.addRateView=addRateView;
	}

	private void initView(Context ctx) {
		
		activity = (Activity) ctx;
		shareMoreLayout = activity.findViewById(R.id.share_more_layout);
		shareMoreBg = (TextView) shareMoreLayout.findViewById(R.id.moreBg);
		// Black at alpha 100 of 255 gives a semi-transparent dim behind the options.
		shareMoreBg.setBackgroundColor(Color.argb(100, 0, 0, 0));
		// Raises the panel above its siblings so it draws over the page content.
		shareMoreLayout.bringToFront();
		shareMoreGrid = (GridView) shareMoreLayout.findViewById(R.id.optionsGid);
		cancleLayout = (RelativeLayout) shareMoreLayout.findViewById(R.id.cancleLayout);
		alertText = (TextView) shareMoreLayout.findViewById(R.id.alert_text);

		cancleLayout.setOnClickListener(this);
		shareMoreBg.setOnClickListener(this);
		shareModeAdapter = new ShareModeAdapter(ctx);
		shareMoreGrid.setAdapter(shareModeAdapter);
		// shareModes is still null at this point; the real list reaches the adapter later, through
		// setVisibility.
		shareModeAdapter.notifyDataChanged(shareModes);
		shareMoreGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Ignores taps made before any list exists; position indexes the same shareModes
				// list that was last handed to the adapter.
				if (shareModes != null && shareModes.size() > 0) {
					if (position > -1) {
						moreGridOnItemClickHandler(shareModes.get(position), mtype);
					}
				}

			}

		});
	}
	
	
	/**
	 * 更多选项的处理
	 */
	private void moreGridOnItemClickHandler(ShareMode shareMode, int type) {
		// The panel is hidden before dispatching, so it is gone whatever the share handler does
		// next.
		closeShareMorePanel();
		
       // TYPE_GROUP, TYPE_USER_PAGE and TYPE_GAME_CARD_PAGE dispatch the same way; TYPE_TEXT and
       // any other type fall to default, and the tap only closes the panel.
       switch (type) {

		case	ShareContainerView.TYPE_GROUP:
			ShareContainerMethod.getInstance().shareModeHandler(snsParams, shareMode, context);
			break;
		case ShareContainerView.TYPE_USER_PAGE:
			ShareContainerMethod.getInstance().shareModeHandler(snsParams, shareMode, context);
			break;
		case ShareContainerView.TYPE_PHOTO_DETAIL:
		    // Runs before shareModeHandler, so the singleton already holds this view's rate view
		    // when it handles the photo share.
		    ShareContainerMethod.getInstance().setRateView(addRateView);
			ShareContainerMethod.getInstance().shareModeHandler(snsParams, shareMode, context);
			break;
		case ShareContainerView.TYPE_GAME_CARD_PAGE:
			ShareContainerMethod.getInstance().shareModeHandler(snsParams, shareMode, context);
			break;

		default:
			break;
		}
	}

	public void closeShareMorePanel() {
		shareMoreLayout.setVisibility(View.GONE);
	}
	public void openShareMorePanel() {
		shareMoreLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Rebinding replaces the type and params, but the panel does not change until mHandler
	 * processes the posted message.
	 */
	public void onBind(final int type, SnsParams sp) {
		mtype = type;
		snsParams = sp;
		handlerCenter(mtype);
	}
	
	public void onBind(final int type, SnsParams sp,Handler mHandler) {
		mtype = type;
		snsParams = sp;
		this.handler=mHandler;
		handlerCenter(mtype);
	}
	
	private void handlerCenter(final int type) {
		// The submitted Runnable only posts a message with what 0 and the boxed type as obj; list
		// building and all view changes happen in mHandler.handleMessage.
		Commmons.getIntances().submit(new Runnable() {
			
			@Override
			public void run() {
				mHandler.sendMessage(mHandler.obtainMessage(0, type));
			}
		});
	}
	
	/**
	 * Works as a toggle: binding while the panel is open hides it, and binding while it is closed
	 * shows it with the new list.
	 */
	private void setShareMoreViewVisibility() {
		if (getVisibility()) {
			setVisibility(View.GONE);
		} else {
			setVisibility(View.VISIBLE);			
		}
	}
	
    /**
     * The field initializer runs before the constructor body and uses the no-argument Handler
     * constructor, so this handler uses the Looper of the thread that constructs the object.
     */
    public Handler mHandler = new Handler() {
    	
    	@Override
    	public void handleMessage(Message msg) {
    		// obj is the Integer boxed in handlerCenter, so the cast unboxes the page type.
    		int type = (Integer) msg.obj;
    		List<Integer> list = getShareModeType(type);
    		// A null list, returned for an unknown type, leaves the previous shareModes in place.
    		if(list!=null){
    			shareModes = getShareModes(list);	
    		}
    		setShareMoreViewVisibility();
    	}
    	
    };
	
	
	/**
	 * Each code becomes one ShareMode, in the same order; null or empty input gives an empty list,
	 * never null.
	 */
	private List<ShareMode> getShareModes(List<Integer> shareModesType) {
		List<ShareMode> list = new ArrayList<ShareMode>();
		ShareMode mode;
		if (shareModesType != null && shareModesType.size() > 0) {
			for (int i = 0; i < shareModesType.size(); i++) {
				mode = ShareMode.Factory.getInstance().newShareMode(context, shareModesType.get(i));
				list.add(mode);
			}

		} else {
			return list;
		}
		return list;
	}
	
	
	/**
	 * Returns null for any value other than the five type constants. TYPE_GROUP also sets the
	 * alert text; the other types leave the current text unchanged.
	 */
	private List<Integer> getShareModeType(int type) {
		List<Integer> list = null;
		switch (type) {
		case TYPE_PHOTO_DETAIL:
			list = getPhotoDetailShareModeType(snsParams.getContentDingzaId(), snsParams.getGroupTalsanorID(),
					snsParams.getPrivateStatus(), snsParams.getIsJoined(), snsParams.getIsDeleted());

			break;
		case TYPE_GROUP:
			setAlertText(R.string.invite_group);
			list = getGroupShareModeType();
			break;
		case TYPE_TEXT:
			list = getTextShareModeType(snsParams.getPrivateStatus(), snsParams.getContentDingzaId());
			break;
		case TYPE_USER_PAGE:
			list = getDefaultShareModeType(type);
			break;
		case TYPE_GAME_CARD_PAGE:
			list = getDefaultShareModeType(type);
			break;
		default:
			break;
		}
		return list;
	};

	private List<Integer> getGroupShareModeType() {
		// The default shares and the group's QR code, then invite and quit where they apply. The
		// creator check compares nicknames.
		List<Integer> list = getDefaultShareModeType(TYPE_GROUP);
		list.add(15);
		if (snsParams.getInvite() == 1) {
			//表示可以在该群邀请好友
			list.add(8);
		}

		// 仅退出群组（这不是我自己创建的群 ）
		if (snsParams.getIsJoined() == 1 && !Customer.nickName.equals(snsParams.getGroupCreater())) {
			list.add(20);
		}
		// Example: invite 1, joined 1 and a creator nickname other than Customer.nickName give 13,
		// 14, 1, 16, 6, 7, 9, 15, 8, 20.
		return list;
	}

	/**
	 * When privateStatus is 1, the list holds one code: 11 if contentTalsanorId equals
	 * Customer.talsanorId, else 12. Otherwise it holds the seven default codes, with 11 inserted
	 * between 7 and 9 for own content, followed by 12 and 15.
	 */
	private List<Integer> getTextShareModeType(int privateStatus, int contentTalsanorId) {
		List<Integer> list = new ArrayList<Integer>();
		//如果是可见圈
		if(privateStatus==1){
			//如果自是评论者
			if(contentTalsanorId==Customer.talsanorId){
				list.add(11);
			}else if(contentTalsanorId==Customer.talsanorId){
				list.add(11);
			}else{
				list.add(12);
			}
		}else {
			list.add(13);
			list.add(14);
			list.add(1);
			list.add(16);
			list.add(6);
			list.add(7);
			if(contentTalsanorId==Customer.talsanorId){
				list.add(11);
			}
			list.add(9);
			list.add(12);
			list.add(15);
			
		}

		return list;
	}

	/**
	 * 获取默认分享
	 * 
	 * @return list
	 */
	private List<Integer> getDefaultShareModeType(int type) {
		// The type argument does not change the result. A new list is returned on each call, so
		// getGroupShareModeType can append to it.
		List<Integer> list = new ArrayList<Integer>();
		list.add(13);
		list.add(14);
		list.add(1);
		list.add(16);
		list.add(6);
		list.add(7);
		list.add(9);

		return list;

	}

	/**
	 * Own content, where contentDingzaId equals Customer.talsanorId, gets the default codes plus
	 * 11. Otherwise, privateStatus 1 gives 18, then 11 if isJoined is 2 or isDeleted is 1, then
	 * 12. Any other status gives the default codes, a conditional 11, then 12.
	 */
	private List<Integer> getPhotoDetailShareModeType(int contentDingzaId, int groupDingzaId, int privateStatus,
			int isJoined, int isDeleted) {
		List<Integer> list = new ArrayList<Integer>();

		if (contentDingzaId == Customer.talsanorId) {
			list.add(13);
			list.add(14);
			list.add(1);
			list.add(16);
			list.add(6);
			list.add(7);
			list.add(9);
			list.add(11);
		} else {

			if (privateStatus == 1) {
				list.add(18);
				if (isJoined == 2 || isDeleted == 1) {
					list.add(11);
				}
				list.add(12);

			} else {
				list.add(13);
				list.add(14);
				list.add(1);
				list.add(16);
				list.add(6);
				list.add(7);
				list.add(9);

				// 可见圈成员是管理员，或内容已删除
				if (snsParams.getMemberType() == 1 || snsParams.getMemberType() == 2 || isDeleted == 1) {
					if (snsParams.getMemberType() == 1) {
						list.add(11);
					} else if (snsParams.getContentMemberType() != 1) {
						list.add(11);
					} else if (isDeleted == 1) {
						list.add(11);
					}
				}
				list.add(12);
			}
		}


		return list;
	}
	
	/**
	 * 设置alert text
	 */
	private void setAlertText(int strId) {
		// Skipped when the alert view was not found in the panel.
		if (alertText != null) {
			alertText.setText(context.getString(strId));
		}
	}

	
	/**
	 * Also false when the panel view is null.
	 */
	public boolean getVisibility() {
		if(shareMoreLayout !=null && shareMoreLayout.getVisibility() == View.VISIBLE){
			return true;
		}
		return false;
	}

	public void setVisibility(int visibility) {
		if(shareMoreLayout !=null ){
			// The adapter is refreshed only when the panel is shown, so the grid reflects the
			// latest shareModes each time it opens.
			if (visibility == View.VISIBLE && shareModeAdapter != null) {
				shareModeAdapter.notifyDataChanged(shareModes);
			}	
			shareMoreLayout.setVisibility(visibility);			
		}

	}

	/**
	 * 分享后授权回调
	 */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
		ShareContainerMethod.getInstance().authorizeCallBack(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		// Both the dim background and the cancel area close the panel; clicks from any other id
		// are ignored.
		switch (v.getId()) {
		case R.id.moreBg:
			closeShareMorePanel();
			break;
		case R.id.cancleLayout:
			closeShareMorePanel();
			break;
		default:
			break;
		}
	}

}
