package com.talsanor.xzm.netwrok.api.impl;

import android.content.Context;

import com.talsanor.config.ServerHost;
import com.talsanor.xzm.entity.BaseResult;
import com.talsanor.xzm.network.Const;
import com.talsanor.xzm.network.NetWorkUtil;
import com.talsanor.xzm.network.handlers.FirstPageGameHandler;
import com.talsanor.xzm.network.handlers.ProductsPullHandler;
import com.talsanor.xzm.network.newapi.impl.RequestCallback;
import com.talsanor.xzm.network.tools.BaseNetworkReq;
import com.talsanor.xzm.network.tools.ILoveGameParameters;
import com.talsanor.xzm.vo.Customer;
import com.talsanor.xzm.vo.Product;
import com.talsanor.xzm.vo.group.Group;
import com.talsanor.xzm.vo.home.AdvertiseListResp;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 其他 零乱的请求
 */
public class ClutteredReq extends BaseNetworkReq{
	
	/**
	 * 4043
	 */
	private static final String REQUEST_TYPE_ADVERTISE_4043="4043";

	/**
	 * 加载全部Products数据 30141     
	 * @param productArrayList    传递的集合参数
	 * @param context
	 * @param refresh             是否刷新
	 * @return 
	 */ 
	public BaseResult schAllProductsData(List<Product> productArrayList,Context context,boolean refresh){
		// Called before Customer.talsanorId and Customer.sessionId are read, so it runs ahead of
		// those static fields being copied into the parameters.
		Const.judgeCustomerId(context);
		List<NameValuePair> params = Const.getModelParams();
		params.add(new BasicNameValuePair("requestType", "30141"));
		params.add(new BasicNameValuePair("talsanorID", Customer.talsanorId+""));
		params.add(new BasicNameValuePair("sessionID", Customer.sessionId));
		// The request code appears twice, as the "requestType" parameter and as the last argument,
		// and both must stay "30141". The refresh flag is not sent.
		return NetWorkUtil.getInstance().parsePullXml(ServerHost.PHOTOCUS_V4_API, params, new ProductsPullHandler(context , productArrayList), "30141");
	}
	
	/**
	 * 获取第一页的游戏分页数据 30167
	 * @param context      接口调用窗口环境
	 * @param groupID      圈id
	 * @param arrListGame  游戏列表
	 * @param sendNS       页码
	 * @return         BaseResult   
	 */
	public BaseResult getFirstPageGameData(Context context,long groupID,List<Group> arrListGame,int sendNS){
		Const.judgeCustomerId(context);
		List<NameValuePair> params = Const.getModelParams();
		// Customer id and session are copied only after judgeCustomerId has run on the line above.
		params.add(new BasicNameValuePair("talsanorID", Customer.talsanorId+""));
		params.add(new BasicNameValuePair("sessionID", Customer.sessionId));
		params.add(new BasicNameValuePair("groupID", groupID+""));
		// The page size is always 50 here. sendNS only reaches the handler and is never sent as a
		// parameter.
		params.add(new BasicNameValuePair("count", 50+""));
		params.add(new BasicNameValuePair("requestType", "30167"));
		return NetWorkUtil.getInstance().parsePullXml(ServerHost.PHOTOCUS_V4_API, params, 
				new FirstPageGameHandler(context, arrListGame ,sendNS), "30167");
	}
	
	/**
	 * 获取广告活动列表
	 * @param callBack
	 */
	public static void getAdvertiseData(RequestCallback<AdvertiseListResp>callBack) {
		// Unlike the other requests in this class, this one starts from the basic parameter set
		// and adds no talsanorID or sessionID here. The response arrives through callBack rather
		// than as a return value.
		ILoveGameParameters params = Const.getBasicParameters();
		commonRequest(REQUEST_TYPE_ADVERTISE_4043, AdvertiseListResp.class,params,callBack);
	}

}
