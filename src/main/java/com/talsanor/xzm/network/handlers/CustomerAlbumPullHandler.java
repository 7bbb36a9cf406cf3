/*
 * Parses a personal album reply into a CustomerCenter and returns a BaseResult with the result
 * code and server time. It also caches the album's photo paths through CommonService under key 10,
 * together with the photo count, the user id and the next-page flag. The first page stores only
 * that page's photos. Later pages append the photos to the caller's list and store the whole list,
 * so the cached entry holds everything loaded into that list. Parse failures are printed and give
 * null.
 */
package com.talsanor.xzm.network.handlers;

import android.content.Context;

import com.talsanor.xzm.chat.util.SerializeUtil;
import com.talsanor.xzm.db.service.CommonService;
import com.talsanor.xzm.entity.BaseResult;
import com.talsanor.xzm.entity.Message;
import com.talsanor.xzm.network.PullXmlHandler;
import com.talsanor.xzm.network.xmlcenter.CustomerCenter;
import com.talsanor.xzm.vo.group.Path;

import java.io.InputStream;
import java.util.List;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

/**
 * @Description: 个人集体相册
 */
public class CustomerAlbumPullHandler implements PullXmlHandler<BaseResult> {

    private long serverDt;
    private Serializer serializer;
    private List<Path> albumList ;
    private Context context;
    private int pageIndex;
    /**
     * Passed to the cache call as the id the stored album is saved under.
     */
    private int userID; //個人相冊

    /**
     * @Description: 构造方法
     */
    public CustomerAlbumPullHandler(Context context,List<Path> albumList,int pageIndex,int userID) {
        
        this.context = context;
        this.albumList = albumList;
        this.pageIndex = pageIndex;
        this.userID = userID;
    }

    @Override
    public BaseResult handle(InputStream is, String persister) {
        
        if(serializer == null){
            serializer = new Persister();// 创建序列化解析对象
        }
        try {
            //将XML文件通过Persister生成Message对象
        	CustomerCenter mc = serializer.read(CustomerCenter.class, is, false);
            
            if(mc !=null)
            {
            	 BaseResult result = parserMessage(mc);
            	 // A reply with no photo list still returns its result but leaves the cache
            	 // untouched.
            	 if(mc.getPhotoList() != null){
            		 CommonService  service = new CommonService(context);
            		 // Example: with 30 paths held and a later-page reply of 30 more, the list
            		 // grows to 60 and all 60 are stored with the reply's count and next flag. A
            		 // null albumList falls through to the else branch even on later pages.
            		 if(pageIndex != 0  && albumList !=null){
 	            		albumList.addAll(mc.getPhotoList().getPhotoItems());
 	            		service.commonInsertSafeData(10,
 	            		SerializeUtil.serializeObject(albumList), //序列化数据
 		                mc.getPhotoList().getCount(),userID, //数量,个人id
 		                mc.getPhotoList().getNext(), //是否有下一页
 		                System.currentTimeMillis()); 
 	            	}
 	            	else{
 	            		service.commonInsertSafeData(10, //个人相册
 	   	                       SerializeUtil.serializeObject(mc.getPhotoList().getPhotoItems()), //序列化数据
 		                   mc.getPhotoList().getCount(),userID,mc.getPhotoList().getNext(),System.currentTimeMillis()); 
 	            	}
            	 }
                return result;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    
    /** 
     * @Description: 解析Message节点 
     */
    private BaseResult parserMessage(CustomerCenter mc)
    {
        BaseResult result = new BaseResult();
        Message msg = mc.getMessage();
        result.setResult(msg.getResult()); //结果码
        
        //得到服务器时间
        serverDt  = msg.getServerDt();
        // The server time is also kept in serverDt, which each parse on this instance overwrites.
        result.setServerDt(serverDt);
        return result;
    }

}
