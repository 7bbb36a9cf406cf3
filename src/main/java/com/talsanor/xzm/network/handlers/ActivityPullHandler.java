/*
 * Parses a server XML reply into a ParserCenter with Simple XML's Persister and copies the fields
 * of its message node into a new BaseResult. handle creates the Persister on its first call and
 * reuses it on later calls to the same instance, then hands the parsed tree to parserMessage. Any
 * read or copy failure is printed and yields null instead of an exception, so callers must check
 * for null.
 */
package com.talsanor.xzm.network.handlers;

import com.talsanor.xzm.entity.BaseResult;
import com.talsanor.xzm.network.PullXmlHandler;
import com.talsanor.xzm.network.xmlcenter.Message;
import com.talsanor.xzm.network.xmlcenter.ParserCenter;

import java.io.InputStream;

import org.simpleframework.xml.core.Persister;

/**
 * @Description: xml解析
 */
public class ActivityPullHandler implements PullXmlHandler<BaseResult> {

    private Persister serializer = null;
    private long serverDt; //时间戳

    @Override
    public BaseResult handle(InputStream is, String typ) {
        if(serializer == null){
            serializer = new Persister();// 创建序列化解析对象
        }
        BaseResult result = null;
        // The false argument turns off strict mode, so XML elements that have no matching field
        // are skipped instead of failing the read.
        try {
            //将XML文件通过Persister生成Message对象
        	ParserCenter mc = serializer.read(ParserCenter.class, is, false);

            if(mc != null){
            	//解析Message消息
            	result = parserMessage(mc);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * @Description: 解析Message消息
     * @return BaseResult
     */
	private BaseResult parserMessage(ParserCenter mc) {
		// If getMessage returns null, the NullPointerException on the next lines is caught in
		// handle, which then returns null.
		Message msg = mc.getMessage();
		BaseResult result = new BaseResult();
		result.setResult(msg.getResult()); //结果码
		
		String next = msg.getNext();
		result.setNext(next);//是否有下一页
		
		//时间戳
		serverDt  = msg.getServerDt();
		// The timestamp is also kept in the serverDt field, which holds the value from the most
		// recent parse on this instance.
		result.setServerDt(serverDt);
		result.setTalsanorId(msg.getCreateTalsanorID());
		result.setGroupId(msg.getGroupId());
		result.setPhotoCount(msg.getPhotoCount());
		result.setGroupCount(msg.getGroupCount());
		result.setMemberCount(msg.getMemberCount());
		result.setCommentId(msg.getCommentId());
		result.setFollowStatus(msg.getFollowStatus());
		return result;
	}
}
