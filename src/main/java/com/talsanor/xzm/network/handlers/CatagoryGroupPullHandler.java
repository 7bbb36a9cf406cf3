/*
 * Parses a group-category reply into a ParserCenter, fills the caller's GroupStyle list and
 * returns a BaseResult with the result code and next-page flag. Entries are appended, after
 * anything the list already holds, in a fixed order: the first create-group item, then the first
 * privacy-group item, then every listed group style. Parse failures are printed and give null.
 */
package com.talsanor.xzm.network.handlers;

import android.content.Context;

import com.talsanor.xzm.entity.BaseResult;
import com.talsanor.xzm.network.PullXmlHandler;
import com.talsanor.xzm.network.xmlcenter.Message;
import com.talsanor.xzm.network.xmlcenter.ParserCenter;
import com.talsanor.xzm.vo.GroupStyle;

import java.io.InputStream;
import java.util.List;

import org.simpleframework.xml.core.Persister;

/**
 * @Description: 获取群分类数据
 */
public class CatagoryGroupPullHandler implements PullXmlHandler<BaseResult> {

	private Persister serializer = null;
	private List<GroupStyle> groupStyleList;//群分类数据

	
	/**
	 * Only the list is kept; it is filled in place, so the caller reads the categories through its
	 * own reference.
	 */
	public CatagoryGroupPullHandler(List<GroupStyle> groupStyleList, String persister, Context context) {
		this.groupStyleList = groupStyleList;
	}

	@Override
	public BaseResult handle(InputStream is, String persister) {
		if(serializer == null){
			serializer = new Persister();// 创建序列化解析对象
		}
		try {
			//将XML文件通过Persister生成Message对象
		    ParserCenter mc = serializer.read(ParserCenter.class, is, false);
			if(mc != null){
				Message msg = mc.getMessage();
				BaseResult result = new BaseResult();
				result.setResult(msg.getResult()); //结果码
				result.setNext(msg.getNext()); //是否有下一页
				//创建默认群分类，创建群分类
				if (groupStyleList != null && mc.getCreateGroupItems() != null && mc.getCreateGroupItems().size() > 0) {
				    // Only the first create-group item is used; it is marked with isCreateGroup 1
				    // and style id 0 so it can be told apart from the server's categories.
				    GroupStyle style = mc.getCreateGroupItems().get(0);
				    style.setIsCreateGroup(1);//是否创建群
				    style.setStyleId(0L);//默认0，标识默认分类
				    groupStyleList.add(style);
				}
				
				//隐私群分类，创建群分类
                if (groupStyleList != null && mc.getPrivacyGroupItems() != null && mc.getPrivacyGroupItems().size() > 0) {
                    // The privacy entry gets the same style id 0 but isCreateGroup 3, which is
                    // what separates it from the create-group entry.
                    GroupStyle style = mc.getPrivacyGroupItems().get(0);
                    style.setIsCreateGroup(3);//是否隐私群
                    style.setStyleId(0L);//默认0，标识默认分类
                    groupStyleList.add(style);
                }
                
				// With a null list every append is skipped, but the result is still returned.
				if (groupStyleList != null && mc.getGroupStyleItems() != null){
				    groupStyleList.addAll(mc.getGroupStyleItems());//所有分类数据					
				}
				return result;
			}
		} catch (Exception e) {
		    e.printStackTrace();
		}
		return null;
	}
}
