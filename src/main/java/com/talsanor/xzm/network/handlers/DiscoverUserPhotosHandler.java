/*
 * Parses the hot photo-wall reply into a CustomerCenter. It copies the result code, server time,
 * count and next flag into a BaseResult. It then caches the wall's photo entries in slot 8, with
 * the count stored alongside. A BaseResult is created before parsing, so the caller gets a
 * non-null result even when parsing fails.
 */
package com.talsanor.xzm.network.handlers;

import android.content.Context;

import com.talsanor.xzm.chat.util.SerializeUtil;
import com.talsanor.xzm.db.service.CommonService;
import com.talsanor.xzm.entity.BaseResult;
import com.talsanor.xzm.entity.Message;
import com.talsanor.xzm.network.PullXmlHandler;
import com.talsanor.xzm.network.xmlcenter.CustomerCenter;
import com.talsanor.xzm.vo.PhotoList;

import java.io.InputStream;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class DiscoverUserPhotosHandler implements PullXmlHandler<BaseResult> {

	private Serializer serializer;

	private CommonService service;

	private Context context;

	public DiscoverUserPhotosHandler(Context context) {
		super();
		this.context = context;

	}

	@Override
	public BaseResult handle(InputStream stream, String type) {
		serializer = new Persister();
		BaseResult result = null;
		try {
			//解析
			result = new BaseResult();
			CustomerCenter cc = serializer.read(CustomerCenter.class, stream, false);
			if (cc != null) {
				Message msg = cc.getMessage();
				result.setResult(msg.getResult());
				result.setServerDt(msg.getServerDt());
				// getHotPhotoWall() is used here before parseCusInfo checks it, so a reply without
				// a photo wall throws, skips caching, and returns a result holding only the code
				// and server time.
				result.setCount(cc.getHotPhotoWall().getCount());
				// Appending "" turns the next value into text, e.g. 1 becomes "1".
				result.setNext(cc.getHotPhotoWall().getNext() + "");
				//解析发现的用户信息和图片信息
				parseCusInfo(cc.getHotPhotoWall());
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * 解析发现的用户信息和图片信息
	 * @param hotPhotoWall
	 */
	private void parseCusInfo(PhotoList hotPhotoWall) {
		// A null wall leaves the slot 8 cache untouched.
		if (hotPhotoWall != null) {
			// 保存到本地
			service = new CommonService(context);
			service.commonInsertSafeData(8,
					(byte[])SerializeUtil.serializeObject(hotPhotoWall.getPhotoWalls()),
					hotPhotoWall.getCount(),System.currentTimeMillis());
		}

	}

}
