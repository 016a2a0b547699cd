/*
 * User record for either user table; which table it belongs to follows isExtUser, not the class.
 */
package com.lc.ibps.components.im.model;

import java.util.Date;

/**
 * 
 * <pre> 
 * 功能说明：用户
 * </pre>
 */
public class ImUser implements IImUser {

	private String userId;
	private String userName;
	private String sign;
	private String avatar;
	private String status;
	/**
	 * Null on save becomes the current time in saveUser.
	 */
	private Date createTime;
	/**
	 * "true" selects im_ext_user through userTable; null, "", "false" or any other value select
	 * im_user.
	 */
	private String isExtUser;

	public String getUserId() { return userId; }
	public void setUserId(String userId) { this.userId = userId; }
	public String getUserName() { return userName; }
	public void setUserName(String userName) { this.userName = userName; }
	public String getSign() { return sign; }
	public void setSign(String sign) { this.sign = sign; }
	public String getAvatar() { return avatar; }
	public void setAvatar(String avatar) { this.avatar = avatar; }
	public String getStatus() { return status; }
	public void setStatus(String status) { this.status = status; }
	public Date getCreateTime() { return createTime; }
	public String getIsExtUser() { return isExtUser; }
}
