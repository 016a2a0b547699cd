/*
 * Chat message as stored in im_message, built from JSON by saveMessage and from rows by every
 * message query.
 */
package com.lc.ibps.components.im.model;

import java.util.Date;

/**
 * 
 * <pre> 
 * 功能说明：消息
 * </pre>
 */
public class ImMessage implements IImMessage {

	private String id;
	private String sendId;
	private String receiveId;
	private String msgType;
	private String content;
	/**
	 * saveMessage always stores the insert time here, whatever the JSON holds.
	 */
	private Date createTime;
	/**
	 * Null on save becomes the current time; rows are ordered by this value unless a page gives
	 * other sorts.
	 */
	private Date sendTime;
	/**
	 * Read flag kept as text; saveMessage stores "false" when null, and the read-marking calls set
	 * it.
	 */
	private String isSended;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getSendId() { return sendId; }
	public void setSendId(String sendId) { this.sendId = sendId; }
	public String getReceiveId() { return receiveId; }
	public void setReceiveId(String receiveId) { this.receiveId = receiveId; }
	public String getMsgType() { return msgType; }
	public void setMsgType(String msgType) { this.msgType = msgType; }
	public String getContent() { return content; }
	public Date getCreateTime() { return createTime; }
	public Date getSendTime() { return sendTime; }
	public String getIsSended() { return isSended; }
}
