/*
 * Parses a contacts reply into a CustomerCenter, returns a BaseResult with the result code, server
 * time and next-page flag, and caches the two user lists it contains through CommonService. Joined
 * users are cached under key 14 only on the first page (pageIndex 0). Other users are cached under
 * key 13 on every page, either as that page alone or, on later pages, merged into the caller's
 * accumulated list. Errors are printed, and the returned result then holds whatever was set before
 * the failure.
 */
package com.talsanor.xzm.network.handlers;

import android.content.Context;

import com.talsanor.xzm.chat.util.SerializeUtil;
import com.talsanor.xzm.db.service.CommonService;
import com.talsanor.xzm.entity.BaseResult;
import com.talsanor.xzm.entity.Message;
import com.talsanor.xzm.network.PullXmlHandler;
import com.talsanor.xzm.network.xmlcenter.CustomerCenter;
import com.talsanor.xzm.vo.group.User;

import java.io.InputStream;
import java.util.List;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

/**
 * @Description: 通讯录
 */
public class ContactsJoinOrOtherHandler implements PullXmlHandler<BaseResult> {

    private int pageIndex;
    private CommonService service;
    private Context context;
    private Serializer serializer;
    private List<User> other;
    private BaseResult result;
	
    /**
     * @Description: 构造函数
     */
    public ContactsJoinOrOtherHandler(Context context, int pageIndex, List<User> other) {
        
        this.context = context;
        this.pageIndex = pageIndex;
        this.other = other;
    }

    @Override
    public BaseResult handle(InputStream is, String persister) {
       // A new Persister is built on every call instead of being created once and reused.
       serializer = new Persister();
       try {
       //将XML文件通过Persister生成Message对象
        CustomerCenter cc = serializer.read(CustomerCenter.class, is, false);
        
        // A reply that reads as null throws here and is caught; result then keeps what an earlier
        // call on this instance left in it, or null on first use.
        Message msg = cc.getMessage();
         
        result = new BaseResult();
        result.setResult(msg.getResult()); //结果码
        result.setServerDt(msg.getServerDt()); //时间戳,北京时间
        // The next-page flag is set only when the Other node is present.
        if(cc.getOther() != null) result.setNext(cc.getOther().getNext() + ""); //下一页标识符
        service = new CommonService(context);
        // The join list is stored only on page 0, as a fresh serialized snapshot with the current
        // time.
        if(cc.getJoin() != null && pageIndex == 0)
        {
            service.commonInsertSafeData(14, 
                    SerializeUtil.serializeObject(cc.getJoin().getUser()),
                    System.currentTimeMillis());

        }
        if(cc.getOther() != null)
        {
          // On later pages the new users are appended to the caller's list and the whole list is
          // stored with the reply's count and next flag, so key 13 holds everything loaded so far.
          // Example: 20 users already held plus 20 on page 1 gives a stored list of 40. On page 0,
          // or with no list, only this page's users are stored.
          if(pageIndex != 0 && other != null)
          {
              other.addAll(cc.getOther().getUser());
             service.commonInsertSafeData(13, 
                     SerializeUtil.serializeObject(other),
                     cc.getOther().getCount(), 0L,cc.getOther().getNext(),System.currentTimeMillis());

          }else{
             service.commonInsertSafeData(13, 
                    SerializeUtil.serializeObject(cc.getOther().getUser()),
                    cc.getOther().getCount(), 0L,cc.getOther().getNext(),System.currentTimeMillis());

          }
          

        }
           
	} catch (Exception e) {
	    e.printStackTrace();
	}
       return result;
   }

}
