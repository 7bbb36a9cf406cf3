/*
 * Receives each incoming message that no waiting request claims; dispatch ignores the boolean.
 */
package com.talsanor.xzm.chat.network;

public interface XZMessageHandler {
    
    /**
     * 处理短消息包
     */
    public boolean handler(XZMessage msg);

}
