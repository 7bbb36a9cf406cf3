/*
 * Hosts a two-tab friend picker whose pages are child activities held in a LocalActivityManager
 * and shown through a pager adapter; the chosen friends build up in the shared
 * selectedFriendsList, which starts from the "users" extra. The page change listener keeps the tab
 * strip, the search box, the visible child and the phone nick row in step with the current page.
 * The "type" extra decides what confirm does: type 1 starts a game PK invite task, types 2 and 3
 * send the selection back as an activity result, and any other value starts an invite task whose
 * handler closes the screen. A pageType of 3 hides the tabs and locks swiping.
 */
package com.talsanor.xzm.ui.share;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.talsanor.waddr.R;
import com.talsanor.xzm.adapter.FriendsManagerSubSectionAdapter;
import com.talsanor.xzm.adapter.FriendsViewPagerAdapter;
import com.talsanor.xzm.task.InviteFriendsJoinGamePKTask;
import com.talsanor.xzm.task.InviteFriendsTask;
import com.talsanor.xzm.ui.BaseActivity;
import com.talsanor.xzm.util.ListCommonMethod;
import com.talsanor.xzm.util.PreferencesUtil;
import com.talsanor.xzm.util.ResultHandler;
import com.talsanor.xzm.util.Toasts;
import com.talsanor.xzm.util.Utils;
import com.talsanor.xzm.view.CustomerGridView;
import com.talsanor.xzm.view.CustomerViewPager;
import com.talsanor.xzm.view.NavigationHorizontalScrollView;
import com.talsanor.xzm.vo.group.Title;
import com.talsanor.xzm.vo.home.QuickContent;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 好友管理界面，包括：好友,通讯录好友
 */


public class FriendsManagerActivity extends BaseActivity implements View.OnClickListener{
	
	private RelativeLayout btnBack;
	private RelativeLayout inviteLayout;
	private TextView tvTitle;
	
	private TextView tvDone;
	
	private CustomerViewPager mViewPager;			//ViewPager组件
	private LinearLayout llPhoneNickLayout;
	private TextView tvPhoneNick;
	private View nickLine;
	
	private Context context;
	protected EditText editText;						//搜索内容EditText
	protected ImageButton btnClear;						//清除输入的搜索内容
	protected CustomerGridView gridView;
	
	private NavigationHorizontalScrollView navHorScrollView;
	private FriendsManagerSubSectionAdapter subSectionAdapter;
	private FriendsViewPagerAdapter myViewPagerAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friends_manager);
		
		// Must run before initView, because initPagerViewer hands manager to the pager adapter and
		// manager is null until this line.
		initLocalActivityManager(savedInstanceState);
		
		context = this;
		initView();
	}
	
	private void initLocalActivityManager(Bundle savedInstanceState){
		// Passing true creates the manager in single mode, so only one child activity is resumed
		// at a time; dispatchCreate restores the children's saved state from the bundle.
		manager = new LocalActivityManager(this, true);
		manager.dispatchCreate(savedInstanceState);
	}
	
	private int type;
	private long groupId;
	private InvateFriendHandler invateFriHandler;
	public List<QuickContent> selectedFriendsList;
	
	private void initView(){
		// Missing extras default to 0, so a plain launch takes the generic invite branch of
		// bindInviteFriendsListener with groupId 0.
		type = getIntent().getIntExtra("type", 0);
        groupId = getIntent().getLongExtra("groupId", 0);
        pageType  =getIntent().getIntExtra("pageType", 0);
        
        // An absent or null "users" extra is replaced by an empty list below, so the list can be
        // filled and returned either way.
        selectedFriendsList = (List<QuickContent>) getIntent().getSerializableExtra("users");
        
		btnBack = (RelativeLayout)findViewById(R.id.btnLayout);
		inviteLayout = (RelativeLayout)findViewById(R.id.doneLayout);
		inviteLayout.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(this);
		inviteLayout.setOnClickListener(this);
		
		tvDone = (TextView)findViewById(R.id.done_tv);
		tvDone.setText(getString(R.string.confirm));
		
		invateFriHandler = new InvateFriendHandler();
		
		if(selectedFriendsList == null){
			selectedFriendsList = new ArrayList<QuickContent>();
		}

		editText = (EditText)findViewById(R.id.edittext);
		gridView = (CustomerGridView)findViewById(R.id.gridView);
		btnClear = (ImageButton)findViewById(R.id.btn_search_clear);
		
		tvTitle = (TextView)findViewById(R.id.tvTitle);
		tvTitle.setText(getString(R.string.my_friends));
		
		nickLine = (View)findViewById(R.id.nick_shadow_line);
		tvPhoneNick = (TextView)findViewById(R.id.tv_phone_nick);
		llPhoneNickLayout = (LinearLayout)findViewById(R.id.ll_phone_nick);
		llPhoneNickLayout.setOnClickListener(this);
		
		navHorScrollView = (NavigationHorizontalScrollView)findViewById(R.id.horizontal_scrollview);
		List<Title> titleList = new ArrayList<Title>();
		// The ids 0 and 1 match the pager positions and the two cases in dispatch.
		titleList.add(new Title(0,"社区好友"));
		titleList.add(new Title(1,"手机联系人"));
		subSectionAdapter = new FriendsManagerSubSectionAdapter(context,titleList);
		navHorScrollView.setAdapter(subSectionAdapter);
		
		initPagerViewer();
		// A tab click only moves the pager, and onPageSelected then updates the highlighted
		// section and the rest of the screen.
		navHorScrollView.setOnNavigationItemClickListener(new NavigationHorizontalScrollView.OnNavigationItemClickListener() {
			
			@Override
			public void click(int position) {
				mViewPager.setCurrentItem(position);
			}
		});
		
		// Any pageType other than 3 restores the tab strip and swiping.
		if (pageType == 3) {
			navHorScrollView.setVisibility(View.GONE);
			mViewPager.setScrollable(false);
		}else {
			navHorScrollView.setVisibility(View.VISIBLE);
			mViewPager.setScrollable(true);
		}
	}
	
	private String remark;
	/**
	 * remark changes only when a stored nick is non-empty; otherwise it keeps its earlier value,
	 * null at first, and that value still goes to the PK task and the result intent.
	 */
	private void setPhoneNick(){
		String phoneNick = PreferencesUtil.getPreferencesPhoneNick(context);
		if(!TextUtils.isEmpty(phoneNick)){
			remark = phoneNick;
			tvPhoneNick.setText(phoneNick);
			
			nickLine.setVisibility(View.VISIBLE);
			llPhoneNickLayout.setVisibility(View.VISIBLE);
		}else{
			nickLine.setVisibility(View.GONE);
			llPhoneNickLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 初始化界面
	 */
	
	private LocalActivityManager manager = null;
	private void initPagerViewer() {
		mViewPager = (CustomerViewPager) findViewById(R.id.viewpager);
		
		myViewPagerAdapter = new FriendsViewPagerAdapter(context, manager);
		mViewPager.setAdapter(myViewPagerAdapter);
		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}
	
	private int currentPostion;
	private int pageType = 0; //3:隐藏分栏并禁止滑动
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(int position) {
			// Must be stored before dispatch, because dispatch picks the child activity by
			// currentPostion.
			currentPostion = position;
			navHorScrollView.setSection(position);
			// Clears the search box, so a query typed on one tab is not carried over to the other.
			editText.setText("");
			dispatch("onResume");
			mViewPager.setOffscreenPageLimit(1);
			
			// The phone nick row shows only on the contacts page (position 1) and only when a nick
			// is stored.
			if (position == 0) {
				nickLine.setVisibility(View.GONE);
				llPhoneNickLayout.setVisibility(View.GONE);
			}else{
				setPhoneNick();
			}
		}

		
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}
	}
	
	/**
		分发下去被显示的activity
	*/
	private void dispatch(String methodName) {
		// Looks up the child for the current page and calls its no-argument method of that name by
		// reflection. getDeclaredMethod finds only methods declared on the child's own class, and
		// any failure, such as a missing method, is printed and ignored.
		try {
			Activity child=null;
			switch (currentPostion) {
			
			case 0:
				child = manager.getActivity("MyFriendsActivity");
				break;
				
			case 1:
				child = manager.getActivity("PhoneContactsActivity");
				break;

			default:
				break;
			}
			if (child != null) {
				Log.v("child Class", child.getClass()+"-----"+currentPostion);
				Method method = child.getClass().getDeclaredMethod(methodName);
				method.invoke(child);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onClick(View v){
		switch (v.getId()) {
		case R.id.ll_phone_nick:
			// Uses request code 101, but onActivityResult refreshes the nick on any RESULT_OK
			// whatever the request code.
			ListCommonMethod.getInstance().jumpToSetPhoneNickActivity(context,101);
			break;
		case R.id.doneLayout:
			bindInviteFriendsListener();
			break;

		case R.id.btnLayout:
			finish();
			break;
		default:
			break;
		}
	}
	
	private void setAtActivityResult(String userIds,String userNames,String content){
		Intent intent=new Intent();
		intent.putExtra("userNames", userNames);
		intent.putExtra("userIds",userIds);
		intent.putExtra("content", content);
		intent.putExtra("remark", remark);
		// Hands back the whole list, so the caller can reopen this screen with the same selection
		// as its "users" extra.
		intent.putExtra("users", (Serializable)selectedFriendsList);
		setResult(RESULT_OK, intent);
		finish();
	}
	
	/**
	 绑定邀请好友点击事件
	 */
	private void bindInviteFriendsListener(){
			//邀请好友加入游戏PK
			if(type == 1){
				// userIds and the phone JSON from getPhonesByList are built from the same shared
				// list in all three branches.
				String userIds = Utils.getUsersIdsByList(selectedFriendsList);
				String content = getPhonesByList();
				
				InviteFriendsJoinGamePKTask task = new InviteFriendsJoinGamePKTask(this, String.valueOf(groupId), userIds, content,remark);
				task.execute();
				
				
			}
			//@好友，返回所选好友
			else if(type == 2 || type ==3){
				String userNames = getUsersNamesByList();
				String userIds = Utils.getUsersIdsByList(selectedFriendsList);
				String content = getPhonesByList();
				setAtActivityResult(userIds, userNames, content);
			}else{
				String userIds = Utils.getUsersIdsByList(selectedFriendsList);
				String content = getPhonesByList();
				
				// With no ids selected nothing is sent and the screen stays open.
				if(!TextUtils.isEmpty(userIds)){
					InviteFriendsTask inviteFriendsTask = new InviteFriendsTask(context,String.valueOf(groupId),userIds,content,invateFriHandler,"820");
			   		inviteFriendsTask.execute();
				}
			}
	}
	
	/**
	 获取用户名数组
	 */
	private String getUsersNamesByList(){
		// The name string stays null on an empty list; for friends named A and B it becomes "@A @B
		// " with a trailing space.
		StringBuilder stringBuilder = null;
		if(selectedFriendsList != null && selectedFriendsList.size()>0){
			stringBuilder = new StringBuilder();
			
			Iterator<QuickContent> iter = selectedFriendsList.iterator();
			while (iter.hasNext()) {
				QuickContent track = iter.next();
				stringBuilder.append("@"+track.getName()+" ");
			}
		}
		return stringBuilder!=null?stringBuilder.toString():null;
	}
	
	/**
	 获取电话数组Json
	 */
	private String getPhonesByList(){
		// Entries with an empty mobile are skipped and the numbers are trimmed; if none remain,
		// the result is "" rather than "[]".
		List<PhoneName> phoneList = new ArrayList<PhoneName>();
		if(selectedFriendsList != null && selectedFriendsList.size()>0){	
			Iterator<QuickContent> iter = selectedFriendsList.iterator();
			while (iter.hasNext()) {
				QuickContent qucikContent = iter.next();
				if(!TextUtils.isEmpty(qucikContent.getMobile()))
					phoneList.add(new PhoneName(qucikContent.getName(), qucikContent.getMobile().trim()));
			}
		}
		return (phoneList.size()>0)?JSON.toJSONString(phoneList):"";
	}
	
	/**
	 * 电话名称Class
	 */
	
	class PhoneName{
		/**
		 * The JSON in getPhonesByList is built from these objects through their getters, one per
		 * selected friend with a mobile.
		 */
		private String name;
		private String number;
		
		public PhoneName(String name,String number){
			this.name = name;
			this.number = number;
		}
		
		public String getName() {
			return name;
		}
		
		public void setName(String name) {
			this.name = name;
		}
		
		public String getNumber() {
			return number;
		}
		
		public void setNumber(String number) {
			this.number = number;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Passing true tells the children that the host is finishing, so they are destroyed along
		// with it.
		manager.dispatchDestroy(true);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK){
			setPhoneNick();
		}
	}
	
	class InvateFriendHandler extends ResultHandler{
		
		@Override
		public void handleMessage(Message msg) {
			// Codes 300 and 301 toast success or failure and close, 4 closes silently, and any
			// other code leaves the screen open.
			if(msg.what == 300){
				Toasts.toastMessage(context.getString(R.string.add_success),context);
				finish();
			}else if(msg.what == 301){
				Toasts.toastMessage(context.getString(R.string.add_fail),context);
				finish();
			}else if(msg.what == 4){
				finish();
			}
		}
	}
}
