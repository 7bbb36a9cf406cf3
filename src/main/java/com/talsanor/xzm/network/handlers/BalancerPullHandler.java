/*
 * Parses a balance reply into a CustomerCenter and returns only the result code in a new
 * BaseResult. As a side effect it writes the customer's gold, name, avatar and the two hc values
 * into the CustomerInfo given to the constructor. Because that object is shared by reference, the
 * caller sees the new values once handle returns. If the XML read fails, the error is printed,
 * null is returned and the CustomerInfo is not touched.
 */
package com.talsanor.xzm.network.handlers;

import android.content.Context;

import com.talsanor.xzm.entity.BaseResult;
import com.talsanor.xzm.entity.Message;
import com.talsanor.xzm.network.PullXmlHandler;
import com.talsanor.xzm.network.xmlcenter.CustomerCenter;
import com.talsanor.xzm.vo.CustomerInfo;

import java.io.InputStream;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

/**
 * @Description: 余额Http数据解析
 */
public class BalancerPullHandler implements PullXmlHandler<BaseResult> {

    private Serializer serializer;
    private CustomerInfo cusInfo;
    
    public BalancerPullHandler(Context context,CustomerInfo cusInfo) {
       
        this.cusInfo = cusInfo;
    }
    
    @Override
    public BaseResult handle(InputStream is,String persister) {
       
        if(serializer == null){
            serializer = new Persister();// 创建序列化解析对象
        }
        try {
            // 将XML文件通过Persister生成Message对象
            CustomerCenter mc = serializer.read(CustomerCenter.class, is, false);
            
            if(mc != null){
                BaseResult baseResult = new BaseResult();
                Message msg = mc.getMessage();
                String result = msg.getResult();
                baseResult.setResult(result);                               
                // The customer fields are copied whatever the result code says, because nothing
                // here checks the code before the update.
                parserCustomerInfo(mc,persister);
                return baseResult;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } 
        return null;
    }
    
    /**
     * @Description: 根据本地用户信息保存最新数据
     * @return void
     */
    private void parserCustomerInfo(CustomerCenter mc,String persister)
    {
        // A reply without a customer items node returns the result but updates no fields.
        CustomerInfo cus = mc.getCustomerItems();
        if(cus != null)
        {
            // When the constructor received null, a new CustomerInfo is created here and held only
            // by this handler instance.
            if(this.cusInfo == null)
            {
                this.cusInfo = new CustomerInfo();
            }
            
            this.cusInfo.setGold(cus.getGold());
            this.cusInfo.setName(cus.getName());
            this.cusInfo.setAvatar(cus.getAvatar());
            
            this.cusInfo.setEnabled_hc(cus.getEnabled_hc());//可用华彩
            this.cusInfo.setUnabled_hc(cus.getUnabled_hc()); //未通过华彩
        }
    }
}
