/*
 * Writes users, groups, group members and messages over JDBC and changes the message read flag.
 * Each JSON overload parses its text with MAPPER into the concrete model class and hands it to the
 * object overload. All SQL runs through query, which takes a fresh connection per call, binds
 * arguments in order and turns any result rows into objects through the same mapper, so ImService
 * reads through it as well. User and group saves replace by key, deleting and then inserting;
 * member and message saves only insert.
 */
package com.lc.ibps.components.im.service;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.MapperFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.json.JsonMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.lc.ibps.components.im.model.IImGroup;
import com.lc.ibps.components.im.model.IImGroupMember;
import com.lc.ibps.components.im.model.IImMessage;
import com.lc.ibps.components.im.model.IImUser;
import com.lc.ibps.components.im.model.ImGroup;
import com.lc.ibps.components.im.model.ImGroupMember;
import com.lc.ibps.components.im.model.ImMessage;
import com.lc.ibps.components.im.model.ImUser;

import javax.sql.DataSource;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 
 * <pre> 
 * 功能说明：入库服务的 JDBC 实现，表见 im.sql；JSON 与行映射共用一个 Jackson mapper
 * </pre>
 */
public class ImPersistenceService implements IImPersistenceService {

	/**
	 * Case-insensitive properties let column labels in the database's own case, such as SENDID,
	 * map to sendId; the abstract type mappings let readValue and convertValue target the
	 * interfaces by building the matching Im* class.
	 */
	static final ObjectMapper MAPPER = JsonMapper.builder().enable(MapperFeature.ACCEPT_CASE_INSENSITIVE_PROPERTIES)
			.addModule(new SimpleModule().addAbstractTypeMapping(IImUser.class, ImUser.class)
					.addAbstractTypeMapping(IImGroup.class, ImGroup.class)
					.addAbstractTypeMapping(IImGroupMember.class, ImGroupMember.class)
					.addAbstractTypeMapping(IImMessage.class, ImMessage.class))
			.build();

	/**
	 * Shared by saveGroupCascade and saveGroupMember; the argument order must follow this column
	 * list.
	 */
	private static final String MEMBER_INSERT = "insert into im_group_member (id,groupId,userId,isExtUser,createTime) values (?,?,?,?,?)";

	private final DataSource dataSource;

	public ImPersistenceService(DataSource dataSource) {
		this.dataSource = dataSource;
	}

	/**
	 * Replaces by userId inside the table chosen by isExtUser, so saving u1 again with a new name
	 * leaves one u1 row. The same userId saved once with "true" and once without ends up in both
	 * tables.
	 */
	public void saveUser(IImUser user) {
		String table = userTable(user.getIsExtUser());
		update("delete from " + table + " where userId=?", user.getUserId());
		update("insert into " + table + " (userId,userName,sign,avatar,status,createTime,isExtUser) values (?,?,?,?,?,?,?)",
				user.getUserId(), user.getUserName(), user.getSign(), user.getAvatar(), user.getStatus(),
				orNow(user.getCreateTime()), user.getIsExtUser());
	}

	public void saveUser(String userJson) {
		saveUser(read(userJson, IImUser.class));
	}

	/**
	 * Replaces the group row and its whole member set: every old member row of the group is
	 * deleted and each listed member gets a new row with a random UUID id and the current time. A
	 * null members list leaves the group with no members.
	 */
	public void saveGroupCascade(IImGroup group) {
		update("delete from im_group where groupId=?", group.getGroupId());
		update("insert into im_group (groupId,groupName,ownerId,groupType,avatar,createTime,memo) values (?,?,?,?,?,?,?)",
				group.getGroupId(), group.getGroupName(), group.getOwnerId(), group.getGroupType(), group.getAvatar(),
				orNow(group.getCreateTime()), group.getMemo());
		update("delete from im_group_member where groupId=?", group.getGroupId());
		if (group.getMembers() != null) {
			for (IImUser user : group.getMembers()) {
				update(MEMBER_INSERT, UUID.randomUUID().toString(), group.getGroupId(), user.getUserId(), user.getIsExtUser(), new Date());
			}
		}
	}

	public void saveGroupCascade(String groupJson) {
		saveGroupCascade(read(groupJson, IImGroup.class));
	}

	/**
	 * Adds a row without removing any, so saving the same user twice gives two member rows; a
	 * missing id becomes a random UUID.
	 */
	public void saveGroupMember(IImGroupMember member) {
		update(MEMBER_INSERT, member.getId() == null ? UUID.randomUUID().toString() : member.getId(), member.getGroupId(),
				member.getUserId(), member.getIsExtUser(), orNow(member.getCreateTime()));
	}

	public void saveGroupMember(String memberJson) {
		saveGroupMember(read(memberJson, IImGroupMember.class));
	}

	/**
	 * Fills a missing id first so the row can be read back by it; createTime is always now, a null
	 * sendTime becomes now and a null isSended becomes "false".
	 */
	public IImMessage saveMessage(String messageJson) {
		IImMessage message = read(messageJson, IImMessage.class);
		if (message.getId() == null) {
			message.setId(UUID.randomUUID().toString());
		}
		update("insert into im_message (id,sendId,receiveId,msgType,content,createTime,sendTime,isSended) values (?,?,?,?,?,?,?,?)",
				message.getId(), message.getSendId(), message.getReceiveId(), message.getMsgType(), message.getContent(),
				new Date(), orNow(message.getSendTime()), message.getIsSended() == null ? "false" : message.getIsSended());
		// Reading the row back returns the values as stored, e.g. a sendTime of 1000 comes back as
		// Date(1000); get(0) relies on the insert just made.
		return query(IImMessage.class, "select * from im_message where id=?", message.getId()).get(0);
	}

	public String saveMessageJson(String messageJson) {
		return json(saveMessage(messageJson));
	}

	public void updateMessage2Readed(String messageId) {
		// An unknown id updates no row and raises nothing.
		update("update im_message set isSended='true' where id=?", messageId);
	}

	public void updateMessage2Readed(String sendId, String receiveId, String msgType, Date sendTime, String isSended) {
		// Sets the given flag, which may be "false" to unmark, on every message of that sender,
		// receiver and type sent at or before sendTime; with sendTime 2000, a message sent at 2000
		// changes but one sent at 5000 does not.
		update("update im_message set isSended=? where sendId=? and receiveId=? and msgType=? and sendTime<=?",
				isSended, sendId, receiveId, msgType, sendTime);
	}

	public void updateMessage2Readed(String relId, String receiveId, String msgType, String sendTime, String isSended) {
		// Jackson turns a numeric string into epoch milliseconds, so "5000" becomes Date(5000);
		// other text follows Jackson's default date parsing.
		updateMessage2Readed(relId, receiveId, msgType, MAPPER.convertValue(sendTime, Date.class), isSended);
	}

	/** "true" 为外部用户表，其余为普通用户表 */
	static String userTable(String isExtUser) {
		return "true".equals(isExtUser) ? "im_ext_user" : "im_user";
	}

	/**
	 * Parse errors surface as IllegalArgumentException before any SQL runs.
	 */
	static <T> T read(String json, Class<T> type) {
		try {
			return MAPPER.readValue(json, type);
		} catch (JsonProcessingException e) {
			throw new IllegalArgumentException(e);
		}
	}

	/**
	 * Null is written as "null", and Dates are written as epoch milliseconds, e.g.
	 * "sendTime":1000.
	 */
	static String json(Object value) {
		try {
			return MAPPER.writeValueAsString(value);
		} catch (JsonProcessingException e) {
			throw new IllegalArgumentException(e);
		}
	}

	private static Date orNow(Date date) {
		return date == null ? new Date() : date;
	}

	void update(String sql, Object... args) {
		// A statement without a result set makes query return an empty list, which is dropped
		// here.
		query(Object.class, sql, args);
	}

	/** 执行参数化 SQL；查询时每行的列按属性名（不分大小写）映射为 type */
	<T> List<T> query(Class<T> type, String sql, Object... args) {
		// Connection and statement are closed after every call, so nothing is held between calls.
		try (Connection connection = dataSource.getConnection(); PreparedStatement statement = connection.prepareStatement(sql)) {
			for (int i = 0; i < args.length; i++) {
				// java.util.Date is bound as a Timestamp, a JDBC type that keeps the time to the
				// millisecond; other values are bound as they are.
				statement.setObject(i + 1, args[i] instanceof Date ? new Timestamp(((Date) args[i]).getTime()) : args[i]);
			}
			List<T> list = new ArrayList<>();
			// execute returns true only when the statement yields a result set, as a select does.
			if (statement.execute()) {
				try (ResultSet rs = statement.getResultSet()) {
					ResultSetMetaData columns = rs.getMetaData();
					while (rs.next()) {
						Map<String, Object> row = new HashMap<>();
						for (int i = 1; i <= columns.getColumnCount(); i++) {
							// Keys are column labels, so an alias in the select becomes the
							// property name.
							row.put(columns.getColumnLabel(i), rs.getObject(i));
						}
						// Timestamps in the row become Date properties of the target type.
						list.add(MAPPER.convertValue(row, type));
					}
				}
			}
			return list;
		} catch (SQLException e) {
			// SQL failures are rethrown unchecked with the SQLException as cause.
			throw new IllegalStateException(e);
		}
	}
}
