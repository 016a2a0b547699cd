/*
 * Read side of the IM data: each method builds a WHERE clause, runs it through
 * ImPersistenceService.query and returns model objects, and every *Json twin writes its partner's
 * result with the shared json helper. Message lists are ordered by sendTime unless a page supplies
 * other sorts. A few reads also change state: queryChatLog marks results read when only a receiver
 * is given, which findMsgByRecvId(recvId) inherits, and the five-argument findMsgByRelIdType
 * updates flags up to a send time. The current user comes from the supplier on each call, so it
 * may change between calls.
 */
package com.lc.ibps.components.im.service;

import com.lc.ibps.api.base.page.Page;
import com.lc.ibps.components.im.constants.Message;
import com.lc.ibps.components.im.model.IImGroup;
import com.lc.ibps.components.im.model.IImMessage;
import com.lc.ibps.components.im.model.IImGroupMember;
import com.lc.ibps.components.im.model.IImUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

import static com.lc.ibps.components.im.service.ImPersistenceService.json;
import static com.lc.ibps.components.im.service.ImPersistenceService.userTable;

/**
 * 
 * <pre> 
 * 功能说明：IM 查询服务的 JDBC 实现，经 ImPersistenceService 读库并标记已读；登录用户 Id 由调用方的登录提供
 * </pre>
 */
public class ImService implements IImService {

	/**
	 * Takes one bound argument, a userId, and matches messages sent to any group that user belongs
	 * to.
	 */
	private static final String IN_GROUPS = "receiveId in (select groupId from im_group_member where userId=?)";
	/**
	 * Both user tables combined, so a userId present in both appears twice in results.
	 */
	private static final String ALL_USERS = "(select * from im_user union all select * from im_ext_user) u";
	/**
	 * Only these names are joined into ORDER BY text, since column names cannot be bound as
	 * parameters.
	 */
	private static final Set<String> MESSAGE_PROPERTIES = Set.of("id", "sendId", "receiveId", "msgType", "content", "createTime", "sendTime", "isSended");

	private final ImPersistenceService persistence;
	private final Supplier<String> currentUserId;

	public ImService(ImPersistenceService persistence, Supplier<String> currentUserId) {
		this.persistence = persistence;
		this.currentUserId = currentUserId;
	}

	private List<IImMessage> messages(String where, Object... args) {
		// Values in args must follow the order of the ? marks in where.
		return persistence.query(IImMessage.class, "select * from im_message where " + where + " order by sendTime", args);
	}

	private static <T> T first(List<T> list) {
		// Null rather than an exception when nothing matched.
		return list.isEmpty() ? null : list.get(0);
	}

	private static boolean empty(String value) {
		// Null and "" count alike.
		return value == null || value.isEmpty();
	}

	public IImMessage getMessage(String messageId) { return first(messages("id=?", messageId)); }
	public String getMessageJson(String messageId) { return json(getMessage(messageId)); }

	/**
	 * "1=1" lets the shared helper run with no condition, returning every message.
	 */
	@Deprecated
	public List<IImMessage> findAllMsg() { return messages("1=1"); }
	@Deprecated
	public String findAllMsgJson() { return json(findAllMsg()); }

	public List<IImMessage> findMsgBySendId(String sendId) { return messages("sendId=?", sendId); }
	public String findMsgBySendIdJson(String sendId) { return json(findMsgBySendId(sendId)); }

	/**
	 * Goes through queryChatLog with an empty sender, so it returns messages sent to recvId
	 * directly or to its groups, and marks them all read.
	 */
	public List<IImMessage> findMsgByRecvId(String recvId) { return queryChatLog("", recvId, "", null); }
	public String findMsgByRecvIdJson(String recvId) { return json(findMsgByRecvId(recvId)); }

	public List<IImMessage> findMsgByRelId(String relId, String msgType) {
		// Matches messages in either direction involving relId, of the given type.
		return messages("(sendId=? or receiveId=?) and msgType=?", relId, relId, msgType);
	}
	public String findMsgByRelIdJson(String relId, String msgType) { return json(findMsgByRelId(relId, msgType)); }

	public List<IImMessage> findMsgByRecvId(String recvId, String msgType) { return messages("receiveId=? and msgType=?", recvId, msgType); }
	public String findMsgByRecvIdJson(String recvId, String msgType) { return json(findMsgByRecvId(recvId, msgType)); }

	public List<IImMessage> findMsgByType(String msgType) { return messages("msgType=?", msgType); }
	public String findMsgByTypeJson(String msgType) { return json(findMsgByType(msgType)); }

	public List<IImMessage> findMsgBySendIdType(String sendId, String msgType) { return messages("sendId=? and msgType=?", sendId, msgType); }
	public String findMsgBySendIdTypeJson(String sendId, String msgType) { return json(findMsgBySendIdType(sendId, msgType)); }

	/**
	 * Same query as findMsgByRecvId(recvId, msgType).
	 */
	public List<IImMessage> findMsgByRecvIdType(String recvId, String msgType) { return findMsgByRecvId(recvId, msgType); }
	public String findMsgByRecvIdTypeJson(String recvId, String msgType) { return json(findMsgByRecvIdType(recvId, msgType)); }

	public List<IImMessage> findMsgByRelIdType(String relId, String from, String msgType) {
		// For the group type, relId is ignored and every group message received by from is
		// returned; e.g. ("u2", "g1", "group") yields both messages to g1.
		if (Message.group.key().equals(msgType)) {
			return messages("receiveId=? and msgType=?", from, msgType);
		}
		// Otherwise the two-way conversation between relId and from.
		return messages("((sendId=? and receiveId=?) or (sendId=? and receiveId=?)) and msgType=?", relId, from, from, relId, msgType);
	}
	public String findMsgByRelIdTypeJson(String relId, String from, String msgType) { return json(findMsgByRelIdType(relId, from, msgType)); }

	public List<IImMessage> queryChatLog(String sendId, String receiveId, String msgType, Page page) {
		List<IImMessage> list = chatLog(sendId, receiveId, msgType, page);
		// Marking read only happens when sendId is empty and receiveId is not, including the "0"
		// case; one update runs per returned message, after the list was read, so returned objects
		// still show their old flag.
		if (empty(sendId) && !empty(receiveId)) {
			for (IImMessage message : list) {
				persistence.updateMessage2Readed(message.getId());
			}
		}
		return list;
	}
	public String queryChatLogJson(String sendId, String receiveId, String msgType, Page page) { return json(queryChatLog(sendId, receiveId, msgType, page)); }

	/** 聊天日志的查询条件，queryChatLog 与两个计数共用，本身不改已读状态 */
	private List<IImMessage> chatLog(String sendId, String receiveId, String msgType, Page page) {
		List<Object> args = new ArrayList<>();
		String where;
		// Read on every call, even in branches that do not use it.
		String user = currentUserId.get();
		// No sender or receiver: everything the current user sent, received or got through a
		// group.
		if (empty(sendId) && empty(receiveId)) {
			where = "(sendId=? or receiveId=? or " + IN_GROUPS + ")";
			Collections.addAll(args, user, user, user);
		} else if ("0".equals(receiveId)) {
			where = IN_GROUPS;
			args.add(user);
		} else if (empty(sendId)) {
			where = "(receiveId=? or " + IN_GROUPS + ")";
			Collections.addAll(args, receiveId, receiveId);
		} else if (empty(receiveId)) {
			where = "sendId=?";
			args.add(sendId);
		} else {
			where = "sendId=? and receiveId=?";
			Collections.addAll(args, sendId, receiveId);
		}
		// The earlier conditions are a single predicate or wrapped in parentheses, so this AND
		// narrows all of them.
		if (!empty(msgType)) {
			where += " and msgType=?";
			args.add(msgType);
		}
		String order = "sendTime";
		// Without a page the whole list is returned, ordered by sendTime.
		if (page != null) {
			List<String> sorts = new ArrayList<>();
			for (Map.Entry<String, String> sort : page.getSorts().entrySet()) {
				if (MESSAGE_PROPERTIES.contains(sort.getKey())) {
					// Any direction other than "desc", in any case, sorts ascending.
					sorts.add(sort.getKey() + ("desc".equalsIgnoreCase(sort.getValue()) ? " desc" : " asc"));
				}
			}
			// If no sort key is a message property the order stays sendTime; limit and offset are
			// appended last, matching the order their arguments are added.
			order = (sorts.isEmpty() ? order : String.join(",", sorts)) + " limit ? offset ?";
			args.add(page.getPageSize());
			// pageNo counts from 1: page 2 of size 2 gives offset 2, the third and fourth rows.
			args.add((page.getPageNo() - 1) * page.getPageSize());
		}
		return persistence.query(IImMessage.class, "select * from im_message where " + where + " order by " + order, args.toArray());
	}

	public List<IImMessage> findMsgByRecvIdType(String recvId, String from, String msgType) {
		// One direction only: from as sender, recvId as receiver.
		return messages("sendId=? and receiveId=? and msgType=?", from, recvId, msgType);
	}
	public String findMsgByRecvIdTypeJson(String recvId, String from, String msgType) { return json(findMsgByRecvIdType(recvId, from, msgType)); }

	public List<IImMessage> findMsgByRelIdType(String recvId, String from, String msgType, Date sendTime, String isSended) {
		// The list is read before the update and is not limited by sendTime, so it can hold
		// messages the update leaves untouched.
		List<IImMessage> list = findMsgByRecvIdType(recvId, from, msgType);
		persistence.updateMessage2Readed(from, recvId, msgType, sendTime, isSended);
		return list;
	}
	public String findMsgByRelIdTypeJson(String recvId, String from, String msgType, Date sendTime, String isSended) {
		return json(findMsgByRelIdType(recvId, from, msgType, sendTime, isSended));
	}

	/** 查询群，每个群带上其成员 */
	private List<IImGroup> groups(String where, Object... args) {
		// One member query per group, plus one user query per member.
		List<IImGroup> groups = persistence.query(IImGroup.class, "select * from im_group where " + where, args);
		for (IImGroup group : groups) {
			group.setMembers(findUserByGroupId(group.getGroupId()));
		}
		return groups;
	}

	public IImGroup getGroup(String groupId) { return first(groups("groupId=?", groupId)); }
	public String getGroupJson(String groupId) { return json(getGroup(groupId)); }

	public List<IImGroup> findAllGroup() { return groups("1=1"); }
	public String findAllGroupJson() { return json(findAllGroup()); }

	public List<IImGroup> findGroupByType(String groupType) { return groups("groupType=?", groupType); }
	public String findGroupByTypeJson(String groupType) { return json(findGroupByType(groupType)); }

	public List<IImGroup> findGroupByOwnerId(String ownerId) { return groups("ownerId=?", ownerId); }
	public String findGroupByOwnerIdJson(String ownerId) { return json(findGroupByOwnerId(ownerId)); }

	public List<IImGroup> findGroupByOwnerId(String ownerId, String groupType) { return groups("ownerId=? and groupType=?", ownerId, groupType); }
	public String findGroupByOwnerIdJson(String ownerId, String groupType) { return json(findGroupByOwnerId(ownerId, groupType)); }

	public IImUser getCurrUser() {
		String userId = currentUserId.get();
		IImUser user = getUser(userId, "false");
		// Looks in im_user first and falls back to im_ext_user; null if neither has the id.
		return user != null ? user : getUser(userId, "true");
	}
	public String getCurrUserJson() { return json(getCurrUser()); }

	public IImUser getUser(String userId, String isExtUser) {
		// isExtUser picks the table; only the first matching row is returned.
		return first(persistence.query(IImUser.class, "select * from " + userTable(isExtUser) + " where userId=?", userId));
	}
	public String getUserJson(String userId, String isExtUser) { return json(getUser(userId, isExtUser)); }

	public List<IImUser> findAllUser() { return persistence.query(IImUser.class, "select * from " + ALL_USERS); }
	public String findAllUserJson() { return json(findAllUser()); }

	public List<IImUser> findUser(String userName) {
		// Substring match: "avi" finds "Xavier"; % or _ inside userName act as LIKE wildcards.
		return persistence.query(IImUser.class, "select * from " + ALL_USERS + " where userName like ?", "%" + userName + "%");
	}
	public String findUserJson(String userName) { return json(findUser(userName)); }

	public List<IImUser> findUserById(String userId, String isExtUser) {
		List<IImUser> users = findUserByIds(List.of(userId), isExtUser);
		// Returns null, not an empty list, when the user is missing.
		return users.isEmpty() ? null : users;
	}
	public String findUserByIdJson(String userId, String isExtUser) { return json(findUserById(userId, isExtUser)); }

	/**
	 * One query per id, in input order; ids absent from the chosen table are skipped, so (u1, x1,
	 * u2) against im_user yields u1, u2.
	 */
	public List<IImUser> findUserByIds(List<String> userIds, String isExtUser) {
		List<IImUser> users = new ArrayList<>();
		for (String userId : userIds) {
			IImUser user = getUser(userId, isExtUser);
			if (user != null) {
				users.add(user);
			}
		}
		return users;
	}
	public String findUserByIdsJson(List<String> userIds, String isExtUser) { return json(findUserByIds(userIds, isExtUser)); }

	public List<IImUser> findUserByGroupId(String groupId) {
		List<IImUser> users = new ArrayList<>();
		for (IImGroupMember member : persistence.query(IImGroupMember.class, "select * from im_group_member where groupId=?", groupId)) {
			// Each member is looked up in the table its own isExtUser names; a member with no user
			// row adds nothing.
			users.addAll(findUserByIds(List.of(member.getUserId()), member.getIsExtUser()));
		}
		return users;
	}
	public String findUserByGroupIdJson(String groupId) { return json(findUserByGroupId(groupId)); }

	public List<IImUser> findUserByGroupId(String groupId, String isExtUser) {
		List<IImUser> users = findUserByGroupId(groupId);
		// Compares table names, so null, "" and "false" all select the same members.
		users.removeIf(user -> !userTable(user.getIsExtUser()).equals(userTable(isExtUser)));
		return users;
	}
	public String findUserByGroupIdJson(String groupId, String isExtUser) { return json(findUserByGroupId(groupId, isExtUser)); }

	public int chatLogPageTotal(String sendId, String receiveId, String msgType, int pageSize) {
		// Ceiling division: 5 messages with pageSize 2 give (5 + 1) / 2 = 3; a pageSize of 0
		// throws ArithmeticException.
		return (chatLogTotal(sendId, receiveId, msgType) + pageSize - 1) / pageSize;
	}

	/**
	 * Counts by loading every matching row without a page, and marks nothing read.
	 */
	public int chatLogTotal(String sendId, String receiveId, String msgType) { return chatLog(sendId, receiveId, msgType, null).size(); }
}
