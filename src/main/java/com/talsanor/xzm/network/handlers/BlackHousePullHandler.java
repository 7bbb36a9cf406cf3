/*
 * Parses the reply to a black-house add or remove request into a BlackHouseCenter and returns the
 * message's status string instead of a full result object. BlackHouseReq uses it for both of those
 * requests, and parse errors are printed and give null.
 */
package com.talsanor.xzm.network.handlers;

import com.talsanor.xzm.network.PullXmlHandler;
import com.talsanor.xzm.network.xmlcenter.BlackHouseCenter;
import com.talsanor.xzm.network.xmlcenter.Message;

import java.io.InputStream;

import org.simpleframework.xml.core.Persister;

/**
 * @Description: 小黑屋操作xml数据解析
 */
public class BlackHousePullHandler implements PullXmlHandler<String> {

    private Persister serializer = null;
    
    @Override
    public String handle(InputStream is, String persister) {

        if (serializer == null) {
            serializer = new Persister();// 创建序列化解析对象
        }
        try {
            // 将XML文件通过Persister生成Message对象
            BlackHouseCenter mc = serializer.read(BlackHouseCenter.class, is, false);
            
            if (mc != null) {
                Message msg = mc.getMessage();
                // Unlike the other handlers in this package, this one reads getStatus rather than
                // getResult.
                String result = msg.getStatus();
                return result;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
