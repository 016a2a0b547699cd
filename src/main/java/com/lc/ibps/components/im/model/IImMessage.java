/*
 * Contract for a chat message between sender and receiver ids; content, both timestamps and the
 * sent flag have getters only.
 */
package com.lc.ibps.components.im.model;

import java.util.Date;

public interface IImMessage{

	String getId();

	void setId(String id);

	String getSendId();

	void setSendId(String sendId);
	
	String getReceiveId();
	
	void setReceiveId(String receiveId);
	
	String getMsgType();
	
	void setMsgType(String msgType);

	String getContent();

	Date getCreateTime();
	
	Date getSendTime();

	String getIsSended();
	
}
