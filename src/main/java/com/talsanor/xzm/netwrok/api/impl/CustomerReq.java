/*
 * Builds request parameters for the server's user, album, contact and follow calls, and sends each
 * request one of two ways. The synchronous methods start from Const.getModelParams, add a
 * requestType code and fields, and block in NetWorkUtil.parsePullXml while a per-call handler
 * parses the XML reply. The asynchronous methods start from Const.getBasicRequestParams, post
 * through a new AsyncHttpClient, and deliver the reply to the caller's AsyncHttpResponseHandler.
 * Most methods read the shared static Customer.talsanorId and Customer.sessionId to identify the
 * current user.
 */
package com.talsanor.xzm.netwrok.api.impl;

import android.content.Context;
import android.text.TextUtils;

import com.talsanor.config.ServerHost;
import com.talsanor.xzm.entity.BaseResult;
import com.talsanor.xzm.network.Const;
import com.talsanor.xzm.network.NetWorkUtil;
import com.talsanor.xzm.network.handlers.ActivityPullHandler;
import com.talsanor.xzm.network.handlers.BalancerPullHandler;
import com.talsanor.xzm.network.handlers.ContactsJoinOrOtherHandler;
import com.talsanor.xzm.network.handlers.CustomerAlbumPullHandler;
import com.talsanor.xzm.network.handlers.CustomerInfoHandler;
import com.talsanor.xzm.network.handlers.CustomerPullHandler;
import com.talsanor.xzm.network.handlers.DynamicLinePullHandler;
import com.talsanor.xzm.network.handlers.GameListPullHandler;
import com.talsanor.xzm.network.handlers.HomeRecPullHandler;
import com.talsanor.xzm.network.handlers.PublicPullHandler;
import com.talsanor.xzm.network.handlers.UserFriendsHandler;
import com.talsanor.xzm.network.handlers.UserTimelineHandler;
import com.talsanor.xzm.util.Logs;
import com.talsanor.xzm.vo.Customer;
import com.talsanor.xzm.vo.CustomerInfo;
import com.talsanor.xzm.vo.SinglePostInfo;
import com.talsanor.xzm.vo.group.Game;
import com.talsanor.xzm.vo.group.Path;
import com.talsanor.xzm.vo.group.TimeLine;
import com.talsanor.xzm.vo.group.User;
import com.talsanor.xzm.vo.home.QuickContent;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 人网络服务
 */
public class CustomerReq {
	/** 游客登陆 **/
	public String visitorsLoginRequest(Context context) {
		// Const.judgeCustomerId runs before the parameter list is built, and in the other methods
		// before Customer.talsanorId and Customer.sessionId are read. Keep it first wherever it
		// appears.
		Const.judgeCustomerId(context);
		// Every synchronous request starts from a fresh list from Const.getModelParams. In every
		// synchronous call here, the code string passed as parsePullXml's last text argument
		// equals the requestType value put in the list, e.g. "10086" twice.
		List<NameValuePair> postParams = Const.getModelParams();
		postParams.add(new BasicNameValuePair("requestType", "10086"));	
		// Visitor login posts to PHOTOCUS_V3_API, while most calls here use PHOTOCUS_V4_API.
		// CustomerPullHandler gets the context so it can act on the parsed reply.
		BaseResult baseResult=NetWorkUtil.getInstance().parsePullXml(ServerHost.PHOTOCUS_V3_API, postParams, new CustomerPullHandler(context), "10086");
		// A null BaseResult from parsePullXml becomes a null String, so callers must check for
		// null. The other String methods that go through BaseResult end the same way.
		return baseResult!=null?baseResult.getResult():null;
	}
	/** 用户注册 **/
	public String register(String email, String password, String userTypeID,String mobileKey, String name,Context context) {
		// No session fields are sent, since this is registration by email. The +"" on each value
		// turns a null argument into the text "null" instead of a null value in the pair.
		List<NameValuePair> postParams = Const.getModelParams();
		postParams.add(new BasicNameValuePair("requestType", "102"));
		postParams.add(new BasicNameValuePair("userTypeID", userTypeID+""));
		postParams.add(new BasicNameValuePair("email", email+""));
		postParams.add(new BasicNameValuePair("name", name+""));
		postParams.add(new BasicNameValuePair("password", password+""));
		// Email registration, logout and createAccountId post to GET_LOGINANDREG_API, not the V4
		// endpoint.
		BaseResult baseResult=NetWorkUtil.getInstance().parsePullXml(ServerHost.GET_LOGINANDREG_API, postParams, new CustomerPullHandler(context), "102");
		return baseResult!=null?baseResult.getResult():null;
	}
	
	/** 喜欢用户 **/
	public void addIsLike(int userID,final Context context,AsyncHttpResponseHandler reponseHandler){
		// A new AsyncHttpClient is made on each call. post returns at once and the reply reaches
		// reponseHandler later, which is why this method returns nothing.
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = Const.getBasicRequestParams(context);
		params.put("requestType", "30114");
		// The IDs are read from Customer at call time, with no Const.judgeCustomerId call before
		// them. Whatever Customer holds at that moment is what gets sent.
		params.put("talsanorID",Customer.talsanorId+"");
		params.put("sessionID",Customer.sessionId);
		params.put("userID", userID+"");
		client.post(ServerHost.PHOTOCUS_V4_API, params, reponseHandler);
	}
	
	/** 设置为推荐帖 **/
	public void setRecommendPost(long postID,int postTalsanorID,int postType,int type,String content,Context context,AsyncHttpResponseHandler reponseHandler){
		// Apart from the fields below, the only other fields are those that
		// Const.getBasicRequestParams adds. No talsanorID or sessionID is put here.
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = Const.getBasicRequestParams(context);
		params.put("requestType", "30097");//设置为推荐帖
		params.put("postID",postID+"");
		params.put("postTalsanorID",postTalsanorID+"");
		params.put("postType",postType+"");
		params.put("type",type+"");
		params.put("content",content);
		client.post(ServerHost.PHOTOCUS_V4_API, params, reponseHandler);
	}

	/** 用户登录 **/
	public String login(String account, String password,Context context,int userTypeID) {
		// The account is sent under the key "email" whatever form it takes. The phone overload
		// below sends it as "mobileNumber" instead.
		List<NameValuePair> postParams = Const.getModelParams();
		postParams.add(new BasicNameValuePair("requestType", "100"));
		postParams.add(new BasicNameValuePair("email",account));
		postParams.add(new BasicNameValuePair("password",password));
		// Both login overloads post to PHOTOCUS_V4_API with a CustomerPullHandler. They differ
		// only in the code (100 here, 109 below) and the account key.
		BaseResult baseResult=NetWorkUtil.getInstance().parsePullXml(ServerHost.PHOTOCUS_V4_API, postParams, new CustomerPullHandler(context),"100");
		return baseResult!=null?baseResult.getResult():null;
	}
	/** 用户登录**/
	public String login(String mobileNumber, String password,Context context) {
		List<NameValuePair> postParams = Const.getModelParams();
		postParams.add(new BasicNameValuePair("requestType", "109"));
		postParams.add(new BasicNameValuePair("mobileNumber",mobileNumber));
		postParams.add(new BasicNameValuePair("password",password));
		BaseResult baseResult=NetWorkUtil.getInstance().parsePullXml(ServerHost.PHOTOCUS_V4_API, postParams, new CustomerPullHandler(context),"109");
		return baseResult!=null?baseResult.getResult():null;
	}

	/** 发送验证码 type为2时附带登录信息 **/
	public String sendVerificationCode(String phoneNumber, int type,Context context) {
		// The type is sent as its decimal text. For example, type 2 gives "2" and also adds the
		// two ID fields above it.
		List<NameValuePair> postParams = Const.getModelParams();
		postParams.add(new BasicNameValuePair("requestType", "107"));
		// Only type 2 attaches the current talsanorID and sessionID. Every other type sends just
		// the mobile number and the type.
		if(type==2){
			postParams.add(new BasicNameValuePair("talsanorID", Customer.talsanorId + ""));
			postParams.add(new BasicNameValuePair("sessionID", Customer.sessionId));
		}
		// mobileNumber and type come after the optional ID pair, so their position in the list
		// depends on type.
		postParams.add(new BasicNameValuePair("mobileNumber",phoneNumber));
		postParams.add(new BasicNameValuePair("type",type+""));
		BaseResult baseResult=NetWorkUtil.getInstance().parsePullXml(ServerHost.PHOTOCUS_V4_API, postParams, new CustomerPullHandler(context), "107");
		return baseResult!=null?baseResult.getResult():null;
	}
	/** 用户注册 **/
	public String register(String mobileNumber, String code,String nickName,String password,Context context) {
		// Phone registration (108) takes the code, nickname and password, each with +"" so a null
		// becomes "null".
		List<NameValuePair> postParams = Const.getModelParams();
		postParams.add(new BasicNameValuePair("requestType", "108"));
		postParams.add(new BasicNameValuePair("mobileNumber", mobileNumber+""));
		postParams.add(new BasicNameValuePair("code", code+""));
		postParams.add(new BasicNameValuePair("nickName", nickName+""));
		postParams.add(new BasicNameValuePair("password", password+""));
		BaseResult baseResult=NetWorkUtil.getInstance().parsePullXml(ServerHost.PHOTOCUS_V4_API, postParams, new CustomerPullHandler(context), "108");
		return baseResult!=null?baseResult.getResult():null;
	}
	/** 验证码验证 **/
	public String verificationCode(String phoneNumber, String code,Context context) {
		// The phone and code are sent without +"", so a null argument stays a null value in the
		// pair.
		List<NameValuePair> postParams = Const.getModelParams();
		postParams.add(new BasicNameValuePair("requestType", "112"));
		postParams.add(new BasicNameValuePair("mobileNumber", phoneNumber));
		postParams.add(new BasicNameValuePair("code", code));
		// Verification is tied to the current session, so talsanorID and sessionID are sent along
		// with the phone and code.
		postParams.add(new BasicNameValuePair("talsanorID", Customer.talsanorId+""));
		postParams.add(new BasicNameValuePair("sessionID", Customer.sessionId));
		BaseResult baseResult=NetWorkUtil.getInstance().parsePullXml(ServerHost.PHOTOCUS_V4_API, postParams, new CustomerPullHandler(context), "112");
		return baseResult!=null?baseResult.getResult():null;
	}
	/** 绑定手机 **/
	public String bindingMobilePhone(String phoneNumber, String code,Context context) {
		// Binding sends the same four fields as verificationCode but under code 30162. No
		// judgeCustomerId runs first, so the IDs are whatever Customer holds.
		List<NameValuePair> postParams = Const.getModelParams();
		postParams.add(new BasicNameValuePair("requestType", "30162"));
		postParams.add(new BasicNameValuePair("mobileNumber", phoneNumber));
		postParams.add(new BasicNameValuePair("code", code));
		postParams.add(new BasicNameValuePair("talsanorID", Customer.talsanorId+""));
		postParams.add(new BasicNameValuePair("sessionID", Customer.sessionId));
		BaseResult baseResult=NetWorkUtil.getInstance().parsePullXml(ServerHost.PHOTOCUS_V4_API, postParams, new CustomerPullHandler(context), "30162");
		return baseResult!=null?baseResult.getResult():null;
	}
	/** 重设密码 **/
	public String updatePhonePassword(String phoneNumber, String code,String password,Context context) {
		// The password reset carries no session identity. Only phone, code and the new password go
		// out under code 111.
		List<NameValuePair> postParams = Const.getModelParams();
		postParams.add(new BasicNameValuePair("requestType", "111"));
		postParams.add(new BasicNameValuePair("mobileNumber", phoneNumber));
		postParams.add(new BasicNameValuePair("code", code));
		postParams.add(new BasicNameValuePair("password", password));
		BaseResult baseResult=NetWorkUtil.getInstance().parsePullXml(ServerHost.PHOTOCUS_V4_API, postParams, new CustomerPullHandler(context), "111");
		return baseResult!=null?baseResult.getResult():null;
	}
	
	/** 用户登出 **/
	public String loginOut(int talsanorID, String sessionId,Context context) {
		// The talsanorID and sessionID sent are the arguments, not the Customer fields. A null
		// sessionId is sent as "null" because of the appended "".
		Const.judgeCustomerId(context);
		List<NameValuePair> postParams = Const.getModelParams();
		postParams.add(new BasicNameValuePair("requestType", "103"));
		postParams.add(new BasicNameValuePair("talsanorID", talsanorID+""));
		postParams.add(new BasicNameValuePair("sessionID", sessionId+""));
		// Logout goes to GET_LOGINANDREG_API under code 103.
		BaseResult baseResult=NetWorkUtil.getInstance().parsePullXml(ServerHost.GET_LOGINANDREG_API, postParams, new CustomerPullHandler(context),"103");
		return baseResult!=null?baseResult.getResult():null;
	}
	/** 获取加密accountId **/
	public BaseResult createAccountId(Context context) {
		// The whole BaseResult is returned, not getResult(), so the caller gets null when
		// parsePullXml returns null.
		List<NameValuePair> postParams = Const.getModelParams();
		postParams.add(new BasicNameValuePair("requestType", "101"));
		BaseResult baseResult=NetWorkUtil.getInstance().parsePullXml(ServerHost.GET_LOGINANDREG_API, postParams, new CustomerPullHandler(context), "101");
		return baseResult;
	}

	/** 验证email是否被占用 **/
	public String checkEmail(String email, Context context) {
		// The email check posts to GET_REALTIME_API under code 450.
		Const.judgeCustomerId(context);
		List<NameValuePair> postParams = Const.getModelParams();
		postParams.add(new BasicNameValuePair("requestType", "450"));
		postParams.add(new BasicNameValuePair("email", email));
		BaseResult baseResult=NetWorkUtil.getInstance().parsePullXml(ServerHost.GET_REALTIME_API, postParams, new CustomerPullHandler(context), "450");
		return baseResult!=null?baseResult.getResult():null;
	}

	/** 更改密码 **/
	public String updatePassword(String password, String newPassword, Context context) {
		Const.judgeCustomerId(context);
		List<NameValuePair> postParams = Const.getModelParams();
		postParams.add(new BasicNameValuePair("requestType", "450"));	
		// The first argument, password, is sent under the key oldPassword.
		postParams.add(new BasicNameValuePair("oldPassword", password));	
		postParams.add(new BasicNameValuePair("newPassword", newPassword));
		postParams.add(new BasicNameValuePair("talsanorID", Customer.talsanorId+""));	
		postParams.add(new BasicNameValuePair("sessionID", Customer.sessionId));
		BaseResult baseResult=NetWorkUtil.getInstance().parsePullXml(ServerHost.GET_REALTIME_API, postParams, new CustomerPullHandler(context), "450");
		return baseResult!=null?baseResult.getResult():null;
	}

	/** 社交网络登录 **/
	public BaseResult snsLogin(String token, String authorizeKey, String password,String authorizeType, Context context) {
		// The whole BaseResult, possibly null, is returned. The social-login token is sent under
		// access_token and added last.
		Const.judgeCustomerId(context);
		List<NameValuePair> postParams = Const.getModelParams();
		postParams.add(new BasicNameValuePair("requestType", "105"));	
		postParams.add(new BasicNameValuePair("authorizeKey", authorizeKey));	
		postParams.add(new BasicNameValuePair("password", password));
		postParams.add(new BasicNameValuePair("authorizeType", authorizeType));
		postParams.add(new BasicNameValuePair("access_token", token));
		BaseResult baseResult=NetWorkUtil.getInstance().parsePullXml(ServerHost.PHOTOCUS_V4_API, postParams, new CustomerPullHandler(context), "105");
		return baseResult;
	}

	/** 社交网络完善基本资料用户注册 **/
	public BaseResult snsRegister(String token, String authorizeKey,String password, String authorizeType,String nickName, String email, Context context) {
		// The fields are snsLogin's set plus nickName and email, sent under code 106 to the same
		// endpoint.
		Const.judgeCustomerId(context);
		List<NameValuePair> postParams = Const.getModelParams();
		postParams.add(new BasicNameValuePair("requestType", "106"));	
		postParams.add(new BasicNameValuePair("authorizeKey", authorizeKey));	
		postParams.add(new BasicNameValuePair("password", password));
		postParams.add(new BasicNameValuePair("authorizeType", authorizeType));
		postParams.add(new BasicNameValuePair("nickName", nickName));
		postParams.add(new BasicNameValuePair("email", email));
		postParams.add(new BasicNameValuePair("access_token", token));
		BaseResult baseResult=NetWorkUtil.getInstance().parsePullXml(ServerHost.PHOTOCUS_V4_API, postParams, new CustomerPullHandler(context), "106");
		return baseResult;
	}

	/** 完善资料 **/
	public String perfectInfomation(String email, String password, String name,
			Context context) {
		// No judgeCustomerId runs before the Customer fields are read. The device identifier is
		// sent as uniquecode from Const.IMEI.
		List<NameValuePair> postParams = Const.getModelParams();
		postParams.add(new BasicNameValuePair("requestType", "30093"));
		postParams.add(new BasicNameValuePair("talsanorID", Customer.talsanorId+""));
		postParams.add(new BasicNameValuePair("sessionID", Customer.sessionId));
		postParams.add(new BasicNameValuePair("uniquecode", Const.IMEI));
		postParams.add(new BasicNameValuePair("email", email+""));
		postParams.add(new BasicNameValuePair("name", name+""));
		postParams.add(new BasicNameValuePair("password", password+""));
		// With PublicPullHandler, the value from parsePullXml is assigned straight to a String and
		// returned as is.
		String result = NetWorkUtil.getInstance().parsePullXml(ServerHost.PHOTOCUS_V4_API,postParams, new PublicPullHandler() ,"30093");
		return result;
	}

	/** 更改用户昵称 **/
	public String updateCustomerNickName(String name, Context context) {
		Const.judgeCustomerId(context);
		List<NameValuePair> postParams = Const.getModelParams();
		postParams.add(new BasicNameValuePair("requestType", "452"));
		postParams.add(new BasicNameValuePair("name", name+""));
		postParams.add(new BasicNameValuePair("talsanorID", Customer.talsanorId+""));
		postParams.add(new BasicNameValuePair("sessionID", Customer.sessionId));
		// The nickname change posts to GET_REALTIME_API under code 452, like the email check.
		String result = NetWorkUtil.getInstance().parsePullXml(ServerHost.GET_REALTIME_API,postParams, new PublicPullHandler() ,"452");
		return result;
	}

	/** 获取动态分享信息 lists:保存数据 */
	public BaseResult trackUserDynamicTimeLine(List<TimeLine> lists,
			int ID, long timeLine, int pageRecords,
			boolean FirstRequest,int likeCount,int commentCount, int ReturnIndex,
			String type,CustomerInfo customerInfo,Context context) {
		Const.judgeCustomerId(context);
		List<NameValuePair> postParams = Const.getModelParams();
		// talsanorID is the current user. The user whose timeline is read goes as userTalsanorID.
		postParams.add(new BasicNameValuePair("talsanorID", Customer.talsanorId + ""));
		postParams.add(new BasicNameValuePair("sessionID", Customer.sessionId));
		postParams.add(new BasicNameValuePair("pagerecords", pageRecords + ""));
		postParams.add(new BasicNameValuePair("dynamicTime", timeLine + ""));
		postParams.add(new BasicNameValuePair("commentCount", commentCount + ""));
		postParams.add(new BasicNameValuePair("likeCount", likeCount + ""));
		postParams.add(new BasicNameValuePair("userTalsanorID", ID + ""));
		// The type argument is sent under the key "name". For example, type "abc" gives name=abc.
		postParams.add(new BasicNameValuePair("name", type + ""));
		postParams.add(new BasicNameValuePair("requestType", "10051"));
		// lists and customerInfo are handed to DynamicLinePullHandler together with a literal
		// false. This request goes to PHOTOCUS_V3_API.
		BaseResult result =NetWorkUtil.getInstance().parsePullXml(ServerHost.PHOTOCUS_V3_API, postParams, new DynamicLinePullHandler(lists,customerInfo,context,false),	"10051");
		return result;
	}
	
	/** 添加或者取消关注 */
	public BaseResult followPerson(int userTalsanorId,int followRequestType,int pageRecords,int commentCount,int likeCount,Context context){
		Const.judgeCustomerId(context);
		List<NameValuePair> postParams = Const.getModelParams();
		// The follow request (810) posts to GET_REALTIME_API. followRequestType is sent as "type"
		// and the target as "userId", with a lower-case d.
		postParams.add(new BasicNameValuePair("requestType", "810"));	
		postParams.add(new BasicNameValuePair("talsanorID", Customer.talsanorId+""));	
		postParams.add(new BasicNameValuePair("sessionID", Customer.sessionId));	
		postParams.add(new BasicNameValuePair("userId", userTalsanorId+""));	
		postParams.add(new BasicNameValuePair("type", followRequestType+""));	
		postParams.add(new BasicNameValuePair("pageRecords", pageRecords+""));	
		postParams.add(new BasicNameValuePair("commentCount", commentCount+""));	
		postParams.add(new BasicNameValuePair("likeCount", likeCount+""));	
		// This call passes an extra trailing 0 after the code, as followOrDletePerson does, so it
		// uses a different parsePullXml overload from the four-argument calls.
		BaseResult baseResult=NetWorkUtil.getInstance().parsePullXml(ServerHost.GET_REALTIME_API, postParams, new ActivityPullHandler(),
				"810",0);
		// A null reply is replaced by an empty BaseResult, so this method never returns null.
		if(baseResult==null){
			baseResult = new BaseResult();
		}
		// setIsLocalData(1) is set on every result, whether it was parsed or made empty above.
		baseResult.setIsLocalData(1);
		return baseResult;
	}


	/** 人网络:修改用户资料 **/
	public BaseResult changeUserDetail(Context context, String idiograph,String sex, String birthday, String location, String job,String company, String school, String name) {
		Const.judgeCustomerId(context);
		List<NameValuePair> postParams = Const.getModelParams();
		postParams.add(new BasicNameValuePair("requestType", "30106"));	
		postParams.add(new BasicNameValuePair("talsanorID", Customer.talsanorId+""));	
		postParams.add(new BasicNameValuePair("sessionID", Customer.sessionId));
		// Argument names differ from the keys sent: idiograph goes as description, location as
		// address and job as profession.
		postParams.add(new BasicNameValuePair("description", idiograph));	
		postParams.add(new BasicNameValuePair("sex", sex));	
		postParams.add(new BasicNameValuePair("birthday", birthday));	
		postParams.add(new BasicNameValuePair("address", location));	
		postParams.add(new BasicNameValuePair("profession", job));	
		postParams.add(new BasicNameValuePair("company", company));	
		postParams.add(new BasicNameValuePair("school", school));	
		postParams.add(new BasicNameValuePair("name", name));	
		BaseResult baseResult=NetWorkUtil.getInstance().parsePullXml(ServerHost.PHOTOCUS_V4_API, postParams, new CustomerPullHandler(context), "30106");
		return baseResult;
	}

	/** 添加相册图片 **/
	public void addUserAblum(Path path, Context context,String manufacturer,String model,AsyncHttpResponseHandler reponseHandler) {
		// The photo list is built as XML text. For example, path "a.jpg" with w 640 and h 480
		// gives <photos><photo path="a.jpg" w="640" h="480"></photo></photos>.
		String content = "<photos>";
		// getPhotoPath is used here, while postAlbumPhoto uploads the file at getPath.
		content = content + "<photo path=\"" + path.getPhotoPath() + "\"";
		content = content + " w=\"" + path.getW() + "\"";
		content = content + " h=\"" + path.getH() + "\"></photo>";
		content = content + "</photos>";
		
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = Const.getBasicRequestParams(context);
		params.put("requestType", "30108");
		params.put("talsanorID",Customer.talsanorId+"");
		params.put("sessionID",Customer.sessionId);
		// The Manufacturer and Model fields take their values from Const.MANUFACTURER and
		// Const.MODEL.
		params.put("Manufacturer",Const.MANUFACTURER);	
		params.put("Model",Const.MODEL);	
		// The XML string is sent as a single form field named content.
		params.put("content",content);	
		client.post(ServerHost.PHOTOCUS_V4_API, params, reponseHandler);
	}

	/** 删除相册图片 **/
	public void deleteAlbumPic(String id, Context context,AsyncHttpResponseHandler reponseHandler) {
		// The id string is sent as photoIDS, with no talsanorID or sessionID put here.
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = Const.getBasicRequestParams(context);
		params.put("requestType", "30110");
		params.put("photoIDS", id);
		client.post(ServerHost.PHOTOCUS_V4_API, params, reponseHandler);
	}

	/** 调图片上传接口 上传成功后调添加相册图片的接口 **/
	public void postAlbumPhoto(Path path, String name, final Context context,AsyncHttpResponseHandler reponseHandler) {
		// The file is uploaded to V3_API under code 10021. When path.getPath() is null or empty,
		// TextUtils.isEmpty is true, nothing is posted and reponseHandler is never called.
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = Const.getBasicRequestParams(context);
		try {
			if (!TextUtils.isEmpty(path.getPath())) {
				File file = new File(path.getPath());
				params.put("requestType", "10021");
				// Width and height travel as text fields beside the file. The type field is fixed
				// to "0".
				params.put("width", path.getW() + "");
				params.put("height", path.getH() + "");
				// RequestParams.put(String, File) throws FileNotFoundException when the file is
				// missing. That lands in the catch below, so no request is sent and the handler
				// gets onFailure.
				params.put("upload", file);
				params.put("type","0");
				params.put("name",name+"");
				// The log line shows whether the path names a regular file just before the post.
				Logs.i("path.getPath()",path.getPath()+"file"+file.isFile()+"----");
				client.post(ServerHost.V3_API, params, reponseHandler);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			// onFailure is called directly on the caller's thread, not through AsyncHttpClient.
			// Its second argument is null because there is no response body.
			reponseHandler.onFailure(e, null);
		} catch (NullPointerException e) {
			// A NullPointerException, for example from a null path, is caught and only its stack
			// trace is printed. reponseHandler is not told in that case.
			e.printStackTrace();
		}

	}

	/** 人网络：相册图片列表 **/
	public BaseResult reqUserAlbum(Context context,  List<Path> paths,int talsanorID,int prevIndex, int count, int returnIndex) {
		Const.judgeCustomerId(context);
		List<NameValuePair> postParams = Const.getModelParams();
		postParams.add(new BasicNameValuePair("requestType", "30109"));
		postParams.add(new BasicNameValuePair("talsanorID", Customer.talsanorId+""));
		postParams.add(new BasicNameValuePair("sessionID",Customer.sessionId));
		// The album owner is sent as userID. The viewer's own ID goes as talsanorID.
		postParams.add(new BasicNameValuePair("userID", talsanorID+""));
		// prevIndex is the paging anchor sent as prevID, and count limits the page. returnIndex is
		// not sent and goes only to the handler.
		postParams.add(new BasicNameValuePair("prevID", prevIndex+""));
		postParams.add(new BasicNameValuePair("count", count+""));
		// CustomerAlbumPullHandler gets the paths list and the owner's ID along with returnIndex.
		BaseResult baseResult=NetWorkUtil.getInstance().parsePullXml(ServerHost.PHOTOCUS_V4_API, postParams, new CustomerAlbumPullHandler(context, paths, returnIndex,talsanorID), "30109");
		return baseResult;
	}

	/** 人网络:人资料 ***/
	public String reqUserProfile(Context context, int ID, String GID,  int returnIndex, CustomerInfo cusInfo) {
		Const.judgeCustomerId(context);
		List<NameValuePair> postParams = Const.getModelParams();
		postParams.add(new BasicNameValuePair("requestType", "30102"));
		postParams.add(new BasicNameValuePair("talsanorID", Customer.talsanorId+""));
		postParams.add(new BasicNameValuePair("sessionID",Customer.sessionId));
		// The profile owner goes as userID, GID as "name", and returnIndex is sent under "count".
		postParams.add(new BasicNameValuePair("userID", ID+""));
		postParams.add(new BasicNameValuePair("name", GID));
		postParams.add(new BasicNameValuePair("count", returnIndex+""));
		// CustomerInfoHandler gets the owner ID and cusInfo. The String from parsePullXml is
		// returned unchanged.
		String result = NetWorkUtil.getInstance().parsePullXml(ServerHost.PHOTOCUS_V4_API,  postParams,
				new CustomerInfoHandler(context,ID,cusInfo), "30102");
		return result;
	}

	/** 人网络：人推荐列表 **/
	public BaseResult reqPersonRecommendTimeLine(List<SinglePostInfo> arrTimeLines,int ID, String GID, long dbTop,int ReturnIndex,int RequestIndex, Context context) {
		Const.judgeCustomerId(context);
		List<NameValuePair> postParams = Const.getModelParams();
		postParams.add(new BasicNameValuePair("talsanorID", Customer.talsanorId+""));
		postParams.add(new BasicNameValuePair("sessionID",Customer.sessionId));
		postParams.add(new BasicNameValuePair("userID", ID+""));
		postParams.add(new BasicNameValuePair("name", GID));
		// dbTop is sent as prevID and RequestIndex as count. ReturnIndex is passed only to
		// UserTimelineHandler.
		postParams.add(new BasicNameValuePair("prevID", dbTop+""));
		postParams.add(new BasicNameValuePair("count", RequestIndex + ""));
		postParams.add(new BasicNameValuePair("requestType", "30104"));
		BaseResult baseResult=NetWorkUtil.getInstance().parsePullXml(ServerHost.PHOTOCUS_V4_API, postParams,
				new UserTimelineHandler(context, ReturnIndex,arrTimeLines,ID), "30104");
		return baseResult;
	}

	/** 人网络：达人热门帖列表 **/
	public BaseResult reqEditorTimeLine(List<SinglePostInfo> arrTimeLines,int ID, long dbTop, int ReturnIndex,int RequestIndex, Context context) {
		Const.judgeCustomerId(context);
		List<NameValuePair> postParams = Const.getModelParams();
		postParams.add(new BasicNameValuePair("talsanorID", Customer.talsanorId+""));
		postParams.add(new BasicNameValuePair("sessionID",Customer.sessionId));
		// This is the same request shape as reqPersonRecommendTimeLine without the name field,
		// under code 30163, with the same UserTimelineHandler.
		postParams.add(new BasicNameValuePair("userID", ID+""));
		postParams.add(new BasicNameValuePair("prevID", dbTop+""));
		postParams.add(new BasicNameValuePair("count", RequestIndex + ""));
		postParams.add(new BasicNameValuePair("requestType", "30163"));
		BaseResult baseResult=NetWorkUtil.getInstance().parsePullXml(ServerHost.PHOTOCUS_V4_API, postParams,
				new UserTimelineHandler(context, ReturnIndex,arrTimeLines,ID), "30163");
		return baseResult;
	}

	/** 人网络：人的帖列表 **/
	public BaseResult reqPersonPostTimeLine(
			ArrayList<SinglePostInfo> arrTimeLines, CustomerInfo cusInfo,int ID,
			String GID, long dbTop, int ReturnIndex,
			int RequestIndex, boolean firstRequest, Context context) {
		Const.judgeCustomerId(context);
		List<NameValuePair> postParams = Const.getModelParams();
		postParams.add(new BasicNameValuePair("talsanorID", Customer.talsanorId+""));
		postParams.add(new BasicNameValuePair("sessionID",Customer.sessionId));
		postParams.add(new BasicNameValuePair("userID", ID+""));
		// In this list request dbTop is sent as postID, not prevID, and GID is sent as postType.
		postParams.add(new BasicNameValuePair("postID", dbTop+""));
		postParams.add(new BasicNameValuePair("postType", GID+""));
		postParams.add(new BasicNameValuePair("count", RequestIndex + ""));
		postParams.add(new BasicNameValuePair("requestType", "30101"));
		BaseResult baseResult=NetWorkUtil.getInstance().parsePullXml(ServerHost.PHOTOCUS_V4_API, postParams,
				new HomeRecPullHandler(arrTimeLines,context,ReturnIndex), "30101");
		return baseResult;
	}

	/** 人网络：人的玩过的游戏列表 **/
	public BaseResult reqPersonRecGame(List<Game> arrTimeLines, int gameID,int userID, String GID, int RequestIndex, Context context) {
		Const.judgeCustomerId(context);
		List<NameValuePair> postParams = Const.getModelParams();
		postParams.add(new BasicNameValuePair("talsanorID", Customer.talsanorId+""));
		postParams.add(new BasicNameValuePair("sessionID",Customer.sessionId));
		// gameID is sent as a field and is also given to GameListPullHandler.
		postParams.add(new BasicNameValuePair("gameID", gameID+""));
		postParams.add(new BasicNameValuePair("userID", userID+""));
		postParams.add(new BasicNameValuePair("name", GID));
		postParams.add(new BasicNameValuePair("count", RequestIndex + ""));
		postParams.add(new BasicNameValuePair("requestType", "30107"));
		BaseResult baseResult=NetWorkUtil.getInstance().parsePullXml(ServerHost.PHOTOCUS_V4_API, postParams,
				new GameListPullHandler(arrTimeLines, context,gameID), "30107");
		return baseResult;
	}

	/** 更新手机到通讯录 **/
	public String updateContacts(Context context,String params) {
		Const.judgeCustomerId(context);
		List<NameValuePair> postParams = Const.getModelParams();
		postParams.add(new BasicNameValuePair("talsanorID", Customer.talsanorId+""));
		postParams.add(new BasicNameValuePair("sessionID",Customer.sessionId));
		// The whole params string is sent as the content field, under code 30144.
		postParams.add(new BasicNameValuePair("content",params));
		postParams.add(new BasicNameValuePair("requestType", "30144"));
		String result = NetWorkUtil.getInstance().parsePullXml(ServerHost.PHOTOCUS_V4_API, postParams,new PublicPullHandler(),"30144");
		return result;
	}

	/** 人网络：获取通讯录联系人 **/
	public BaseResult getContacts(Context context, int ReturnIndex,
			List<User> lists,int type,int RequestIndex,int index) {
		Const.judgeCustomerId(context);
		List<NameValuePair> postParams = Const.getModelParams();
		postParams.add(new BasicNameValuePair("talsanorID", Customer.talsanorId+""));
		postParams.add(new BasicNameValuePair("sessionID",Customer.sessionId));
		postParams.add(new BasicNameValuePair("type", type+""));
		// RequestIndex is sent as count and index as prevID. ReturnIndex and the lists go only to
		// ContactsJoinOrOtherHandler.
		postParams.add(new BasicNameValuePair("count", RequestIndex+""));
		postParams.add(new BasicNameValuePair("prevID", index+""));
		postParams.add(new BasicNameValuePair("requestType", "30145"));
		BaseResult baseResult=NetWorkUtil.getInstance().parsePullXml(ServerHost.PHOTOCUS_V4_API, postParams,
				new ContactsJoinOrOtherHandler(context, ReturnIndex,
						lists), "30145");
		return baseResult;
	}

	/** 获取账户金额信息 **/
	public BaseResult schAccountBalanceData(Context context, CustomerInfo customerInfo) {
		Const.judgeCustomerId(context);
		List<NameValuePair> postParams = Const.getModelParams();
		postParams.add(new BasicNameValuePair("requestType", "30140"));
		postParams.add(new BasicNameValuePair("talsanorID", Customer.talsanorId+""));
		postParams.add(new BasicNameValuePair("sessionID",Customer.sessionId));
		// BalancerPullHandler gets customerInfo along with the context.
		BaseResult baseResult=NetWorkUtil.getInstance().parsePullXml(ServerHost.PHOTOCUS_V4_API, postParams,
				new BalancerPullHandler(context ,customerInfo), "30140");
		return baseResult;
	}

	/** 发送关注验证 **/
	public String followConfirm(Context context, int userId,String content) {
		Const.judgeCustomerId(context);
		List<NameValuePair> postParams = Const.getModelParams();
		postParams.add(new BasicNameValuePair("requestType", "30151"));
		postParams.add(new BasicNameValuePair("talsanorID", Customer.talsanorId+""));
		postParams.add(new BasicNameValuePair("sessionID",Customer.sessionId));
		postParams.add(new BasicNameValuePair("userID", userId+""));
		// The content is sent as given with code 30151, with the target user as userID.
		postParams.add(new BasicNameValuePair("content", content));
		String result = NetWorkUtil.getInstance().parsePullXml(ServerHost.PHOTOCUS_V4_API, postParams,
				new PublicPullHandler(), "30151");
		return result;
	}
	
	/** 设置关注验证 **/
	public String setFollowConfirm(Context context, int requestIndex) {
		Const.judgeCustomerId(context);
		List<NameValuePair> postParams = Const.getModelParams();
		postParams.add(new BasicNameValuePair("requestType", "30154"));
		postParams.add(new BasicNameValuePair("talsanorID", Customer.talsanorId+""));
		postParams.add(new BasicNameValuePair("sessionID",Customer.sessionId));
		// requestIndex is sent under the key "type".
		postParams.add(new BasicNameValuePair("type", requestIndex+""));
		String result = NetWorkUtil.getInstance().parsePullXml(ServerHost.PHOTOCUS_V4_API, postParams,
				new PublicPullHandler(), "30154");
		return result;
	}

	/**
	 * 最近联系人
	 */
	public BaseResult getFfriendsList(Context context, int ReturnIndex,
  List<QuickContent> quickContentlists) {
		 Const.judgeCustomerId(context);
		 List<NameValuePair> postParams = Const.getModelParams();
		 postParams.add(new BasicNameValuePair("requestType", "30156"));
		 postParams.add(new BasicNameValuePair("talsanorID",Customer.talsanorId+ ""));
	     postParams.add(new BasicNameValuePair("sessionID",Customer.sessionId));
	     // ReturnIndex is sent as count, and time is always "0".
	     postParams.add(new BasicNameValuePair("count", ReturnIndex+""));
	     postParams.add(new BasicNameValuePair("time", "0"));
	     BaseResult baseResult=NetWorkUtil.getInstance().parsePullXml(ServerHost.PHOTOCUS_V4_API,postParams,
				new UserFriendsHandler(context,quickContentlists), "30156");
	      return baseResult;
	}

	/** 关注人或者移除关注人 */
	public String followOrDletePerson(int ID,Context context, String requestType) {
		Const.judgeCustomerId(context);
		List<NameValuePair> postParams = Const.getModelParams();
		// The caller's requestType string is used both as the request field and as parsePullXml's
		// code. The trailing 0 matches followPerson's call.
		postParams.add(new BasicNameValuePair("requestType", requestType));
		postParams.add(new BasicNameValuePair("talsanorID", Customer.talsanorId+""));
		postParams.add(new BasicNameValuePair("sessionID",Customer.sessionId));
		postParams.add(new BasicNameValuePair("userID",ID+""));
		String result = NetWorkUtil.getInstance().parsePullXml(ServerHost.PHOTOCUS_V4_API, postParams,
				new PublicPullHandler(), requestType,0);
		return result;
	}
	
	/** 接受或者拒绝关注请求 */
	public String acceptedOrRefuse(int pid,Context context, int type,int userID) {
		Const.judgeCustomerId(context);
		List<NameValuePair> postParams = Const.getModelParams();
		postParams.add(new BasicNameValuePair("requestType", "30153"));
		postParams.add(new BasicNameValuePair("talsanorID", Customer.talsanorId+""));
		postParams.add(new BasicNameValuePair("sessionID",Customer.sessionId));
		// pid, type and userID are sent as decimal text under code 30153, after the two session
		// fields.
		postParams.add(new BasicNameValuePair("pid",pid+""));
		postParams.add(new BasicNameValuePair("type",type+""));
		postParams.add(new BasicNameValuePair("userID",userID+""));
		String result = NetWorkUtil.getInstance().parsePullXml(ServerHost.PHOTOCUS_V4_API, postParams,
				new PublicPullHandler(), "30153");
		return result;
	}
	
	
}
