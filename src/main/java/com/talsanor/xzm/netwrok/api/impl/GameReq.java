/*
 * Each method here sends one numbered request type to ServerHost.PHOTOCUS_V4_API through
 * NetWorkUtil.parsePullXml, paired with a pull handler that reads the reply. All methods follow
 * the same order: Const.judgeCustomerId(context) runs first, then Const.getModelParams() is filled
 * with requestType, the static Customer.talsanorId and Customer.sessionId, and that request's own
 * keys. Because the ID and session are read from static Customer fields just after
 * judgeCustomerId, that call must stay ahead of the params being built. The value parsePullXml
 * returns takes the type each method declares (BaseResult, a List, String, PKCenter or
 * GameActivtiesResult). Only schAllGameByPage can answer from the local GameDBService instead of
 * the network.
 */
package com.talsanor.xzm.netwrok.api.impl;

import android.content.Context;

import com.talsanor.config.ServerHost;
import com.talsanor.xzm.db.service.GameDBService;
import com.talsanor.xzm.entity.BaseResult;
import com.talsanor.xzm.entity.GameActivtiesResult;
import com.talsanor.xzm.network.Const;
import com.talsanor.xzm.network.NetWorkUtil;
import com.talsanor.xzm.network.handlers.DekaronPullHandler;
import com.talsanor.xzm.network.handlers.DiscoverHandler;
import com.talsanor.xzm.network.handlers.DiscoverRecGameHandler;
import com.talsanor.xzm.network.handlers.DiscoverUserPhotosHandler;
import com.talsanor.xzm.network.handlers.GameActivitiesPullHandler;
import com.talsanor.xzm.network.handlers.GameListPullHandler;
import com.talsanor.xzm.network.handlers.GamePullHandler;
import com.talsanor.xzm.network.handlers.GameStorePullHandler;
import com.talsanor.xzm.network.handlers.GameTypeHandler;
import com.talsanor.xzm.network.handlers.GameUserPullHandler;
import com.talsanor.xzm.network.handlers.GameZonePullHandler;
import com.talsanor.xzm.network.handlers.OrderPullHandler;
import com.talsanor.xzm.network.handlers.PKActivitiesPullHandler;
import com.talsanor.xzm.network.handlers.PublicPullHandler;
import com.talsanor.xzm.network.xmlcenter.DiscoverCenter;
import com.talsanor.xzm.network.xmlcenter.PKCenter;
import com.talsanor.xzm.vo.Customer;
import com.talsanor.xzm.vo.GameStore;
import com.talsanor.xzm.vo.GameType;
import com.talsanor.xzm.vo.Order;
import com.talsanor.xzm.vo.group.Game;
import com.talsanor.xzm.vo.home.GameUser;
import com.talsanor.xzm.vo.home.GameZone;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Declares no fields, so each call works only from its arguments and the static Customer values.
 */
public class GameReq {

	/**
	 * 加载全部游戏数据 30061
	 * @param gamesArrayList  传递的集合参数
	 * @param userID
	 * @param count
	 * @param sendNS          页码
	 * @param context
	 * @param refresh         是否刷新 false 本地数据库数据 true 服务器数据
	 * @return BaseResult
	 */
	public BaseResult schAllGameByPage(ArrayList<Game> gamesArrayList,int userID,int count,int sendNS,Context context,boolean refresh){

		// Runs before Customer.talsanorId and Customer.sessionId are copied into params, so those
		// values reflect whatever this call sets up.
		Const.judgeCustomerId(context);

		List<NameValuePair> params = Const.getModelParams();
		params.add(new BasicNameValuePair("requestType", "30061"));
		params.add(new BasicNameValuePair("talsanorID",Customer.talsanorId+""));
		params.add(new BasicNameValuePair("sessionID",Customer.sessionId));
		params.add(new BasicNameValuePair("userID", userID+""));
		// gameID is always sent as the literal "0" for this request; only userID and count vary
		// with the arguments.
		params.add(new BasicNameValuePair("gameID", "0"));
		params.add(new BasicNameValuePair("count", count+""));

		GameDBService  gameDBService = new GameDBService(context);
		BaseResult baseResult = null;

		// With refresh true the server is always asked. With refresh false the local database is
		// read first, and the server is asked only when the list is still empty afterwards.
		if (refresh) {

			baseResult =  NetWorkUtil.getInstance().parsePullXml(ServerHost.PHOTOCUS_V4_API, params, new GamePullHandler(gamesArrayList,context,sendNS), "30061");

			// parsePullXml can return null here; an empty BaseResult is put in its place, so
			// setIsLocalData can be called and this branch never returns null.
			if (baseResult == null) {
				baseResult = new BaseResult();
			}
			// A value of 0 marks the result as coming from the server; the local branch below uses
			// 1.
			baseResult.setIsLocalData(0);

		}else {
			// Database rows are appended to the caller's list rather than replacing it, so any
			// items the caller already put in the list count toward the size check below.
			gamesArrayList.addAll(gameDBService.getAllGameData(context));

			// Example: the caller passes an empty list and the database yields 0 rows, so the size
			// is 0 and the same 30061 request is sent. If the database yields 5 rows, the size is
			// 5 and no request is made.
			if (gamesArrayList != null && gamesArrayList.size() == 0) {

				baseResult =  NetWorkUtil.getInstance().parsePullXml(ServerHost.PHOTOCUS_V4_API, params, new GamePullHandler(gamesArrayList,context,sendNS), "30061");

				// Unlike the refresh branch, a null from parsePullXml is left as is here, so this
				// path can return null.
				if (baseResult != null) {
					baseResult.setIsLocalData(0);
				}

			}else{
				// No request is made on this path; a BaseResult is built by hand with fixed next
				// and result values in place of a server reply.
				baseResult = new BaseResult();
				baseResult.setIsLocalData(1);
				baseResult.setNext("1");
				baseResult.setResult("#200");
			}

		}
		// Null is possible only when the database was empty and the server call returned nothing.
		return baseResult;

	}

	/**
	 *  30069  专区
	 * @param baseResult
	 * @param isRefresh 是否刷新
	 * @return
	 */

	public  List<GameZone> schAllGameZone(BaseResult baseResult, int sendNS , Context context ,boolean isRefresh){

		Const.judgeCustomerId(context);

		// Only the request type and the two session values go to the server; sendNS and baseResult
		// are used only by GameZonePullHandler.
		List<NameValuePair> params = Const.getModelParams();
		params.add(new BasicNameValuePair("requestType", "30069"));		
		params.add(new BasicNameValuePair("talsanorID",Customer.talsanorId+""));
		params.add(new BasicNameValuePair("sessionID",Customer.sessionId));

		// The parsed list comes back as the return value, while the caller's baseResult is passed
		// into the handler alongside it.
		return NetWorkUtil.getInstance().parsePullXml(ServerHost.PHOTOCUS_V4_API, params, 
				new GameZonePullHandler(baseResult,context, sendNS), "30069");

	}


	/**
	 *30115 游戏分类 选择游戏
	 */
	public List<GameType> schAllGameCategory(BaseResult baseResult,Context context,boolean isRefresh, int count){

		Const.judgeCustomerId(context);

		List<NameValuePair> params = Const.getModelParams();

		params.add(new BasicNameValuePair("requestType", "30115"));
		params.add(new BasicNameValuePair("talsanorID",Customer.talsanorId+""));
		params.add(new BasicNameValuePair("sessionID",Customer.sessionId));
		// count is the only paging value sent for the category list; there is no cursor key.
		params.add(new BasicNameValuePair("count", count+""));

		return NetWorkUtil.getInstance().parsePullXml(ServerHost.PHOTOCUS_V4_API, 
				params, new GameTypeHandler(baseResult,context), "30115");

	}

	/**
	 *30119发现>正在玩此游戏的人
	 */
	public List<GameUser> schAllRecommandGamePerson(BaseResult baseResult,Context context,boolean isRefresh, int lastId, int count){

		Const.judgeCustomerId(context);

		List<NameValuePair> params = Const.getModelParams();
		params.add(new BasicNameValuePair("requestType", "30119"));
		params.add(new BasicNameValuePair("talsanorID",Customer.talsanorId+""));
		params.add(new BasicNameValuePair("sessionID",Customer.sessionId));
		// The cursor key name differs by request: orderNo here, prevID for 30117, 30128 and 30142,
		// and lastID for 30116 and 30143. Keep each name as it is when editing.
		params.add(new BasicNameValuePair("orderNo", lastId+""));   //最后一个ID
		params.add(new BasicNameValuePair("count", (count)+""));    //个数
		return NetWorkUtil.getInstance().parsePullXml(ServerHost.PHOTOCUS_V4_API, 
				params, new GameUserPullHandler(baseResult,context), "30119");
	}

	/**
	 * 30117 游戏PK 活动
	 */
	public GameActivtiesResult schAllGameActivitiesData(Context context,boolean isRefresh ,int lastId,int count){

		Const.judgeCustomerId(context);

		List<NameValuePair> params = Const.getModelParams();
		params.add(new BasicNameValuePair("requestType", "30117"));
		params.add(new BasicNameValuePair("talsanorID",Customer.talsanorId+""));
		params.add(new BasicNameValuePair("sessionID",Customer.sessionId));
		params.add(new BasicNameValuePair("prevID", lastId+""));   //最后一个ID
		params.add(new BasicNameValuePair("count", (count)+""));    //个数

		// The handler receives only the context and the literal 0; lastId and count reach the
		// server alone.
		return NetWorkUtil.getInstance().parsePullXml(ServerHost.PHOTOCUS_V4_API, 
				params, new GameActivitiesPullHandler(context,0), "30117");
	}

	/**
	 * 30118 发现>游戏商城
	 */
	public List<GameStore> schAllGameStoresData(BaseResult baseResult,Context context,boolean isRefresh , int count){

		Const.judgeCustomerId(context);

		List<NameValuePair> params = Const.getModelParams();
		params.add(new BasicNameValuePair("requestType", "30118"));
		params.add(new BasicNameValuePair("talsanorID",Customer.talsanorId+""));
		params.add(new BasicNameValuePair("sessionID",Customer.sessionId));
		// Like 30115, this request pages by count only, with no cursor sent.
		params.add(new BasicNameValuePair("count", count+""));
		return NetWorkUtil.getInstance().parsePullXml(ServerHost.PHOTOCUS_V4_API, 
				params, new GameStorePullHandler(baseResult,context), "30118");
	}

	/**
	 * 根据类型获取 游戏
	 */
	public  BaseResult schAllGameByCategoryData(List<Game> arrListGame,Context context,boolean mRefresh,int categoryID,int lastId,int sendNS,int count){

		Const.judgeCustomerId(context);

		List<NameValuePair> params = Const.getModelParams();
		params.add(new BasicNameValuePair("requestType", "30116"));
		params.add(new BasicNameValuePair("talsanorID",Customer.talsanorId+""));
		params.add(new BasicNameValuePair("sessionID",Customer.sessionId));
		// The category id, the cursor and count go to the server. sendNS reaches the handler alone.
		params.add(new BasicNameValuePair("cid",categoryID+""));
		params.add(new BasicNameValuePair("lastID", lastId+""));
		params.add(new BasicNameValuePair("count", count+""));
		// The caller's arrListGame and sendNS go to GameListPullHandler, which is built fresh for
		// each call.
		return NetWorkUtil.getInstance().parsePullXml(ServerHost.PHOTOCUS_V4_API, params, 
				new GameListPullHandler(arrListGame,context,sendNS), "30116");
	}

	/**
	 * 游戏 挑战全部
	 * @param context
	 * @return 
	 */

	public String schSendChallengeData(Context context, String gameID, String time, String text ,String cid,String userIDS,String content,String remark,String type){

		// All nine String arguments are sent under keys of the same names, except gameID and cid,
		// which keep their own names too; none are checked or converted here.
		Const.judgeCustomerId(context);

		List<NameValuePair> params = Const.getModelParams();
		params.add(new BasicNameValuePair("requestType", "30121"));
		params.add(new BasicNameValuePair("talsanorID",Customer.talsanorId+""));
		params.add(new BasicNameValuePair("sessionID",Customer.sessionId));

		params.add(new BasicNameValuePair("gameID", gameID));
		params.add(new BasicNameValuePair("time", time));
		params.add(new BasicNameValuePair("text", text));
		params.add(new BasicNameValuePair("cid",cid));
		params.add(new BasicNameValuePair("userIDS", userIDS));
		params.add(new BasicNameValuePair("content", content));
		params.add(new BasicNameValuePair("remark", remark));
		params.add(new BasicNameValuePair("type", type));

		// PublicPullHandler is shared by 30121, 30129, 30111 and 30138, and each returns the
		// parsed value as a String.
		return NetWorkUtil.getInstance().parsePullXml(ServerHost.PHOTOCUS_V4_API,
				params, new PublicPullHandler(), "30121");  	
	}

	/**
	 * 30128 我要得卡论--发现 带分页
	 * @param context
	 * @param count  ，加载数
	 * @param type   ，类型
	 * @return
	 */

	public BaseResult schSearchAllDekaron(Context context, int count, int type){

		Const.judgeCustomerId(context);

		List<NameValuePair> params = Const.getModelParams();
		params.add(new BasicNameValuePair("requestType", "30128"));
		params.add(new BasicNameValuePair("talsanorID",Customer.talsanorId+""));
		params.add(new BasicNameValuePair("sessionID",Customer.sessionId));
		// prevID and contentType are fixed at "0"; adding an empty string to "0" leaves it
		// unchanged, so the server always receives the literal "0".
		params.add(new BasicNameValuePair("prevID", "0"+""));
		params.add(new BasicNameValuePair("count", count+""));
		// type is sent to the server and also passed to DekaronPullHandler, so both see the same
		// value.
		params.add(new BasicNameValuePair("type", type+""));
		params.add(new BasicNameValuePair("contentType", "0"+""));

		return NetWorkUtil.getInstance().parsePullXml(ServerHost.PHOTOCUS_V4_API,
				params, new DekaronPullHandler(context , type), "30128");  	
	}


	/**
	 * 30122 点击pk活动（   pk 活动详情）
	 * @param context
	 * @param pid
	 * @return 
	 */

	public PKCenter schSeachSinglePKActivities(Context context, long pid){

		Const.judgeCustomerId(context);

		List<NameValuePair> params = Const.getModelParams();
		params.add(new BasicNameValuePair("requestType", "30122"));
		params.add(new BasicNameValuePair("talsanorID",Customer.talsanorId+""));
		params.add(new BasicNameValuePair("sessionID",Customer.sessionId));
		// pid is a long converted to its decimal text through string concatenation.
		params.add(new BasicNameValuePair("pid", pid+""));

		return NetWorkUtil.getInstance().parsePullXml(ServerHost.PHOTOCUS_V4_API, params, new PKActivitiesPullHandler(context), "30122");    
	}

	/**
	 *30129 更新游戏邀约
	 * @param context
	 * @return 
	 */
	public String schUpdateGameInvate(Context context, long pkId, int dType, int operType){

		Const.judgeCustomerId(context);

		List<NameValuePair> params = Const.getModelParams();
		params.add(new BasicNameValuePair("requestType", "30129"));
		params.add(new BasicNameValuePair("talsanorID",Customer.talsanorId+""));
		params.add(new BasicNameValuePair("sessionID",Customer.sessionId));
		// The Java argument names differ from the keys sent: pkId goes as pid, dType as
		// challengeType and operType as type.
		params.add(new BasicNameValuePair("pid",pkId+""));
		params.add(new BasicNameValuePair("challengeType",dType+""));
		params.add(new BasicNameValuePair("type",operType+""));

		return NetWorkUtil.getInstance().parsePullXml(ServerHost.PHOTOCUS_V4_API, params, new PublicPullHandler(), "30129");    
	}

	/**
	 * 30111 排行---点击推荐级 提交图文 
	 * @param context
	 * @return 
	 */
	public String schRecommendGameData(Context context, String gameID, String content ,String paths){

		Const.judgeCustomerId(context);

		List<NameValuePair> params = Const.getModelParams();
		params.add(new BasicNameValuePair("requestType", "30111"));
		params.add(new BasicNameValuePair("talsanorID",Customer.talsanorId+""));
		params.add(new BasicNameValuePair("sessionID",Customer.sessionId));

		params.add(new BasicNameValuePair("gameID", gameID));
		params.add(new BasicNameValuePair("content", content));
		// paths is passed through as one string, so any joining of several paths has to happen
		// before this call.
		params.add(new BasicNameValuePair("paths", paths));
		return NetWorkUtil.getInstance().parsePullXml(ServerHost.PHOTOCUS_V4_API, 
				params, new PublicPullHandler(), "30111");    
	}

	/**
	 * 邀请朋友加入游戏pk
	 * @param context
	 * @param pid   活动id
	 * @param uids  用户id串
	 * @param content
	 * @param remark  备注信息
	 * @return
	 */

	public  String inviteFriendsToJoinGamePK(Context context, String pid, String uids, String content,String remark)
	{
		Const.judgeCustomerId(context);

		List<NameValuePair> params = Const.getModelParams();
		params.add(new BasicNameValuePair("talsanorID",Customer.talsanorId+""));
		params.add(new BasicNameValuePair("sessionID",Customer.sessionId));

		// pid and uids arrive as strings and are sent unchanged, uids under the key userIDS.
		params.add(new BasicNameValuePair("pid", pid));
		params.add(new BasicNameValuePair("userIDS", uids));
		params.add(new BasicNameValuePair("content", content));
		params.add(new BasicNameValuePair("remark", remark));
		// requestType is added last here rather than first as in the other methods. The list holds
		// the same pairs either way.
		params.add(new BasicNameValuePair("requestType", "30138"));

		// The String parsed by PublicPullHandler is returned directly to the caller.
		String xmlDoc =  NetWorkUtil.getInstance().parsePullXml(ServerHost.PHOTOCUS_V4_API, params, new PublicPullHandler(), "30138");
		return xmlDoc;
	}

	/**
	 * 30143 游戏发现用
	 * @param context
	 * @param gid  
	 * @param pageSize 
	 * @return 
	 */

	public BaseResult discoverRecGame(Context context,int gid,int pageSize){

		Const.judgeCustomerId(context);

		List<NameValuePair> params = Const.getModelParams();
		params.add(new BasicNameValuePair("requestType", "30143"));
		params.add(new BasicNameValuePair("talsanorID",Customer.talsanorId+""));
		params.add(new BasicNameValuePair("sessionID",Customer.sessionId));
		// gid is sent as the lastID cursor and pageSize as count.
		params.add(new BasicNameValuePair("lastID", gid+""));
		params.add(new BasicNameValuePair("count",pageSize+""));

		BaseResult baseResult =  NetWorkUtil.getInstance().parsePullXml(ServerHost.PHOTOCUS_V4_API, params, new DiscoverRecGameHandler(context), "30143");

		return baseResult;
	}

	/**
	 * 30142 发现游戏里人的相册
	 * @param context
	 * @param uid  
	 * @param pageSize 
	 * @param lastId
	 * @return 
	 */

	public BaseResult discoverUserPhotos(Context context,int uid,int pageSize,int lastId){

		Const.judgeCustomerId(context);

		List<NameValuePair> params = Const.getModelParams();
		params.add(new BasicNameValuePair("requestType", "30142"));
		params.add(new BasicNameValuePair("talsanorID",Customer.talsanorId+""));
		params.add(new BasicNameValuePair("sessionID",Customer.sessionId));
		// uid selects whose photos are fetched, while lastId is sent as the prevID cursor.
		params.add(new BasicNameValuePair("userID", uid+""));
		params.add(new BasicNameValuePair("prevID", lastId+""));
		params.add(new BasicNameValuePair("count",pageSize+""));

		BaseResult baseResult =  NetWorkUtil.getInstance().parsePullXml(ServerHost.PHOTOCUS_V4_API, params, new DiscoverUserPhotosHandler(context), "30142");

		return baseResult;
	}

	/**
	 * 30149
	 * @param context     系统上下文
	 * @param productId   商品编号
	 * @param order      订单信息
	 * @return          网络请求结果
	 */
	public BaseResult schProductOrders(Context context, String productId,Order order){
		Const.judgeCustomerId(context);

		List<NameValuePair> params = Const.getModelParams();
		params.add(new BasicNameValuePair("requestType", "30149"));
		params.add(new BasicNameValuePair("talsanorID",Customer.talsanorId+""));
		params.add(new BasicNameValuePair("sessionID",Customer.sessionId));
		// orderType is always "0". The Order object is never sent to the server; it goes only to
		// OrderPullHandler along with the context.
		params.add(new BasicNameValuePair("orderType","0"));
		params.add(new BasicNameValuePair("productID",productId));

		return NetWorkUtil.getInstance().parsePullXml(ServerHost.PHOTOCUS_V4_API, params, new OrderPullHandler(context,order), "30149");  
	}

	/**
	 * 30158 获取发现下请求
	 * @param context 系统上下文环境
	 * @param discoverCenter 网络返回中心
	 * @return  
	 */
	public BaseResult schDiscover(Context context, DiscoverCenter discoverCenter) {
		Const.judgeCustomerId(context);

		List<NameValuePair> params = Const.getModelParams();
		params.add(new BasicNameValuePair("requestType", "30158"));
		params.add(new BasicNameValuePair("talsanorID",Customer.talsanorId+""));
		params.add(new BasicNameValuePair("sessionID",Customer.sessionId));

		// The caller's DiscoverCenter is handed to DiscoverHandler together with the context, and
		// only the session values are sent with 30158.
		BaseResult baseResult =  NetWorkUtil.getInstance().parsePullXml(ServerHost.PHOTOCUS_V4_API, params, new DiscoverHandler(context, discoverCenter), "30158");
		return baseResult;
	}
}
