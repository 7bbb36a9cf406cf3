/*
 * Parses a timeline reply into a ParserCenter and returns a BaseResult with the result code and
 * paging fields. The result also carries the owner and group IDs and the photo and group timeline
 * totals. The returned timeline entries are appended to the caller's list, and the returned
 * profile is copied into the customerInfo field. The message is read before the profile, so a
 * reply without one throws, skips both the append and the copy, and handle returns null. Nothing
 * is cached.
 */
package com.talsanor.xzm.network.handlers;

import android.content.Context;

import com.talsanor.xzm.entity.BaseResult;
import com.talsanor.xzm.network.PullXmlHandler;
import com.talsanor.xzm.network.xmlcenter.Message;
import com.talsanor.xzm.network.xmlcenter.ParserCenter;
import com.talsanor.xzm.vo.CustomerInfo;
import com.talsanor.xzm.vo.group.TimeLine;

import java.io.InputStream;
import java.util.List;

import org.simpleframework.xml.core.Persister;

public class DynamicLinePullHandler implements PullXmlHandler<BaseResult> {
	private List<TimeLine>	timeLineList;
	/**
	 * With the four-argument constructor this is the caller's object and is filled in place; with
	 * the three-argument one it starts null and is created when a profile first arrives.
	 */
	private CustomerInfo	customerInfo;
	private Persister	serializer	= null;
	private Context	mContext;
	private boolean	isLocal;
	private long serverDt;

	public DynamicLinePullHandler(List<TimeLine> timeLineList,Context context,boolean isLocal) {
		this.timeLineList = timeLineList;
		this.mContext = context;
		this.isLocal = isLocal;
	}
	
	public DynamicLinePullHandler(List<TimeLine> timeLineList,CustomerInfo customer,Context context,boolean isLocal) {
		this.timeLineList = timeLineList;
		this.mContext = context;
		this.customerInfo = customer;
		this.isLocal = isLocal;
	}

	@Override
	public BaseResult handle(InputStream stream, String type) {
		// Created on first use and reused afterwards.
		if (serializer == null)
			serializer = new Persister();
		try {
			ParserCenter mc = serializer.read(ParserCenter.class, stream, false);
			if (mc != null) {
				BaseResult result = parserMessage(mc);
				parserCustomerInfo(mc);
				return result;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	// 解析服务器端返回的信息
	private BaseResult parserMessage(ParserCenter mc) {
		Message msg = mc.getMessage();
		BaseResult result = new BaseResult();
		
		result.setResult(msg.getResult());
		// next is passed through as the server's text, with no numeric conversion.
		String next = msg.getNext();
		//是否有下一页
		result.setNext(next);
		serverDt = msg.getServerDt();
		result.setServerDt(serverDt);
		result.setTalsanorId(msg.getCreateTalsanorID());
		result.setGroupId(msg.getGroupId());
		//照片时间轴总数
		result.setPhotoCount(msg.getPhotoCount());
		//群组（动态）时间轴总数
		result.setGroupCount(msg.getGroupCount());

		return result;
	}

	private void parserCustomerInfo(ParserCenter mc) {
		CustomerInfo cus = mc.getCustomerItems();
		// Entries are appended, so successive page loads accumulate in the caller's list.
		if (timeLineList != null && mc.getDynamicLineItems() != null) {
			timeLineList.addAll(mc.getDynamicLineItems());
		}

			if (cus != null) {

				// A caller-supplied object is reused, so whoever holds it sees the new values
				// after handle returns.
				if (customerInfo == null) {
					customerInfo = new CustomerInfo();
				}

			// 头像小图地址
			String avatar = cus.getAvatar() == null ? null : cus.getAvatar() + "_150";
			// 个人信息
			customerInfo.setId(cus.getId());
			customerInfo.setSessionID(cus.getSessionID());
			customerInfo.setTalsanorID(cus.getTalsanorID());
			customerInfo.setEmail(cus.getEmail());
			customerInfo.setType(cus.getType());
			customerInfo.setName(cus.getName());
			// Name and nickName both start as the server's name; the check below swaps both to the
			// server's nickName only when that name is null or empty. Example: name "" and
			// nickName "Ann" leave both set to "Ann".
			customerInfo.setNickName(cus.getName());
			if (customerInfo.getName() == null || "".equals(customerInfo.getName())) {
				customerInfo.setName(cus.getNickName());
				customerInfo.setNickName(cus.getNickName());
			}
			// Stores the "_150" small-image address built above, not the raw cus.getAvatar(); a
			// null avatar stays null.
			customerInfo.setAvatar(avatar);
			customerInfo.setTrackCount(cus.getTrackCount());
			customerInfo.setStar(cus.getStar());
			customerInfo.setMobileKey(cus.getMobileKey());
			customerInfo.setFollowStatus(cus.getFollowStatus());
			customerInfo.setFollowersCount(cus.getFollowersCount());
			customerInfo.setFollowingCount(cus.getFollowingCount());
			customerInfo.setLikeCount(cus.getLikeCount());
			customerInfo.setCover(cus.getCover());
			customerInfo.setExperience(cus.getExperience());
			customerInfo.setIntegral(cus.getIntegral());
			// Cover width and height are copied with the cover so the pair stays consistent with
			// the image address.
			customerInfo.setCoverH(cus.getCoverH());
			customerInfo.setCoverW(cus.getCoverW());
			}
	}

}
