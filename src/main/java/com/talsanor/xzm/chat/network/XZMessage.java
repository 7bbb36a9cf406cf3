/*
 * One message as framed on the socket: ID, encryption type, request type, version and UTF-8 text.
 * It also carries a local file path that sendMessage does not write. The ID has a setter because
 * send moves it to a free value when another waiting request already uses it.
 */
package com.talsanor.xzm.chat.network;

public class XZMessage {
    
    /* 短消息ID */
    private short msgID;
    
    /* 短消息加密方式 */
    private byte encryptType;
    
    /* 短消息请求类型 */
    private int requestType;
    
    /* 短消息版本号 */
    private short version;
    
    /* 短消息正文 */
    private String msgText;
    
    /* 文件路径 */
    private String dataPath;

	/**
	 * GroupChatClient uses this constructor for the reply it gives waiting callbacks on reconnect.
	 */
	public XZMessage(short msgID,byte encryptType,int requestType,short version,String msgText){
    	this.msgID = msgID;
    	this.encryptType = encryptType;
    	this.requestType = requestType;
    	this.version = version;
    	this.msgText = msgText;
    }
    
    /**
     * The constructors without a version leave it at 0.
     */
    public XZMessage(short msgID,byte encryptType,int requestType,String msgText){
    	this.msgID = msgID;
    	this.encryptType = encryptType;
    	this.requestType = requestType;
    	this.msgText = msgText;
    }
    
    /**
     * Only this constructor sets dataPath; otherwise it stays null until setDataPath.
     */
    public XZMessage(short msgID, byte encryptType, int requestType, String msgText, String dataPath) {
		super();
		this.msgID = msgID;
		this.encryptType = encryptType;
		this.requestType = requestType;
		this.msgText = msgText;
		this.dataPath = dataPath;
	}

	public short getMsgID() {
		return msgID;
	}

	public void setMsgID(short msgID) {
		this.msgID = msgID;
	}

	public byte getEncryptType() {
		return encryptType;
	}

	public void setEncryptType(byte encryptType) {
		this.encryptType = encryptType;
	}

	public int getRequestType() {
		return requestType;
	}

	public void setRequestType(int requestType) {
		this.requestType = requestType;
	}

	public short getVersion() {
		return version;
	}

	public void setVersion(short version) {
		this.version = version;
	}

	public String getMsgText() {
		return msgText;
	}

	public void setMsgText(String msgText) {
		this.msgText = msgText;
	}

	public String getDataPath() {
		return dataPath;
	}

	public void setDataPath(String dataPath) {
		this.dataPath = dataPath;
	}
	
}
