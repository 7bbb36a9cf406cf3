/*
 * Keeps one TCP connection to the chat server, writes framed requests and matches replies to them
 * by message ID. send registers a callback under a free ID in the static callbacks map, then
 * writes the frame on a pool thread. A ReceivingMessage reader on the same socket decodes replies
 * and removes each callback once it has run. A failed connect or send schedules reConnectToServer,
 * which waits a second, reconnects and calls login again.
 */
package com.talsanor.xzm.chat.network;

import com.talsanor.waddr.UIApplication;
import com.talsanor.xzm.util.Logs;
import com.talsanor.xzm.vo.Customer;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.net.SocketException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;


/**
 * 群聊通信管理类
 */
public class GroupChatClient {

    // 数据包头
    public final String HEAD = "XZM";
    private Socket socket;  
    private DataOutputStream out; 
    private DataInputStream in;  
    private String host;
    private int port;
    /**
     * Static, so it is shared by every client and reader: stop() sets it to end the receive loop,
     * and the next connectToServer clears it.
     */
    public static boolean stop = false;
    public ReceivingMessage receiviingMsg;

    /**
     * Requests waiting for a reply, keyed by message ID. Every read and write of it holds the
     * GroupChatClient.class lock, and connectToServer swaps in a new map rather than clearing this
     * one.
     */
    static Map<Short, MSGCallback> callbacks = new HashMap<Short, GroupChatClient.MSGCallback>();

    public GroupChatClient(String host, int port) { 
        connectToServer(host, port); 
    } 

    /** 
     * 通过socket连接服务器，并获取输入、输出流 
     * @param host 
     * @param port 
     */ 
    private void connectToServer(String host, int port) { 
        try { 
            this.host = host;
            this.port = port;
            // Clearing stop lets the new receive loop run. The map is replaced here, and each
            // request still waiting gets a reply with no code, which its callback takes as failed.
            stop = false;
            Map<Short, MSGCallback> waiting;
            synchronized (GroupChatClient.class) {
                waiting = callbacks;
                callbacks = new HashMap<Short, GroupChatClient.MSGCallback>();
            }
            for (Map.Entry<Short, MSGCallback> entry : waiting.entrySet()) {
                entry.getValue().callback(new XZMessage(entry.getKey(), (byte) 0, 0, (short) Commmons.version, "{}"));
            }
            Logs.i("connection to server...", "host:" + host + " port:" + port);
            // The old socket is closed first, so a reader blocked on its stream gets an exception
            // and leaves its loop instead of lingering on a dead connection.
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException ignored) {
                }
            }
            socket = new Socket(host, port); 
            // 获取到Socket输出流
            out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
            // 获取到Socket输入流
            in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));  
            // Dropping the old reader makes recvMessage build a new one around the new input
            // stream.
            receiviingMsg = null;
            recvMessage();
        } catch (IOException e) {    
            Logs.e("connectToServer exception...", e.getMessage());
            // reConnectToServer calls back into this method after a one-second pause, so failed
            // connects keep being retried about a second apart until one succeeds.
            reConnectToServer(host, port);
        } 
    } 
    
    /**
     * Socket.isConnected() stays true after close(), so the closed state is checked as well.
     */
    public boolean isConnectionToService() {
        if (socket != null) {
            return socket.isConnected() && !socket.isClosed();
        }
        return false;
    }

    public void recvMessage() throws IOException{
        if(receiviingMsg == null){
            receiviingMsg = new ReceivingMessage(this, in);
        }
        Commmons.getIntances().getThreadPool().submit(receiviingMsg);
    } 

    public void send(final XZMessage msg, final MSGCallback callback) throws IOException, InterruptedException, ExecutionException {
        Commmons.getIntances().getThreadPool().submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // The callback is registered before writing so a quick reply can find it. On
                    // failure the callback gets the outgoing message back instead of a reply. The
                    // clock gives requests of one millisecond the same ID, so the next free one is
                    // taken.
                    synchronized (GroupChatClient.class) {
                        // Masking with 0x7FFF keeps IDs in 0..32767 and wraps around: if 32767 is
                        // taken, the next try is 0.
                        while (callbacks.containsKey(msg.getMsgID()))
                            msg.setMsgID((short) ((msg.getMsgID() + 1) & 0x7FFF));
                        callbacks.put(msg.getMsgID(), callback);
                    }
                    sendMessage(msg);
                } catch (Exception e) {
                    synchronized (GroupChatClient.class) {
                        callbacks.remove(msg.getMsgID());
                    }
                    callback.callback(msg);
                    e.printStackTrace();
                    reConnectToServer(host, port);  //重新连接服务器
                }
                
            }
        });
         
    }
    
    /**
     * 向服务器发送消息
     * @param msg 所要发送的消息
     * @throws SocketException 
     * @throws IOException 
     */
    synchronized void sendMessage(XZMessage msg) throws IOException, SocketException {
        // The method is synchronized, so frames from concurrent pool threads go out whole, one
        // after another. Without a stream or without a message, nothing is written and no error is
        // raised.
        if(out == null || msg == null){
            return ;
        }
      
        Logs.e("sendMessage...", HEAD + "--"+msg.getMsgID()  + "---" + msg.getEncryptType() + 
                "----" + msg.getRequestType() + "----" + msg.getVersion() + "---" + msg.getMsgText());
        // Frame layout: 3 head bytes, 2-byte ID, 1-byte encryption type, 4-byte request type,
        // 2-byte version, 4-byte body length, then the UTF-8 body, with numbers big-endian. A body
        // of "{}" gives 3+2+1+4+2+4+2 = 18 bytes.
        out.write(HEAD.getBytes());
        out.writeShort(msg.getMsgID());
        out.writeByte(msg.getEncryptType());
        out.writeInt(msg.getRequestType());
        out.writeShort(msg.getVersion());
        byte[] data = msg.getMsgText().getBytes("UTF-8");
        out.writeInt(data.length);
        out.write(data);
        out.flush();
           
    } 
    
    /**
     * 重新连接服务器
     * @param host
     * @param port
     */
    public void reConnectToServer(final String host, final int port) {
        Commmons.getIntances().getThreadPool().submit(new Runnable() {
            

            @Override
            public void run() {
                try {
                    Thread.sleep(1000);
                    connectToServer(host, port);
                    // The login runs even when the connect just failed, because connectToServer
                    // catches its own errors; its result is ignored.
                    GroupChatMethod.getIntance().login(UIApplication.context,
                            Customer.sessionId, Customer.talsanorId,
                            new GroupChatMethod.ResultCallBack() {
                                @Override
                                public void returnValue(Object obj) {

                                }
                            });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            
        });
        
    }

    /**
     * 停止socket通信，释放资源
     */
    public void stop() {
        // Closing the socket makes the reader's blocked read throw, which ends its loop; the flag
        // in finally is set even if a close fails.
        try {
            if (socket != null) {
                socket.close();
            }
            if (in != null) {
                in.close();
            }
            if (out != null) {
                out.close();
            }
        }catch(Exception e){
            
        } finally {
            stop = true;
        }
       
    }

    /**
     * Called with the server reply carrying the same ID, with the outgoing message itself when
     * sending fails, or with a reply of request type 0 and body "{}" when a reconnect drops the
     * request.
     */
    interface MSGCallback {

        public void callback(XZMessage msg);
    }

}
