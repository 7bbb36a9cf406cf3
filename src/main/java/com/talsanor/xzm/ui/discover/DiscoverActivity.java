/*
 * Builds the discover screen: an auto-advancing banner of long ads, a grid of short ads and a grid
 * of user album photos. initView finds the views, then initData fills each section from the local
 * store (CommonService keys 8 and 34) and also asks the network, so cached content shows at once
 * and is redrawn when fresh data lands. Background work and network callbacks only set the list
 * fields and post message 0 (album) or 1 (ads) to mHandler, which makes every view change.
 * startMove drives the banner with a 5-second runnable on the same handler, which onDestroy
 * clears.
 */
package com.talsanor.xzm.ui.discover;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.talsanor.waddr.R;
import com.talsanor.xzm.adapter.AdvertiseAdapter;
import com.talsanor.xzm.adapter.DiscoverUserPhoAdapter;
import com.talsanor.xzm.adapter.ShortAdAdapter;
import com.talsanor.xzm.chat.network.Commmons;
import com.talsanor.xzm.chat.util.SerializeUtil;
import com.talsanor.xzm.db.service.CommonService;
import com.talsanor.xzm.network.exception.ILoveGameException;
import com.talsanor.xzm.network.newapi.impl.RequestCallback;
import com.talsanor.xzm.netwrok.api.impl.ClutteredReq;
import com.talsanor.xzm.netwrok.api.impl.GameReq;
import com.talsanor.xzm.ui.BaseActivity;
import com.talsanor.xzm.util.ListCommonMethod;
import com.talsanor.xzm.util.Logs;
import com.talsanor.xzm.view.CircleFlowIndicator;
import com.talsanor.xzm.view.CustomerGridView;
import com.talsanor.xzm.view.CustomerScrollView;
import com.talsanor.xzm.view.ViewFlow;
import com.talsanor.xzm.vo.PhotoList;
import com.talsanor.xzm.vo.home.AdvertiseListResp;
import com.talsanor.xzm.vo.home.AdvertiseResp;

import java.util.List;

public class DiscoverActivity extends BaseActivity implements OnClickListener {
   
    private Context context;
    public CustomerScrollView mTrackListView;
    private GameReq gameReq;
    private ViewFlow mViewFlow;

    private CircleFlowIndicator circleFlowIndicator;
    private AdvertiseAdapter advertiseAdapter;
    private ShortAdAdapter shortAdapter;
    private CustomerGridView gridOthers, userAlbum;
    private DiscoverUserPhoAdapter userAlbumAdapter;
    /**
     * True while an album download is pending: startDownloadUserAlbum sets it and message 0 clears
     * it.
     */
    private boolean isRefresh = false;
    /**
     * Number of long ads in the banner, used by startMove to wrap from the last page back to page
     * 0.
     */
    private int viewpagerCount;
    private LinearLayout llAblum;
    private CommonService commonService;
    private AdvertiseListResp listResp;
    private RelativeLayout morePhoto,adLayout;
    private LinearLayout pkLayout;
    private LinearLayout rlLoadingLayout;
    
    /** 广告列表 **/
    private List<AdvertiseResp> longAd;
    /** 贴士 **/
    private List<AdvertiseResp> shortAd;
    
    /** 用户游戏相册 **/
    private List<PhotoList> userList;

    /**
     * Created with the activity on the main thread, so its messages and the banner runnable run
     * there. Message 0 redraws the album and message 1 the two ad sections. Either one also swaps
     * the loading layout for the scroll view, so whichever arrives first ends the loading state.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            rlLoadingLayout.setVisibility(View.GONE);
            mTrackListView.setVisibility(View.VISIBLE);
            switch (msg.what) {
            /** 用户游戏相册数据 **/
            case 0:
                isRefresh = false;
                // Re-reads the album from the store under key 8 instead of taking it from the
                // message, so this shows whatever is stored at that moment.
                getData();
                if (null != userList && userList.size() > 0) {
                    llAblum.setVisibility(View.VISIBLE);
                    userAlbumAdapter.notifyDataChanged(userList, false);
                    // The request asks for 9 photos, so fewer than 9 means there is nothing more to
                    // open.
                    if (userList.size() < 9) {
                        morePhoto.setVisibility(View.GONE);
                    } else {
                        morePhoto.setVisibility(View.VISIBLE);
                    }
                } else {
                    llAblum.setVisibility(View.GONE);
                }
                break;
            /** 广告数据 **/
            case 1:
                // Recomputed here so the banner's wrap point follows the new ad count.
                viewpagerCount = null != longAd ? longAd.size() : 0;
                if (null != longAd && longAd.size() > 0) {
                    advertiseAdapter.notifyDataChanged(longAd);
                    // The dots only help with more than one page; a single ad hides them but keeps
                    // their space, since INVISIBLE still takes part in layout.
                    if (null != longAd && longAd.size() > 1) {
                        circleFlowIndicator.setVisibility(View.VISIBLE);
                    } else {
                        circleFlowIndicator.setVisibility(View.INVISIBLE);
                    }
                    adLayout.setVisibility(View.VISIBLE);
                } else {
                    adLayout.setVisibility(View.GONE);
                }
                if (null != shortAd && shortAd.size() > 0) {
                    shortAdapter.notifyDataChanged(shortAd);
                    gridOthers.setVisibility(View.VISIBLE);
                } else {
                    gridOthers.setVisibility(View.GONE);
                }

                break;

            }
        }
    };

  
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_discover);
        context = this;
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Drops the pending banner runnable and any queued album or ad messages, which also ends
        // the startMove loop.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

  
    private void initView() {
        commonService = new CommonService(context);
        gameReq = new GameReq();
        mTrackListView = (CustomerScrollView) findViewById(R.id.pull_refresh_scrollview);
        // Kept hidden behind the loading layout until mHandler handles its first message.
        mTrackListView.setVisibility(View.GONE);
        rlLoadingLayout = (LinearLayout) findViewById(R.id.ll_loading_layout);
        rlLoadingLayout.setVisibility(View.VISIBLE);
        mViewFlow = (ViewFlow) findViewById(R.id.viewflow);
        circleFlowIndicator = (CircleFlowIndicator) findViewById(R.id.flowIndicator);
        circleFlowIndicator.setVisibility(View.INVISIBLE);
        mViewFlow.setFlowIndicator(circleFlowIndicator);
        advertiseAdapter = new AdvertiseAdapter(context);
        shortAdapter = new ShortAdAdapter(context);
        mViewFlow.setAdapter(advertiseAdapter);
        
        adLayout = (RelativeLayout) findViewById(R.id.rl_ad_layout);
        
        gridOthers = (CustomerGridView) findViewById(R.id.grid_others);
        gridOthers.setAdapter(shortAdapter);

        userAlbum = (CustomerGridView) findViewById(R.id.recommand_game_person_list);
        userAlbumAdapter = new DiscoverUserPhoAdapter(context);
        userAlbum.setAdapter(userAlbumAdapter);
       
        llAblum = (LinearLayout) findViewById(R.id.ll_album);
        morePhoto = (RelativeLayout) findViewById(R.id.more_photo);
        morePhoto.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                ListCommonMethod.getInstance().commonJump(context, MoreUserPhotoActivity.class);
            }
        });
        
        initData();

        // Read from the cached ads after initData, and refreshed whenever ads are redrawn. With no
        // cache it starts at 0.
        viewpagerCount = null != longAd ? longAd.size() : 0;
        startMove(); // 每隔5秒滚动viewflow
    }

    /** viewflow的移动效果 **/
    private void startMove() {
        // Each tick runs on mHandler 5000 ms later. While the banner is touched it does nothing.
        // Otherwise it advances one page or wraps: with 3 ads, position 1 snaps to 2 and position
        // 2 goes back to 0.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 点击该广告ViewFlow停止滚动
                if (!mViewFlow.isTouched()) {
                    int curPosition = mViewFlow.getSelectedItemPosition(); // 获得当前正在显示的ViewItem的位置信息
                    if (curPosition == viewpagerCount - 1) {
                        mViewFlow.setSelection(0);
                    } else if (longAd != null && longAd.size() > 0) {
                        mViewFlow.snapToScreen(curPosition + 1);
                    }
                }

                // The loop schedules itself again only while more than one ad is loaded. A tick
                // that finds one or none ends it, and only initView starts it, so a first tick
                // that runs before several ads are loaded leaves the banner still.
                if (longAd != null && longAd.size() > 1) {
                    startMove();
                }
            }
        }, 5000);
    }

    private void initData() {
        // 获取用户游戏相册数据
        getData();
        // Null means nothing is stored yet. Otherwise the cached album is drawn at once, and a
        // download still follows to refresh it.
        if (userList == null) {
            // 网络获取游戏相册数据
            startDownloadUserAlbum();
        } else {
            mHandler.obtainMessage(0).sendToTarget();
            // 获取数据成功后，后台获取最新数据，重新加载
            startDownloadUserAlbum();
        }


        // 获取广告信息
        getAdvertiseData();
        // Same pattern for ads: draw the cached lists now if there are any, then always request
        // fresh ones.
        if (null != listResp) {
            mHandler.obtainMessage(1).sendToTarget();
            requestAdData();
        } else {
            // 没有缓存网络获取
            requestAdData();
        }
    }
   
    private void startDownloadUserAlbum() {
        if (!isRefresh) {
            isRefresh = true;
        }
        Commmons.getIntances().submit(new Runnable() {

            @Override
            public void run() {
                // Runs on the Commmons pool, off the UI thread. Its return value is not used;
                // message 0 reads the album back through getData from the store instead.
                gameReq.discoverUserPhotos(context, 0, 9, 0);
                mHandler.sendEmptyMessage(0);
            }
        });
    }

    private void getData() {
        // Unchecked cast of whatever the store holds under key 8; null when nothing is stored.
        userList = (List<PhotoList>) commonService.commonGetData(8);
    }
    
    /** 获取广告信息 **/
    private void getAdvertiseData() {
        // The whole ad response is stored as one object under key 34, the same key requestAdData
        // writes. Here it is split into the long (banner) and short (grid) lists.
        listResp = (AdvertiseListResp)commonService.commonGetObjectData(34);
        if(null != listResp) {
            longAd = listResp.getLongAdvertisements();
            shortAd = listResp.getShortAdvertisements();
        }
    }

    @Override
    public void onClick(View v) {
    }

    
    private void requestAdData() {
        ClutteredReq.getAdvertiseData(new RequestCallback<AdvertiseListResp>() {
            @Override
            public void onException(ILoveGameException iloveGameException) {
                Logs.d("onException:", "-----");
            }

            @Override
            public void done(AdvertiseListResp ad) {
                if(null != ad) {
                    longAd = ad.getLongAdvertisements();
                    shortAd = ad.getShortAdvertisements();
                    // The fresh response is serialized back under key 34 with the current time, so
                    // getAdvertiseData finds it on the next launch.
                    commonService.commonInsertSafeData(34, SerializeUtil.serializeObject(ad), System.currentTimeMillis());
                }
                // Posted even for a null response, which simply redraws the previous lists.
                mHandler.obtainMessage(1).sendToTarget();
            }
        });
    }

}
