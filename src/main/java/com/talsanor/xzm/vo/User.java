package com.talsanor.xzm.vo;

/**
 * 群成员列表中的 member 元素，属性与 vo.group.User 相同
 *
 */
public class User extends com.talsanor.xzm.vo.group.User {

	private static final long serialVersionUID = 1L;
}
