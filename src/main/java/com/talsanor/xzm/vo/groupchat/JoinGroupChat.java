/*
 * Adds nothing to the code, next, receive status and server date fields it inherits.
 */
package com.talsanor.xzm.vo.groupchat;

public class JoinGroupChat extends BaseResp{

	private static final long serialVersionUID = 1L;

}
