/*
 * One im_group_member row linking a user to a group, read from JSON by saveGroupMember or from
 * rows by findUserByGroupId.
 */
package com.lc.ibps.components.im.model;

import java.util.Date;

/**
 * 
 * <pre> 
 * 功能说明：群成员记录
 * </pre>
 */
public class ImGroupMember implements IImGroupMember {

	private String id;
	private String groupId;
	private String userId;
	/**
	 * Picks the table the member is looked up in: "true" means im_ext_user, anything else im_user.
	 */
	private String isExtUser;
	private Date createTime;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getGroupId() { return groupId; }
	public void setGroupId(String groupId) { this.groupId = groupId; }
	public String getUserId() { return userId; }
	public void setUserId(String userId) { this.userId = userId; }
	public String getIsExtUser() { return isExtUser; }
	public Date getCreateTime() { return createTime; }
}
