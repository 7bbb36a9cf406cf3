/*
 * Builds group, city, game and home-feed requests and sends them to the server, one public method
 * per request. Each method follows the same order: Const.judgeCustomerId(mContext), then a base
 * list from Const.getModelParams(), then the logged-in user's Customer.talsanorId and
 * Customer.sessionId, the request's own fields and a requestType code, and finally
 * NetWorkUtil.getInstance().parsePullXml with a ServerHost address and a pull handler. The handler
 * built for each call decides what kind of value the method returns; handlers for list requests
 * are given the caller's list. The class has no fields, so the user identity comes only from the
 * static Customer values. schAllGameByPage is the one method that can answer from the local game
 * database without a request.
 */
package com.talsanor.xzm.netwrok.api.impl;

import android.content.Context;

import com.talsanor.config.ServerHost;
import com.talsanor.xzm.db.service.GameDBService;
import com.talsanor.xzm.entity.BaseResult;
import com.talsanor.xzm.entity.GameActivtiesResult;
import com.talsanor.xzm.network.Const;
import com.talsanor.xzm.network.NetWorkUtil;
import com.talsanor.xzm.network.handlers.CatagoryGroupPullHandler;
import com.talsanor.xzm.network.handlers.CityPullHandler;
import com.talsanor.xzm.network.handlers.GameModelRankHandler;
import com.talsanor.xzm.network.handlers.GameModelRecHandler;
import com.talsanor.xzm.network.handlers.GamePullHandler;
import com.talsanor.xzm.network.handlers.GamesPullHandler;
import com.talsanor.xzm.network.handlers.GroupDiscussionHandler;
import com.talsanor.xzm.network.handlers.GroupHandler;
import com.talsanor.xzm.network.handlers.GroupRecommandHandler;
import com.talsanor.xzm.network.handlers.HomeRecPullHandler;
import com.talsanor.xzm.network.handlers.MembersPullHandler;
import com.talsanor.xzm.network.handlers.ModelGameChaHandler;
import com.talsanor.xzm.network.handlers.PublicPullHandler;
import com.talsanor.xzm.vo.City;
import com.talsanor.xzm.vo.Customer;
import com.talsanor.xzm.vo.GameActivitys;
import com.talsanor.xzm.vo.GroupStyle;
import com.talsanor.xzm.vo.SinglePostInfo;
import com.talsanor.xzm.vo.group.Game;
import com.talsanor.xzm.vo.group.Group;
import com.talsanor.xzm.vo.home.PersonItem;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * group相关
 */
public class GroupReq {
	/**
	 * 专为发布圈子前使用的方法
	 * @param groupName
	 * @param text
	 * @param city
	 * @param province
	 * @param country
	 * @param mLongtitude
	 * @param mAttitude
	 * @param cityL
	 * @param provinceL
	 * @param countryL
	 * @param mContext
	 * @param photo
	 * @return
	 */
	public String addGroupNameAndInfo(String groupName, String text, String city, String province,
			String country, String mLongtitude, String mAttitude, String cityL, String provinceL, String countryL,
			Context mContext,String photo) {
		// Every request calls this first, before Customer.talsanorId and Customer.sessionId are
		// copied into the params. Keep it ahead of those reads.
		Const.judgeCustomerId(mContext);
		// The list from Const.getModelParams() is extended in place. Code 1001 is sent as
		// requestType and also passed as the last argument of parsePullXml; most methods below
		// follow the same pattern.
		List<NameValuePair> params = Const.getModelParams();
		params.add(new BasicNameValuePair("requestType", "1001"));
		// Appending "" turns the numeric id into its decimal text, so an id of 42 is sent as "42".
		// Every method below uses the same conversion.
		params.add(new BasicNameValuePair("talsanorID", Customer.talsanorId+""));
		params.add(new BasicNameValuePair("sessionID", Customer.sessionId));
		// The coordinates arrive as strings and are sent unchanged under the keys longitude and
		// latitude. The caller decides their format. The plain and L-suffixed city, province and
		// country values are also sent as given.
		params.add(new BasicNameValuePair("longitude", mLongtitude));
		params.add(new BasicNameValuePair("latitude", mAttitude));
		params.add(new BasicNameValuePair("city", city));
		params.add(new BasicNameValuePair("province", province));
		params.add(new BasicNameValuePair("country", country));
		params.add(new BasicNameValuePair("cityL", cityL));
		params.add(new BasicNameValuePair("provinceL", provinceL));
		params.add(new BasicNameValuePair("countryL", countryL));
		params.add(new BasicNameValuePair("groupName", groupName));
		params.add(new BasicNameValuePair("text", text));
		params.add(new BasicNameValuePair("photo", photo));
		NetWorkUtil util = NetWorkUtil.getInstance();
		// This is the only method that posts to ServerHost.UPLOAD_API. The String produced through
		// PublicPullHandler is returned unchanged.
		String result = util.parsePullXml(ServerHost.UPLOAD_API, params, new PublicPullHandler(), "1001");
		return result;
	}

	public BaseResult schAllGroupMemebersByPage(List<PersonItem> arrMemebersList, long userID,
			long groupId, int pageIndex, int pageRecords, Context mContext) {
		// Requests one page of a group's members with code 30059. The page size goes out under the
		// key count. pageIndex is not sent; it reaches only MembersPullHandler, together with the
		// caller's list and groupId. userID is sent next to talsanorID as a separate value.
		Const.judgeCustomerId(mContext);
		List<NameValuePair> params = Const.getModelParams();
		params.add(new BasicNameValuePair("requestType", "30059"));
		params.add(new BasicNameValuePair("talsanorID", Customer.talsanorId+""));
		params.add(new BasicNameValuePair("sessionID", Customer.sessionId));
		params.add(new BasicNameValuePair("userID", String.valueOf(userID)));
		params.add(new BasicNameValuePair("groupID", String.valueOf(groupId)));
		params.add(new BasicNameValuePair("count", String.valueOf(pageRecords)));
		NetWorkUtil util = NetWorkUtil.getInstance();
		// The handler gets the caller's list, context, group id and page index, and the BaseResult
		// from the parse is returned as is.
		BaseResult bs = util.parsePullXml(ServerHost.PHOTOCUS_V4_API, params, new MembersPullHandler(
				arrMemebersList, mContext, groupId, pageIndex), "30059");
		return bs;
	}

	/**
	 * 验证圈子名称是否合法
	 * @param groupName
	 * @param mContext
	 * @return
	 */
	public String veriGroupName(String groupName, Context mContext) {
		// Sends only the candidate name with code 620 to GET_REALTIME_API. The String from
		// PublicPullHandler is the answer handed back to the caller.
		Const.judgeCustomerId(mContext);
		List<NameValuePair> params = Const.getModelParams();
		params.add(new BasicNameValuePair("requestType", "620"));
		params.add(new BasicNameValuePair("talsanorID", Customer.talsanorId+""));
		params.add(new BasicNameValuePair("sessionID", Customer.sessionId));
		params.add(new BasicNameValuePair("groupName", groupName));
		NetWorkUtil util = NetWorkUtil.getInstance();
		String result = util.parsePullXml(ServerHost.GET_REALTIME_API, params, new PublicPullHandler(), "620");
		return result;
	}

	/**
	 * 申请加入群组/人
	 * @param groupId
	 * @param mContext
	 * @return
	 */
	public String applyJoinGroup(long groupId, String applyText, Context mContext, String RequestType) {
		// The requestType comes from the caller, so this one method serves every apply request
		// that uses these parameters. Here the group id goes out under the key groupId, while
		// addJoinGroup and quitJoinGroup use groupID.
		Const.judgeCustomerId(mContext);
		List<NameValuePair> params = Const.getModelParams();
		params.add(new BasicNameValuePair("talsanorID", Customer.talsanorId+""));
		params.add(new BasicNameValuePair("sessionID", Customer.sessionId));
		params.add(new BasicNameValuePair("groupId", String.valueOf(groupId)));
		// A null applyText becomes an empty string, so the text parameter is always present. Any
		// non-null text, including an empty one, is sent as given.
		String text = "";
		if (applyText != null) {
			text = applyText;
		}
		params.add(new BasicNameValuePair("text", text));
		params.add(new BasicNameValuePair("requestType", RequestType));

		NetWorkUtil util = NetWorkUtil.getInstance();
		// Unlike its neighbours, this call passes null instead of a request code as the last
		// argument of parsePullXml.
		String result = util.parsePullXml(ServerHost.GET_REALTIME_API, params, new PublicPullHandler(), null);
		return result;

	}

	/**
	  * 获取群组分享列表
	  */
	public BaseResult reqGroupTimeLine(List<SinglePostInfo> arrTimeLines, Group group, long groupId,
			int pageRecords, boolean isRefresh, int photoCount, int commentCount, int pageIndex,
			int moduleID, long createDt, long updateDt, int orderType, boolean isNotice, Context mContext) {
		
		// Requests a page of group posts with code 30082. The paging position is described by
		// createDt and updateDt, and the filtering by moduleID and orderType. All four are sent as
		// decimal text, and pageRecords is sent as count.
		Const.judgeCustomerId(mContext);
		List<NameValuePair> params = Const.getModelParams();
		
		params.add(new BasicNameValuePair("talsanorID", Customer.talsanorId+""));//ID
		params.add(new BasicNameValuePair("sessionID", Customer.sessionId));//密钥
		params.add(new BasicNameValuePair("groupID", groupId + "")); //圈子ID
		params.add(new BasicNameValuePair("commentCount", "" + commentCount));//评论数
		params.add(new BasicNameValuePair("photoCount", "" + photoCount));//图片数
		params.add(new BasicNameValuePair("createDT", createDt + ""));// 创建时间
		params.add(new BasicNameValuePair("updateDT", updateDt + ""));// 更新时间
		params.add(new BasicNameValuePair("moduleID", moduleID+""));
		params.add(new BasicNameValuePair("orderType", orderType+""));
		params.add(new BasicNameValuePair("count", pageRecords + ""));
		// memberCount is fixed at 5 on every call; reqGroupData sends the same value.
		params.add(new BasicNameValuePair("memberCount", "5"));
		
		params.add(new BasicNameValuePair("requestType", "30082"));

		NetWorkUtil util = NetWorkUtil.getInstance();
		
		// The handler receives the caller's list, groupId and pageIndex. pageIndex is also given
		// to parsePullXml as a fifth argument, the only call in this class that uses that form,
		// and the code argument is an empty string.
		GroupDiscussionHandler groupDiscussionHandler = new GroupDiscussionHandler(arrTimeLines, mContext, groupId,pageIndex);
		BaseResult bs = util.parsePullXml(ServerHost.PHOTOCUS_V4_API, params, groupDiscussionHandler, "",pageIndex);

		return bs;
	}

	/**
	 * 请求某个圈子的信息
	 * @param result
	 * @param groupId
	 * @param gameID
	 * @param mContext
	 * @return
	 */
	public Group reqGroupData(BaseResult result, long groupId, long gameID, Context mContext) {
		// Requests one group's details with code 30123. gameID is sent alongside groupID. The
		// caller's BaseResult is handed to GroupHandler with the group id, and the Group that
		// comes out of the parse is returned. That Group is a separate value from the BaseResult
		// passed in.
		Const.judgeCustomerId(mContext);
		
		List<NameValuePair> params = Const.getModelParams();
		
		params.add(new BasicNameValuePair("talsanorID", Customer.talsanorId+""));//ID
		params.add(new BasicNameValuePair("sessionID", Customer.sessionId));//密钥
		params.add(new BasicNameValuePair("groupID", groupId + "")); //圈子ID
		params.add(new BasicNameValuePair("gameID", gameID + ""));
		params.add(new BasicNameValuePair("memberCount", "5"));
		params.add(new BasicNameValuePair("requestType", "30123"));
		
		NetWorkUtil util = NetWorkUtil.getInstance();
		Group group = util.parsePullXml(ServerHost.PHOTOCUS_V4_API,
				params, new GroupHandler(mContext, result, groupId), "");
		return group;
	}

	/**
	 * 加入群组
	 * @param groupID 群组ID
	 * @param mContext
	 * @return
	 */
	public String addJoinGroup(long groupID, Context mContext) {
		// Joins a group directly with code 1002 on PHOTOCUS_V4_API. applyJoinGroup, in contrast,
		// goes to GET_REALTIME_API with a code chosen by the caller.
		Const.judgeCustomerId(mContext);
		List<NameValuePair> params = Const.getModelParams();
		params.add(new BasicNameValuePair("talsanorID", Customer.talsanorId+""));
		params.add(new BasicNameValuePair("sessionID", Customer.sessionId));
		params.add(new BasicNameValuePair("groupID", String.valueOf(groupID)));
		params.add(new BasicNameValuePair("requestType", "1002"));
		
		NetWorkUtil util = NetWorkUtil.getInstance();
		String result = util.parsePullXml(ServerHost.PHOTOCUS_V4_API, params, new PublicPullHandler(),
				"1002");
		return result;
	}

	/**
	  * 退出群组
	  */
	public String quitJoinGroup(long groupId, Context mContext) {
		// Mirrors addJoinGroup with code 1003, using the same key groupID, the same endpoint and
		// the same PublicPullHandler.
		Const.judgeCustomerId(mContext);
		
		List<NameValuePair> params = Const.getModelParams();
		
		params.add(new BasicNameValuePair("talsanorID", Customer.talsanorId+""));
		params.add(new BasicNameValuePair("sessionID", Customer.sessionId));
		params.add(new BasicNameValuePair("groupID", groupId+""));
		params.add(new BasicNameValuePair("requestType", "1003"));
		NetWorkUtil util = NetWorkUtil.getInstance();
		String result = util.parsePullXml(ServerHost.PHOTOCUS_V4_API, params, new PublicPullHandler(),"1003");
		return result;
	}

	/**
	 * 搜索城市
	 * @param mContext
	 * @param arrCitys
	 * @param addrId
	 * @param pageRecords
	 * @param name
	 * @return
	 */
	public String seachCity(ArrayList<City> arrCitys, long addrId, String name, int pageRecords, Context mContext) {
		
		// Searches cities by name under an address id with code 635. The name is sent as given and
		// pageRecords as pageRecords. CityPullHandler receives the caller's ArrayList, and the
		// String from the parse is returned.
		Const.judgeCustomerId(mContext);
		
		List<NameValuePair> params = Const.getModelParams();
		
		params.add(new BasicNameValuePair("talsanorID", Customer.talsanorId+""));
		params.add(new BasicNameValuePair("sessionID", Customer.sessionId));
		params.add(new BasicNameValuePair("addrId", addrId+""));
		params.add(new BasicNameValuePair("pageRecords", pageRecords+""));
		params.add(new BasicNameValuePair("name", name));
		params.add(new BasicNameValuePair("requestType", "635"));
		
		NetWorkUtil util = NetWorkUtil.getInstance();
		// The same CityPullHandler type serves searchHotCity, so both calls hand their results to
		// the caller's ArrayList through one handler class.
		String result = util.parsePullXml(ServerHost.GET_REALTIME_API, params, new CityPullHandler(mContext, arrCitys), "635");
		return result;
	}

	/**
	 * 热门城市
	 * @param mContext
	 * @param arrCitys
	 * @param pageRecords
	 * @return
	 */
	public String searchHotCity(ArrayList<City> arrCitys, int pageRecords, Context mContext) {
		// Requests hot cities with code 642. Only the identity and pageRecords are sent, with no
		// name or address id.
		Const.judgeCustomerId(mContext);
		List<NameValuePair> params = Const.getModelParams();
		params.add(new BasicNameValuePair("talsanorID", Customer.talsanorId+""));
		params.add(new BasicNameValuePair("sessionID", Customer.sessionId));
		params.add(new BasicNameValuePair("pageRecords", pageRecords+""));
		params.add(new BasicNameValuePair("requestType", "642"));
		
		NetWorkUtil util = NetWorkUtil.getInstance();
		String result = util.parsePullXml(ServerHost.GET_REALTIME_API, params, new CityPullHandler(mContext, arrCitys), "642");
		return result;
	}
   /**
    * 更新圈名字与信息
    * @param groupId
    * @param groupName
    * @param text
    * @param mContext
    * @return
    */
	public String updateGroupNameAndInfo(long groupId, String groupName, String text, Context mContext) {
		// Sends the group id, new name and text to GET_REALTIME_API, with 636 as the requestType
		// parameter.
		Const.judgeCustomerId(mContext);
		List<NameValuePair> params = Const.getModelParams();
		params.add(new BasicNameValuePair("requestType", "636"));
		params.add(new BasicNameValuePair("talsanorID", Customer.talsanorId+""));
		params.add(new BasicNameValuePair("sessionID", Customer.sessionId));
		params.add(new BasicNameValuePair("groupId", String.valueOf(groupId)));
		params.add(new BasicNameValuePair("groupName", groupName));
		params.add(new BasicNameValuePair("text", text));
		NetWorkUtil util = NetWorkUtil.getInstance();
		String result = util.parsePullXml(ServerHost.GET_REALTIME_API, params, new PublicPullHandler(), "623");
		return result;
	}

	/**
	 * 获取所有的游戏
	 * @param arrGamesList
	 * @param type
	 * @param pageRecords
	 * @param pageIndex
	 * @param mContext
	 * @param isRefresh
	 * @return
	 */
	public BaseResult schAllGameByPage(ArrayList<Game> arrGamesList, int type, int pageRecords,
			int pageIndex, Context mContext, boolean isRefresh) {
		// Builds the game-list request with code 30040. The page size is sent as count and gameID
		// is fixed at "0". This request is sent only when the branches below decide a network call
		// is needed.
		Const.judgeCustomerId(mContext);
		List<NameValuePair> params = Const.getModelParams();
		params.add(new BasicNameValuePair("requestType", "30040"));
		params.add(new BasicNameValuePair("talsanorID", Customer.talsanorId+""));
		params.add(new BasicNameValuePair("sessionID", Customer.sessionId));
		params.add(new BasicNameValuePair("type", String.valueOf(type)));
		params.add(new BasicNameValuePair("count", String.valueOf(pageRecords)));
		params.add(new BasicNameValuePair("gameID", "0"));

		// A new GameDBService is created from mContext on each call. Only the non-refresh branch
		// reads from it.
		GameDBService db = new GameDBService(mContext);
		NetWorkUtil util = NetWorkUtil.getInstance();
		BaseResult bs = null;
		// Without refresh, the database rows are appended to the caller's list first. The size
		// test is on the whole list after that append. For example, if the database yields 12
		// games, the list grows by 12 and no request is made. If the database yields none and the
		// list was empty, the request runs. A list that already held items before the call also
		// skips the request, even when the database is empty.
		if (!isRefresh) {
			arrGamesList.addAll(db.getAllGameData(mContext));
			//本地数据直接拼上去，没有本地数据时再请求网络
			if(arrGamesList != null && arrGamesList.size() == 0){
				bs = util.parsePullXml(ServerHost.PHOTOCUS_V4_API, params,
						new GamePullHandler(arrGamesList, mContext, pageIndex), "30040");
				// parsePullXml can return null here. setIsLocalData is then skipped, so this
				// branch can return null.
				if(bs != null){
					bs.setIsLocalData(0);
				}
			} else {
				// This result is built locally: isLocalData 1, next "1" and result "#200". The
				// caller therefore gets a non-null result without any request.
				bs = new BaseResult();
				bs.setIsLocalData(1);
				bs.setNext("1");
				bs.setResult("#200");
			}
		} else {
			
			// A refresh always goes to the network and never reads the database here. A null parse
			// is replaced by an empty BaseResult, so this branch never returns null, and
			// isLocalData is always 0.
			bs = util.parsePullXml(ServerHost.PHOTOCUS_V4_API, params,
					new GamePullHandler(arrGamesList, mContext, pageIndex), "30040");
			if(bs == null){
				bs = new BaseResult();
			}
			bs.setIsLocalData(0);
		}
		return bs;
	}


	/**
	 * 根据用户ID搜索该用户圈子 
	 * @param groupStyles 返回的圈子列表
	 * @param isRefresh 是否刷新的意思
	 * @param mContext 上下文
	 * @param requestType 请求码
	 * @return 合法性验证
	 */
	public BaseResult searchUserGroup(List<GroupStyle> groupStyles,
			boolean isRefresh, Context mContext, String requestType, int talsanorId) {
		// The caller's requestType is used three times: as the requestType parameter, as a
		// CatagoryGroupPullHandler argument and as the parse code. One method therefore covers
		// every group-list request that takes these parameters.
		Const.judgeCustomerId(mContext);
		List<NameValuePair> params = Const.getModelParams();
		params.add(new BasicNameValuePair("talsanorID", Customer.talsanorId+""));
		params.add(new BasicNameValuePair("sessionID", Customer.sessionId));
		// The caller's talsanorId goes out as trackTalsanorID, the user being looked up. The
		// logged-in user is still sent as talsanorID.
		params.add(new BasicNameValuePair("trackTalsanorID", talsanorId+""));
		params.add(new BasicNameValuePair("requestType", requestType));
		
		NetWorkUtil util= NetWorkUtil.getInstance();
		// The BaseResult from the handler is returned directly, and the caller's groupStyles list
		// is handed to the handler.
		BaseResult baseResult = util.parsePullXml(ServerHost.GET_REALTIME_API, params,
				new CatagoryGroupPullHandler(groupStyles, requestType, mContext),requestType);
		return baseResult;
	}

	/**
	 * 获取推荐的圈子数据
	 * @param groupList
	 * @param isRefresh
	 * @param mContext
	 * @param latitude
	 * @param longitude
	 * @return
	 */
	public String seachGroupRecommend(List<Group> groupList, boolean isRefresh, Context mContext, String latitude,
			String longitude) {
		// Requests recommended groups with code 10073 from ServerHost.V3_API, the only call here
		// on that address. groupCount is fixed at 20 and both coordinate parameters are sent as
		// "0".
		Const.judgeCustomerId(mContext);
		List<NameValuePair> params = Const.getModelParams();
		params.add(new BasicNameValuePair("talsanorID", Customer.talsanorId+""));
		params.add(new BasicNameValuePair("sessionID", Customer.sessionId));
		params.add(new BasicNameValuePair("requestType", "10073"));
		params.add(new BasicNameValuePair("groupCount", 20+""));
		params.add(new BasicNameValuePair("latitude", "0"));
		params.add(new BasicNameValuePair("longitude", "0"));
		NetWorkUtil util = NetWorkUtil.getInstance();
		// The handler receives the logged-in user's talsanorId, read after judgeCustomerId ran.
		String result = util.parsePullXml(ServerHost.V3_API, params, new GroupRecommandHandler(groupList, Customer.talsanorId, mContext), "10073");
		return result;
	}

	/**
	 * 功能：一接报名加入圈子、游戏
	 */
	public String singUpJoinGroup(Context mContext, String groupIds) {
		// groupIds is a single string sent as is under the key groupIds with code 714. The caller
		// decides how several ids are joined into that string.
		Const.judgeCustomerId(mContext);
		List<NameValuePair> params = Const.getModelParams();
		params.add(new BasicNameValuePair("talsanorID", Customer.talsanorId+""));
		params.add(new BasicNameValuePair("sessionID", Customer.sessionId));
		params.add(new BasicNameValuePair("groupIds", groupIds));
		params.add(new BasicNameValuePair("requestType", "714"));
		NetWorkUtil util = NetWorkUtil.getInstance();
		String result = util.parsePullXml(ServerHost.GET_REALTIME_API, params, new PublicPullHandler(), "714");
		return result;
	}

	/**
	 * 获取推荐游戏
	 * @param arrGames
	 * @param pageIndex
	 * @param pageRecords
	 * @param isRefresh
	 * @param mContext
	 * @return
	 */
	public BaseResult reqRecommendGames(List<Game> arrGames, int pageIndex, int pageRecords,
			boolean isRefresh, Context mContext) {
		// Only identity and code 30091 are sent. pageIndex reaches only GamePullHandler, the same
		// handler type schAllGameByPage uses, together with the caller's list.
		Const.judgeCustomerId(mContext);
		List<NameValuePair> params = Const.getModelParams();
		params.add(new BasicNameValuePair("talsanorID", Customer.talsanorId+""));
		params.add(new BasicNameValuePair("sessionID", Customer.sessionId));
		params.add(new BasicNameValuePair("requestType", "30091"));
		NetWorkUtil util = NetWorkUtil.getInstance();
		BaseResult bs = util.parsePullXml(ServerHost.PHOTOCUS_V4_API, params, new GamePullHandler(
				arrGames, mContext, pageIndex), "30091");
		return bs;
	}

	/**
	  * 首页 编辑推荐+好友推荐
	  * isRefresh 上啦刷新 下拉加载
	  */
	public BaseResult reqHomeRecommendTimeLine(List<SinglePostInfo> arrTimeLines,
			long lastEditRecommendID, long lastFriendRecommendID, int pageIndex,
			int pageRecords ,boolean isRefresh, Context mContext) {
		// Both last-recommendation ids are sent as given, and the page size is sent as count with
		// code 30161. pageIndex is not sent; it reaches only HomeRecPullHandler along with the
		// caller's list.
		Const.judgeCustomerId(mContext);
		List<NameValuePair> params = Const.getModelParams();
		params.add(new BasicNameValuePair("talsanorID", Customer.talsanorId+""));//ID
		params.add(new BasicNameValuePair("sessionID", Customer.sessionId));//密钥
		params.add(new BasicNameValuePair("lastEditRecommendID", lastEditRecommendID + ""));
		params.add(new BasicNameValuePair("lastFriendRecommendID", lastFriendRecommendID + ""));
		params.add(new BasicNameValuePair("count", pageRecords + ""));
		params.add(new BasicNameValuePair("requestType", "30161"));
		NetWorkUtil util = NetWorkUtil.getInstance();
		BaseResult bs = util.parsePullXml(ServerHost.PHOTOCUS_V4_API, params,
				new HomeRecPullHandler(arrTimeLines, mContext, pageIndex), "30161");
		return bs;
		 
	}

	/**
	 * 更多游戏
	 * @param gameID
	 * @param pageRecords
	 * @param isRefresh
	 * @param mContext
	 * @return
	 */
	public BaseResult reqPKGames(int gameID, int pageRecords, boolean isRefresh, Context mContext) {
		// Requests games around one gameID with code 30120, using pageRecords as count. Unlike the
		// other game calls, GamesPullHandler is built from the context alone and is given no
		// caller list.
		Const.judgeCustomerId(mContext);
		List<NameValuePair> params = Const.getModelParams();
		params.add(new BasicNameValuePair("talsanorID", Customer.talsanorId+""));//ID
		params.add(new BasicNameValuePair("sessionID", Customer.sessionId));//密钥
		params.add(new BasicNameValuePair("gameID", gameID+""));
		params.add(new BasicNameValuePair("count", pageRecords + ""));
		params.add(new BasicNameValuePair("requestType", "30120"));
		NetWorkUtil util = NetWorkUtil.getInstance();
		BaseResult bs = util.parsePullXml(ServerHost.PHOTOCUS_V4_API, params, new GamesPullHandler(mContext),"30120");
		return bs;
	}

	/**
	 * 游戏圈子茶 获取
	 * @param mContext
	 * @param gameID
	 * @param prevID
	 * @param mCount
	 * @param count
	 * @param arrActivity
	 * @return
	 */
	public GameActivtiesResult reqGameModelCha(Context mContext, long gameID, int prevID,
			int mCount, int count, List<GameActivitys> arrActivity) {
		// gameID goes out under the key groupID. mCount is sent as count, while the count argument
		// is given only to ModelGameChaHandler, so the two values can differ. For example, mCount
		// 20 with count 5 asks the server for 20 items and hands 5 to the handler.
		Const.judgeCustomerId(mContext);
		List<NameValuePair> params = Const.getModelParams();
		params.add(new BasicNameValuePair("talsanorID", Customer.talsanorId+""));
		params.add(new BasicNameValuePair("sessionID", Customer.sessionId));
		params.add(new BasicNameValuePair("groupID", gameID+""));
		params.add(new BasicNameValuePair("prevID", prevID+""));
		params.add(new BasicNameValuePair("count", mCount+""));
		params.add(new BasicNameValuePair("requestType", "30125"));
		NetWorkUtil util = NetWorkUtil.getInstance();
		// The handler also gets gameID and the caller's arrActivity list. The result is typed
		// GameActivtiesResult rather than BaseResult.
		GameActivtiesResult gameRes = util.parsePullXml(ServerHost.PHOTOCUS_V4_API, params,
				new ModelGameChaHandler(mContext, gameID, arrActivity, count),"30125");
		return gameRes;
	}

	/**
	 * 获取游戏小圈活跃成员
	 * @param mContext
	 * @param groupId
	 * @param userID
	 * @param type
	 * @param count 
	 */
	public BaseResult getGameModelRank(Context mContext, long groupId, int userID, int count, int type) {
		// Sends groupID, userID, count and type with code 30127. GameModelRankHandler gets only
		// the context and group id, not a list.
		Const.judgeCustomerId(mContext);
		List<NameValuePair> params = Const.getModelParams();
		params.add(new BasicNameValuePair("talsanorID", Customer.talsanorId+""));
		params.add(new BasicNameValuePair("sessionID", Customer.sessionId));
		params.add(new BasicNameValuePair("groupID", groupId+""));
		params.add(new BasicNameValuePair("userID", userID+""));
		params.add(new BasicNameValuePair("count", count+""));
		params.add(new BasicNameValuePair("type", type+""));
		params.add(new BasicNameValuePair("requestType", "30127"));
		NetWorkUtil util = NetWorkUtil.getInstance();
		BaseResult gameRes = util.parsePullXml(ServerHost.PHOTOCUS_V4_API, params, 
				new GameModelRankHandler(mContext, groupId),"30127");
		return gameRes;
		
	}
	
	/**
	 * 获取斯基推荐数组
	 * @param mContext
	 * @param type 不同的类型获取的推荐列表也不一样
	 */
	public BaseResult getGameModelRec(Context mContext, long groupId, int userID, int pid, int count, int type) {
		// type is sent as a parameter and also passed to GameModelRecHandler with the group id, so
		// the handler sees the same type the server was asked for. pid and count are sent as given
		// with code 30112.
		Const.judgeCustomerId(mContext);
		List<NameValuePair> params = Const.getModelParams();
		params.add(new BasicNameValuePair("talsanorID", Customer.talsanorId+""));
		params.add(new BasicNameValuePair("sessionID", Customer.sessionId));
		params.add(new BasicNameValuePair("groupID", groupId+""));
		params.add(new BasicNameValuePair("userID", userID+""));
		params.add(new BasicNameValuePair("pid", pid+""));
		params.add(new BasicNameValuePair("count", count+""));
		params.add(new BasicNameValuePair("type", type+""));
		params.add(new BasicNameValuePair("requestType", "30112"));
		NetWorkUtil util = NetWorkUtil.getInstance();
		BaseResult bs = util.parsePullXml(ServerHost.PHOTOCUS_V4_API, params, 
				new GameModelRecHandler(mContext, type, groupId),"30112");
		return bs;
	}



}
