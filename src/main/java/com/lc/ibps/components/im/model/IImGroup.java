/*
 * Contract for a chat group holding an owner id and a list of member users; type, creation time
 * and memo have getters only.
 */
package com.lc.ibps.components.im.model;

import java.util.Date;
import java.util.List;

public interface IImGroup {

	String getGroupId();

	void setGroupId(String groupId);

	String getGroupName();

	void setGroupName(String groupName);
	
	String getOwnerId();
	
	void setOwnerId(String ownerId);
	
	String getGroupType();

	String getAvatar();
	
	void setAvatar(String avatar);

	Date getCreateTime();

	String getMemo();
	
	List<IImUser> getMembers();
	
	void setMembers(List<IImUser>  members);
}
