/*
 * Builds and sends the group black-house requests: loading the black-house member list page by
 * page, adding or removing a member, and setting a deputy leader. Each method calls
 * Const.judgeCustomerId, starts from the parameter list returned by Const.getModelParams, and
 * appends the request type, the signed-in user's id and session from the static Customer fields,
 * and its own fields. It then posts through NetWorkUtil's singleton to the v4 API with a handler
 * that parses the reply. The member-list method can instead answer from the local members database
 * without any network call.
 */
package com.talsanor.xzm.network.handlers;

import android.content.Context;

import com.talsanor.config.ServerHost;
import com.talsanor.xzm.db.service.MembersDBService;
import com.talsanor.xzm.entity.BaseResult;
import com.talsanor.xzm.network.Const;
import com.talsanor.xzm.network.NetWorkUtil;
import com.talsanor.xzm.vo.Customer;
import com.talsanor.xzm.vo.home.PersonItem;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 群小黑屋操作接口
 * 
 */
public class BlackHouseReq {

	/**
	 * 加载小黑屋人员
	 * @param arrMemebersList
	 * @param lastTime
	 * @param groupId
	 * @param next
	 * @param count
	 * @param context
	 * @param isRefresh
	 * @return
	 */
	public BaseResult schAllGroupBlackHouseByPage(ArrayList<PersonItem> arrMemebersList, long lastTime, long groupId, int next, int count, Context context,boolean isRefresh) {
		Const.judgeCustomerId(context);
		List<NameValuePair> list = Const.getModelParams();
		// The same requestType string is passed again as the last argument of parsePullXml below,
		// so the two must be changed together.
		list.add(new BasicNameValuePair("requestType", "30045"));
		list.add(new BasicNameValuePair("talsanorID", Customer.talsanorId + ""));
		list.add(new BasicNameValuePair("sessionID", Customer.sessionId));
		list.add(new BasicNameValuePair("lastTime", lastTime   + ""));
        list.add(new BasicNameValuePair("groupID", groupId   + ""));
        // The next argument is not sent as a parameter; it only reaches MembersPullHandler.
        list.add(new BasicNameValuePair("count", count  + ""));
		
        // Without a refresh, stored members for this group are appended to arrMemebersList first,
        // and the server is asked only if the list is still empty afterwards; a list the caller
        // passed in non-empty also skips the request. Example: an empty list with 12 stored
        // members gets those 12 appended and a locally built result, while with none stored the
        // HTTP request runs.
        MembersDBService membersDbService = new MembersDBService(context);
        BaseResult result;
        if(!isRefresh)
        {
           //如果不是刷新获取一本地存储的群员数据
           List<PersonItem> personItemList;
           personItemList = membersDbService.getSingleGroupMembersData(groupId,1);
           if(personItemList != null)
           {
               arrMemebersList.addAll(personItemList);
           }
           //如果本地有群员数据则不发送http请求
           if(arrMemebersList != null && arrMemebersList.size() == 0)
           result = NetWorkUtil.getInstance().parsePullXml(ServerHost.PHOTOCUS_V4_API,
                list, new MembersPullHandler(arrMemebersList,context,groupId,next), "30045");
           else
           {
               //创建模拟数据返回给界面
               result = new BaseResult();
               // The locally built result carries isLocalData 1, next "1" and the result code
               // string "#200" in place of a server reply.
               result.setIsLocalData(1);//标识用本地数据创建解析对象
               result.setNext("1");//默认下一页还有数据可以请求
               result.setResult("#200");
           }
        }
        else
        {
          //如果只是刷新，不做本地数据请求
          result = NetWorkUtil.getInstance().parsePullXml(ServerHost.PHOTOCUS_V4_API,
                  list, new MembersPullHandler(arrMemebersList,context,groupId,1), "30045");
          // On refresh the handler is given page 1 instead of next, and a null from a failed parse
          // is replaced by an empty BaseResult, so the isLocalData flag can be set and this branch
          // never returns null.
          if(result == null)
          {
              result = new BaseResult();
          }
          result.setIsLocalData(0);//标识用服务器数据创建解析对象
        }
        return result;
    }
    
    /**
     * @Description:    用户添加到小黑屋
     * @param groupId  群id
     * @param talsanorId      被操作的用户id
     * @param context  
     * @return String
     */
	public String addPersonToBlackHouse( long groupId,int talsanorId, Context context) {
		// Uses the same parameter pattern with request type 30043; BlackHousePullHandler parses
		// the reply, so the return value is the message status string, or null if parsing failed.
		Const.judgeCustomerId(context);
		List<NameValuePair> list = Const.getModelParams();
		list.add(new BasicNameValuePair("requestType", "30043"));
		list.add(new BasicNameValuePair("talsanorID", Customer.talsanorId + ""));
		list.add(new BasicNameValuePair("sessionID", Customer.sessionId));
		list.add(new BasicNameValuePair("groupID", groupId  + ""));
		// userID is the member being acted on; talsanorID is the signed-in user sending the
		// request.
		list.add(new BasicNameValuePair("userID", talsanorId  + ""));
        String result = NetWorkUtil.getInstance().parsePullXml(ServerHost.PHOTOCUS_V4_API,
                list, new BlackHousePullHandler(), "30043");

        return result;
    }
	
	/**
	 * @Description: 将用户移除小黑屋
	 * @param groupId  群id
	 * @param talsanorId  操作的用户id
	 * @param context
	 * @return String
	 */
	public String removePersonForBlackHouse( long groupId,int talsanorId, Context context) {
		// Mirrors addPersonToBlackHouse with request type 30042; the talsanorId parameter is the
		// member sent as userID, not the signed-in user.
		Const.judgeCustomerId(context);
		List<NameValuePair> list = Const.getModelParams();
		list.add(new BasicNameValuePair("requestType", "30042"));
		list.add(new BasicNameValuePair("talsanorID", Customer.talsanorId + ""));
		list.add(new BasicNameValuePair("sessionID", Customer.sessionId));
		list.add(new BasicNameValuePair("groupID", groupId + ""));
		list.add(new BasicNameValuePair("userID", talsanorId  + ""));
        String result = NetWorkUtil.getInstance().parsePullXml(ServerHost.PHOTOCUS_V4_API,
                list, new BlackHousePullHandler(), "30042");

        return result;
    }

	/**
	 * @Description: 设置副组长
	 * @param groupId
	 * @param talsanorId 用户id
	 * @param type
	 * @param context
	 * @return String
	 */
	public String setPersonToDeputyLeader(long groupId, int talsanorId, int type, Context context) {
		// Unlike the black-house calls, the reply is parsed by PublicPullHandler, and type is
		// forwarded unchanged as the type parameter.
		Const.judgeCustomerId(context);
		List<NameValuePair> nameValuePair = Const.getModelParams();
		nameValuePair.add(new BasicNameValuePair("requestType", "30052"));
		nameValuePair.add(new BasicNameValuePair("talsanorID", Customer.talsanorId + ""));
		nameValuePair.add(new BasicNameValuePair("sessionID", Customer.sessionId));
		nameValuePair.add(new BasicNameValuePair("userID", talsanorId + ""));
		nameValuePair.add(new BasicNameValuePair("groupID", groupId + ""));
		nameValuePair.add(new BasicNameValuePair("type", type + ""));
		String result = NetWorkUtil.getInstance().parsePullXml(ServerHost.PHOTOCUS_V4_API, nameValuePair, new PublicPullHandler(), "30052");// 请求网络,解析返回的xml
		return result;
	}
}
