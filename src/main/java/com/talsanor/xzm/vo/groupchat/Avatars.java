/*
 * Declares a public class in the group chat value package that has no fields or methods.
 */
package com.talsanor.xzm.vo.groupchat;

public class Avatars {

}
