/*
 * Parses a single post and its comments into an OtherCenter, returns a BaseResult with the result
 * code, server time and next-page flag, and caches the post and comments through CommonService
 * keyed by contentID. The result is built before caching, so a failure while caching still returns
 * it, while a failed read returns null. The first page writes the whole post under key 28 and its
 * comments under key 29. Later pages rewrite only key 29, with the caller's comment list after
 * this page's comments are added to it.
 */
package com.talsanor.xzm.network.handlers;

import android.content.Context;

import com.talsanor.xzm.chat.util.SerializeUtil;
import com.talsanor.xzm.db.service.CommonService;
import com.talsanor.xzm.entity.BaseResult;
import com.talsanor.xzm.network.PullXmlHandler;
import com.talsanor.xzm.network.xmlcenter.Message;
import com.talsanor.xzm.network.xmlcenter.OtherCenter;
import com.talsanor.xzm.vo.Comments;
import com.talsanor.xzm.vo.SinglePostInfo;

import java.io.InputStream;
import java.util.List;

import org.simpleframework.xml.core.Persister;

/**
 * @Description: 查看拍呗
 */
public class ContentPullHandler implements PullXmlHandler<BaseResult> {

	private Persister serializer = null;
	private CommonService service;
	private int pageIndex = 0;
	private Context context; //上下文
	private long contentID; //帖子id
	private List<Comments> copy;

	public ContentPullHandler(Context context,long contentID,List<Comments> copy,int pageIndex) {
		this.context = context;
		this.contentID = contentID;
		this.copy = copy;
		this.pageIndex = pageIndex;
	}

	@Override
	public BaseResult handle(InputStream is, String persister) {
		if(serializer == null){
			serializer = new Persister();// 创建序列化解析对象
		}
		BaseResult result = null;
		try {
			//将XML文件通过Persister生成Message对象
			OtherCenter mc = serializer.read(OtherCenter.class, is, false);
			
			if(mc != null){
				result = parserMessage(mc);
				SinglePostInfo info = mc.getPosts();
				service = new CommonService(context);
				if(info != null){
					 // Example: with 10 comments already in copy and a later-page reply carrying
					 // 10 more, copy grows to 20 and all 20 are stored. When copy is null the page
					 // is handled like the first one, which rewrites key 28 as well.
					 if (pageIndex != 0 && copy != null) {
						copy.addAll(info.getComments().getCommentItems());
						// The stored next flag is read from the Other node, so a reply with a post
						// but no Other node throws here; the exception is caught and the
						// already-built result is still returned.
						service.commonInsertSafeData(29, SerializeUtil.serializeObject(copy),
								0,contentID,mc.getOther().getIsNext(),System.currentTimeMillis());
				 } else{
		                service.commonInsertSafeData(28, SerializeUtil.serializeObject(info),
		            	contentID,System.currentTimeMillis());
		                
		                service.commonInsertSafeData(29, 
	                			SerializeUtil.serializeObject(info.getComments().getCommentItems()),
	                			0,contentID, mc.getOther().getIsNext(),System.currentTimeMillis()); //评论数据
		            }
				}
			}
		} catch (Exception e) {
		    e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * @Description: 解析Message节点
	 * @return BaseResult
	 */
	private BaseResult parserMessage(OtherCenter mc)
	{
		BaseResult result = new BaseResult();
		Message msg = mc.getMessage();
		result.setResult(msg.getResult()); //结果码
		long serverDt = msg.getServerDt(); //得到服务器时间
		result.setServerDt(serverDt);//设置服务器时间，北京时间
		// Without an Other node the next flag is left unset.
		if (mc.getOther() != null) {
			result.setNext(String.valueOf(mc.getOther().getIsNext())); //是否有下一页
		}
		return result;
	}
}
