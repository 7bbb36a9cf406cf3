/*
 * Parses a city list reply into a ParserCenter, appends every city to the list passed to the
 * constructor and returns the result code string. The list is filled in place, so the caller reads
 * the cities through its own reference; errors are printed and give null.
 */
package com.talsanor.xzm.network.handlers;

import android.content.Context;

import com.talsanor.xzm.network.PullXmlHandler;
import com.talsanor.xzm.network.xmlcenter.Message;
import com.talsanor.xzm.network.xmlcenter.ParserCenter;
import com.talsanor.xzm.vo.City;

import java.io.InputStream;
import java.util.ArrayList;

import org.simpleframework.xml.core.Persister;

/**
 * @Description: 获取城市xml解析
 */
public class CityPullHandler implements PullXmlHandler<String> {

	private Persister serializer;
	private ArrayList<City> arrCitysList;

	public CityPullHandler(Context context, ArrayList<City> arrCitys) {
		arrCitysList = arrCitys;
	}

	@Override
	public String handle(InputStream is, String persister) {
		if(serializer == null){
			serializer = new Persister();// 创建序列化解析对象
		}
		try {
			//将XML文件通过Persister生成Message对象
		    ParserCenter mc = serializer.read(ParserCenter.class, is, false);
			if(mc != null){
				Message msg = mc.getMessage();
				String result = msg.getResult(); //结果码
				// A reply without city items leaves the list as it is and still returns the code;
				// if the constructor got a null list, addAll throws, the exception is caught and
				// null is returned.
				if (mc.getCityItems() != null){
				    arrCitysList.addAll(mc.getCityItems());//所有城市数据					
				}
				return result;
			}
		} catch (Exception e) {
		    e.printStackTrace();
		}
		return null;
	}

}
