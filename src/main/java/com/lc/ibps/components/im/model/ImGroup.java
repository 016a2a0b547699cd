/*
 * Group record passed between JSON, the im_group table and callers; the shared Jackson mapper
 * fills it from JSON and from rows, including fields that have only a getter, such as groupType
 * and memo.
 */
package com.lc.ibps.components.im.model;

import java.util.Date;
import java.util.List;

/**
 * 
 * <pre> 
 * 功能说明：群
 * </pre>
 */
public class ImGroup implements IImGroup {

	private String groupId;
	private String groupName;
	private String ownerId;
	private String groupType;
	private String avatar;
	private Date createTime;
	private String memo;
	/**
	 * Not an im_group column: saveGroupCascade writes one im_group_member row per entry from its
	 * userId and isExtUser, and ImService fills it back from those rows when it reads groups.
	 */
	private List<IImUser> members;

	public String getGroupId() { return groupId; }
	public void setGroupId(String groupId) { this.groupId = groupId; }
	public String getGroupName() { return groupName; }
	public void setGroupName(String groupName) { this.groupName = groupName; }
	public String getOwnerId() { return ownerId; }
	public void setOwnerId(String ownerId) { this.ownerId = ownerId; }
	public String getGroupType() { return groupType; }
	public String getAvatar() { return avatar; }
	public void setAvatar(String avatar) { this.avatar = avatar; }
	public Date getCreateTime() { return createTime; }
	public String getMemo() { return memo; }
	public List<IImUser> getMembers() { return members; }
	public void setMembers(List<IImUser> members) { this.members = members; }
}
