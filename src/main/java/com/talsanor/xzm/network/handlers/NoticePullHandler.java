/*
 * Parses a notice-center XML reply with Simple XML into a BaseResult that carries the result code,
 * the next flag and the server time. It also sets a display time on each notice and caches the
 * notice list under data type 27. handle drives the flow, and parserMessage must run before
 * parserNotice because it sets the serverDt field that parserNotice reads. For a page index other
 * than 0, the new notices are appended to the caller's list and the whole accumulated list is
 * cached; page 0 caches only this reply's items.
 */
package com.talsanor.xzm.network.handlers;

import android.content.Context;

import com.talsanor.xzm.chat.util.SerializeUtil;
import com.talsanor.xzm.db.service.CommonService;
import com.talsanor.xzm.entity.BaseResult;
import com.talsanor.xzm.network.PullXmlHandler;
import com.talsanor.xzm.network.xmlcenter.Message;
import com.talsanor.xzm.util.Utils;
import com.talsanor.xzm.vo.message.NoticeCenter;
import com.talsanor.xzm.vo.message.Notification;

import java.io.InputStream;
import java.util.List;

import org.simpleframework.xml.core.Persister;

public class NoticePullHandler implements PullXmlHandler<BaseResult>{
	/**
	 * Created on the first handle call and reused for later calls.
	 */
	private Persister persister;
	private Context context;
	/**
	 * Caller-owned list that grows in place with each later page.
	 */
	private List<Notification> arrListNotice;
	private int pageIndex;
	private CommonService commonService;
	/**
	 * Server time from the last parsed message; written by parserMessage, then read by
	 * parserNotice to make relative times.
	 */
	private long serverDt;
	
	public NoticePullHandler(Context context,List<Notification> arrListNotice,int pageIndex){
		this.context=context;
		this.arrListNotice=arrListNotice;
		this.pageIndex=pageIndex;
		commonService=new CommonService(context);
	}
	
	public BaseResult handle(InputStream data, String charsetName) {
        if(persister==null){
            persister=new Persister();
        }
        BaseResult mResult= null;
        try {
            // The false argument makes the read non-strict, so XML elements with no matching field
            // are ignored instead of failing the parse.
            NoticeCenter mNoticeCenter=persister.read(NoticeCenter.class,data,false);
            if(mNoticeCenter!=null){
                mResult	=parserMessage(mNoticeCenter);
                if(mNoticeCenter.getNoticeItems()!=null){
                	parserNotice(mNoticeCenter.getNoticeItems());
                	 // cached notice list (data type 27)
                	 if( pageIndex!=0 &&arrListNotice !=null){
                		 // Example: on page 2, with 10 notices already held and 10 new ones, all
                		 // 20 are cached; on page 0 only the 10 new ones are cached and
                		 // arrListNotice is left as it was.
                		 arrListNotice.addAll(mNoticeCenter.getNoticeItems());
                		 commonService.commonInsertSafeData(27, SerializeUtil.serializeObject(arrListNotice), System.currentTimeMillis());
                	 }else{
                		 commonService.commonInsertSafeData(27, SerializeUtil.serializeObject(mNoticeCenter.getNoticeItems()), System.currentTimeMillis());
                	 }
                
                }
            }
        } catch (Exception e) {
            // Any parse or cache failure is printed and swallowed; handle then returns whatever
            // mResult already held, which is null if the failure came before parserMessage.
            e.printStackTrace();
        }
        return mResult;
    }
	
	private BaseResult parserMessage(NoticeCenter mc){
		Message mMessage=mc.getMessage();
		BaseResult mBaseResult=new BaseResult();
		mBaseResult.setResult(mMessage.getResult());
		if(mc.getOther() !=null){
			// isNext is turned into its string form, so the result's next flag is text.
			String isn	=String.valueOf(mc.getOther().getIsNext());
			mBaseResult.setNext(isn);
		}
		serverDt=mMessage.getServerDt();
		mBaseResult.setServerDt(serverDt);
		return mBaseResult;
	}
	
	private void parserNotice(List<Notification>lists){
		if(lists !=null){
			for(int i=0;i<lists.size();i++){
				Notification mNotification=lists.get(i);
				// Notices of type 2 get no show time; every other type gets one.
				if(mNotification.getType()==2){
					
				}else{
					// The creation time is formatted relative to the server time, not the device
					// clock.
					String showDt=Utils.getRecentlyTime(mNotification.getCreateDt(), serverDt, context);
					mNotification.setShowDt(showDt);
				}
			}
		}
	}

}
