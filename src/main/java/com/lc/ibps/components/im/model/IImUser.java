/*
 * Contract for a chat user with name, signature, avatar and status string; creation time and
 * external-user flag have getters only.
 */
package com.lc.ibps.components.im.model;

import java.util.Date;

public interface IImUser {

	String getUserId();

	void setUserId(String userId);
	
	String getUserName();
	
	void setUserName(String userName);
	
	String getSign();
	
	void setSign(String sign);

	String getAvatar();
	
	void setAvatar(String avatar);
	
	String getStatus();
	
	void setStatus(String status);
	
	Date getCreateTime();

	String getIsExtUser();

}
