/*
 * Contract linking one user id to one group id, with an external-user flag and creation time.
 */
package com.lc.ibps.components.im.model;

import java.util.Date;

public interface IImGroupMember {

	String getId();

	void setId(String id);

	String getGroupId();

	void setGroupId(String groupId);

	String getUserId();

	void setUserId(String userId);

	String getIsExtUser();

	Date getCreateTime();

}
