/*
 * Represents a user in follow, fan and invite lists by reusing vo.home.PersonItem unchanged. It
 * adds no fields of its own.
 */
package com.talsanor.xzm.vo.group;

/**
 * 关注/粉丝/邀请好友列表中的用户。字段与 XML 映射沿用 vo.home.PersonItem，
 * 因此序列化后存入成员表的数据也可按 vo.home.PersonItem 读出。
 *
 */
public class PersonItem extends com.talsanor.xzm.vo.home.PersonItem {

	private static final long serialVersionUID = 1L;

	public PersonItem() {
	}

	/**
	 * Passes all eleven arguments to the superclass in the same order and does nothing else.
	 */
	public PersonItem(int talsanorID, String nickname, String cover,
			String descriptionStr, int experience, int fansCount,
			int followCount, int joinGroupCount, int likeCount, int ranking,
			long time) {
		super(talsanorID, nickname, cover, descriptionStr, experience,
				fansCount, followCount, joinGroupCount, likeCount, ranking, time);
	}
}
