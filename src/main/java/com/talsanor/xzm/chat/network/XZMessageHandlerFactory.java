/*
 * Static registry of the XZMessageHandler instances that dispatchMessage sends unclaimed messages
 * to; callers add and remove their handlers here.
 */
package com.talsanor.xzm.chat.network;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class XZMessageHandlerFactory {

    /**
     * Global registry. It holds each equal handler once; a dispatch iterates a snapshot, so screens
     * may add or remove handlers meanwhile.
     */
    private static Set<XZMessageHandler> msgHandler = new CopyOnWriteArraySet<XZMessageHandler>();
    
    /**
     * Returns the registry itself, not a copy, so changes made through it affect dispatch.
     */
    public static Set<XZMessageHandler> getHandler() {
        return XZMessageHandlerFactory.msgHandler;
    }
    
    public static void removeAllMessageHandler() {
        XZMessageHandlerFactory.msgHandler.clear();
    }
    
    public static void addMessageHandler(XZMessageHandler handler) {
    	if(handler != null){
    		// Removing first and then adding puts the handler at the end of the iteration order,
    		// since this set iterates in insertion order and add ignores an equal element.
    		XZMessageHandlerFactory.removeMessageHandler(handler);
    		XZMessageHandlerFactory.msgHandler.add(handler);
    	}
    }
    
    public static void removeMessageHandler(XZMessageHandler handler) {
    	if(handler != null){
    		XZMessageHandlerFactory.msgHandler.remove(handler);
    	}
    }

    public static boolean getMessageHandler(XZMessageHandler handler) {
        return XZMessageHandlerFactory.msgHandler != null
                && XZMessageHandlerFactory.msgHandler.contains(handler);
    }
    
}
