/*
 * Reads frames from the chat socket until GroupChatClient.stop is set or a read fails, and turns
 * each into an XZMessage. Routing happens on a pool thread. A message whose ID has a waiting
 * callback goes to that callback alone, which is then removed; any other goes to every registered
 * XZMessageHandler. A read error, including end of stream when the socket closes, ends the loop
 * and sets the timer period to 3 s.
 */
package com.talsanor.xzm.chat.network;

import com.talsanor.xzm.util.Logs;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.Arrays;
import java.util.Set;

/**
 * 接收消息线程
 */
public class ReceivingMessage implements Runnable {
	private final String TAG = this.getClass().getSimpleName();
    private DataInputStream in;
    
    private GroupChatClient client;

    public ReceivingMessage(GroupChatClient client,DataInputStream in) {
    	this.client = client;
        this.in = in;
    }
    @Override 
    public void run() {
		try {
			while (!GroupChatClient.stop) {
				/* 读取包头 */
				byte[] head = new byte[3];
	            in.readFully(head);
	            
				// A wrong head discards those three bytes and reads the next three as a new head.
				if (!Arrays.equals(head,client.HEAD.getBytes())){
					continue;
				}
				
				/* 读取短消息ID */
				short msgID = in.readShort();
				
				/* 读取短消息加密方式 */
				byte encryptType = in.readByte();
				/* 读取短消息请求类型 */
				int requestType = in.readInt();

				/* 读取短消息正文长度 */
				int dataLength = in.readInt();
				
				/* 读取短消息正文 */
	            byte[] data = readPayload(in, dataLength);
				// As read here, a frame has no version field, so the message is built without one
				// and its version stays 0.
				final XZMessage msg = new XZMessage(msgID, encryptType, requestType, new String(data, "UTF-8"));
				Logs.e(TAG, msg.getMsgText());
				
				/* 分发消息通知到消息线程 */
				dispatchMessage(msg);
			}
    	}catch (IOException e) {
			Logs.i("Socket Exception", e.getMessage());
			GroupChatTimeTask.mTimerTime = 3000;
		} 
        
    }

    private static byte[] readPayload(DataInputStream in, int length) throws IOException {
        // A negative length is treated as a broken stream. Reading goes in pieces of at most 8192
        // bytes: a length of 20000 takes reads of up to 8192, 8192 and 3616 bytes, and an end of
        // stream before the last byte throws EOFException. A length of 0 returns an empty array.
        if (length < 0) {
            throw new IOException("Invalid message length: " + length);
        }
        byte[] chunk = new byte[8192];
        ByteArrayOutputStream buffer = new ByteArrayOutputStream(Math.min(length, chunk.length));
        int remaining = length;
        while (remaining > 0) {
            int n = in.read(chunk, 0, Math.min(chunk.length, remaining));
            if (n < 0) {
                throw new EOFException();
            }
            buffer.write(chunk, 0, n);
            remaining -= n;
        }
        return buffer.toByteArray();
    }

    /**
     * 消息分发
     * @param msg
     */
    public static void dispatchMessage(final XZMessage msg) {
    	Commmons.getIntances().getThreadPool().submit(new Runnable() {
			
			@Override
			public void run() {
				GroupChatClient.MSGCallback cb;
				synchronized (GroupChatClient.class) {
					cb = GroupChatClient.callbacks.get(msg.getMsgID());
				}
				if (cb != null) {
					try {
						cb.callback(msg);
					} finally {
						synchronized (GroupChatClient.class) {
							GroupChatClient.callbacks.remove(msg.getMsgID());
						}
					}
				} else {
					Set<XZMessageHandler> msgHandlerList = XZMessageHandlerFactory
							.getHandler();
					Logs.i("dispatchMessage size:", msgHandlerList.size() + "");
					for (XZMessageHandler msgHandler : msgHandlerList) {
						Logs.i("dispatchMessage:", msgHandler + "");
						msgHandler.handler(msg);
					}
					
				}
			}
		});

    }

}
