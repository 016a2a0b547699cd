/*
 * Tests both services against a fresh H2 database per test, seeded with three users, two groups
 * and six messages whose sendTimes 1000 to 6000 fix their order. Assertions compare comma-joined
 * ids, and read() reports which messages are flagged read, so each test can check which calls
 * change the flag.
 */
package com.lc.ibps.components.im;

import com.lc.ibps.api.base.page.Page;
import com.lc.ibps.components.im.model.IImMessage;
import com.lc.ibps.components.im.model.IImUser;
import com.lc.ibps.components.im.service.ImPersistenceService;
import com.lc.ibps.components.im.service.ImService;
import org.h2.jdbcx.JdbcDataSource;
import org.junit.Before;
import org.junit.Test;

import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import static org.junit.Assert.*;

/**
 * 
 * <pre> 
 * 功能说明：两个服务在 H2 上的测试：u1 登录，u1 与外部用户 x1 在群 g1，u2 在群 g2
 * </pre>
 */
public class ImServiceTest {

	private ImPersistenceService persistence;
	private ImService service;
	/**
	 * Mutable so a test can switch the logged-in user; the supplier reads it on every call.
	 */
	private String current = "u1";

	@Before
	public void setUp() {
		JdbcDataSource dataSource = new JdbcDataSource();
		// A random database name isolates each test; DB_CLOSE_DELAY=-1 keeps it between the
		// per-call connections.
		dataSource.setURL("jdbc:h2:mem:" + UUID.randomUUID() + ";DB_CLOSE_DELAY=-1;INIT=RUNSCRIPT FROM 'classpath:im.sql'");
		persistence = new ImPersistenceService(dataSource);
		service = new ImService(persistence, () -> current);
		persistence.saveUser("{\"userId\":\"u1\",\"userName\":\"Alice\"}");
		persistence.saveUser("{\"userId\":\"u2\",\"userName\":\"Bob\",\"isExtUser\":\"false\"}");
		persistence.saveUser("{\"userId\":\"x1\",\"userName\":\"Xavier\",\"isExtUser\":\"true\"}");
		persistence.saveGroupCascade("{\"groupId\":\"g1\",\"ownerId\":\"u1\",\"groupType\":\"normal\",\"members\":[{\"userId\":\"u1\"},{\"userId\":\"x1\",\"isExtUser\":\"true\"}]}");
		persistence.saveGroupCascade("{\"groupId\":\"g2\",\"ownerId\":\"u2\",\"groupType\":\"sys\",\"members\":[{\"userId\":\"u2\"}]}");
		message("m1", "u1", "u2", "friend", 1000);
		message("m2", "u2", "u1", "friend", 2000);
		message("m3", "u1", "g1", "group", 3000);
		message("m4", "x1", "g1", "group", 4000);
		message("m5", "u2", "u1", "friend", 5000);
		message("m6", "u2", "x1", "friend", 6000);
	}

	private void message(String id, String sendId, String receiveId, String msgType, long sendTime) {
		persistence.saveMessageJson(String.format("{\"id\":\"%s\",\"sendId\":\"%s\",\"receiveId\":\"%s\",\"msgType\":\"%s\",\"sendTime\":%d}",
				id, sendId, receiveId, msgType, sendTime));
	}

	/**
	 * Elements must be messages or users; anything else fails the cast.
	 */
	private static String ids(List<?> list) {
		return list.stream().map(o -> o instanceof IImMessage ? ((IImMessage) o).getId() : ((IImUser) o).getUserId())
				.collect(Collectors.joining(","));
	}

	private String read() {
		// findAllMsg does not mark messages read, so checking does not change the state it
		// reports.
		return ids(service.findAllMsg().stream().filter(m -> "true".equals(m.getIsSended())).collect(Collectors.toList()));
	}

	@Test
	public void usersAreStoredAndFoundInTheTableTheirFlagNames() {
		// Saving u1 again replaces it, so the count stays 3.
		persistence.saveUser("{\"userId\":\"u1\",\"userName\":\"Alicia\"}");
		assertEquals(3, service.findAllUser().size());
		// "" and null both select im_user.
		assertEquals("Alicia", service.getUser("u1", "").getUserName());
		assertNotNull(service.getUser("u1", null).getCreateTime());
		// x1 exists only in im_ext_user.
		assertNull(service.getUser("x1", "false"));
		assertEquals("x1", ids(service.findUserById("x1", "true")));
		assertNull(service.findUserById("nobody", "true"));
		assertEquals("u1,u2", ids(service.findUserByIds(List.of("u1", "x1", "u2"), null)));
		assertEquals("x1", ids(service.findUser("avi")));
		assertEquals("Alicia", service.getCurrUser().getUserName());
		current = "x1";
		assertEquals("Xavier", service.getCurrUser().getUserName());
	}

	@Test
	public void groupsCarryTheirMembersFromEachMembersTable() {
		assertEquals("u1,x1", ids(service.getGroup("g1").getMembers()));
		assertEquals("x1", ids(service.findUserByGroupId("g1", "true")));
		assertEquals("u1", ids(service.findUserByGroupId("g1", "false")));
		// saveGroupMember appends to g2 without touching u2's row.
		persistence.saveGroupMember("{\"groupId\":\"g2\",\"userId\":\"x1\",\"isExtUser\":\"true\"}");
		assertEquals("u2,x1", ids(service.findGroupByType("sys").get(0).getMembers()));
		// Saving g1 again replaces its member set with u2 alone.
		persistence.saveGroupCascade("{\"groupId\":\"g1\",\"ownerId\":\"u1\",\"members\":[{\"userId\":\"u2\"}]}");
		assertEquals("u2", ids(service.findUserByGroupId("g1")));
		assertEquals(2, service.findAllGroup().size());
		assertEquals(1, service.findGroupByOwnerId("u2").size());
		assertEquals(0, service.findGroupByOwnerId("u2", "normal").size());
		assertNull(service.getGroup("none"));
	}

	@Test
	public void savedMessageGetsItsDefaults() {
		// Missing id, sendTime and isSended are filled on save.
		IImMessage message = persistence.saveMessage("{\"sendId\":\"u1\",\"receiveId\":\"u2\",\"msgType\":\"friend\"}");
		assertEquals("false", message.getIsSended());
		assertNotNull(message.getSendTime());
		assertNotNull(message.getCreateTime());
		assertEquals(message.getSendTime(), service.getMessage(message.getId()).getSendTime());
		assertEquals(new Date(1000), service.getMessage("m1").getSendTime());
		assertNull(service.getMessage("none"));
	}

	@Test
	public void messageQueriesMatchSenderReceiverAndTypeWithoutMarkingRead() {
		// Ordered by sendTime, 1000 to 6000.
		assertEquals("m1,m2,m3,m4,m5,m6", ids(service.findAllMsg()));
		assertEquals("m2,m5,m6", ids(service.findMsgBySendId("u2")));
		assertEquals("m3,m4", ids(service.findMsgByType("group")));
		assertEquals("m1", ids(service.findMsgBySendIdType("u1", "friend")));
		assertEquals("m2,m5", ids(service.findMsgByRecvIdType("u1", "friend")));
		assertEquals("m1,m2,m5", ids(service.findMsgByRelId("u1", "friend")));
		assertEquals("m1,m2,m5", ids(service.findMsgByRelIdType("u1", "u2", "friend")));
		// For group messages relId is ignored, so u2 still sees both g1 messages.
		assertEquals("m3,m4", ids(service.findMsgByRelIdType("u2", "g1", "group")));
		assertEquals("m2,m5", ids(service.findMsgByRecvIdType("u1", "u2", "friend")));
		assertEquals("", ids(service.findMsgBySendId("none")));
		// None of the queries above changed a read flag.
		assertEquals("", read());
	}

	@Test
	public void receivedMessagesAreMarkedRead() {
		// u1 receives m2 and m5 directly and m3 and m4 through g1; all four become read.
		assertEquals("m2,m3,m4,m5", ids(service.findMsgByRecvId("u1")));
		assertEquals("m2,m3,m4,m5", read());
		persistence.updateMessage2Readed("m1");
		assertEquals("m1,m2,m3,m4,m5", read());
	}

	@Test
	public void readStateIsSetUpToTheSendTime() {
		// The list includes m5 at 5000, but only m2 at 2000 is marked.
		assertEquals("m2,m5", ids(service.findMsgByRelIdType("u1", "u2", "friend", new Date(2000), "true")));
		assertEquals("m2", read());
		// The string "5000" is read as Date(5000), reaching m5.
		persistence.updateMessage2Readed("u2", "u1", "friend", "5000", "true");
		assertEquals("m2,m5", read());
		// "false" up to 9000 clears both flags.
		persistence.updateMessage2Readed("u2", "u1", "friend", new Date(9000), "false");
		assertEquals("", read());
	}

	@Test
	public void chatLogConditions() {
		// From u1's view: m6, u2 to x1, is left out.
		assertEquals("m1,m2,m3,m4,m5", ids(service.queryChatLog("", "", "", null)));
		assertEquals("m3,m4", ids(service.queryChatLog(null, null, "group", null)));
		assertEquals("m2,m5,m6", ids(service.queryChatLog("u2", "", "", null)));
		assertEquals("m2,m5", ids(service.queryChatLog("u2", "u1", "", null)));
		assertEquals(5, service.chatLogTotal("", "", ""));
		assertEquals(3, service.chatLogPageTotal("", "", "", 2));
		// Only m1 is sent to u2, and counting marks nothing read.
		assertEquals(1, service.chatLogTotal("", "u2", ""));
		assertEquals("", read());
		// "0" returns u1's group messages and marks them read.
		assertEquals("m3,m4", ids(service.queryChatLog("", "0", "", null)));
		assertEquals("m3,m4", read());
		assertEquals("m1", ids(service.queryChatLog("", "u2", "", null)));
		assertEquals("m1,m3,m4", read());
	}

	@Test
	public void chatLogPagesUseTheSortsThatAreMessageProperties() {
		assertEquals("m3,m4", ids(service.queryChatLog("", "", "", new Page(2, 2))));
		// The second key is not a message property, so only sendId desc and sendTime desc reach
		// ORDER BY.
		Page page = new Page(1, 3).addSort("sendId", "desc").addSort("sendId; drop table im_user", "asc").addSort("sendTime", "desc");
		// x1's m4 sorts first, then u2's m5 and m2 by later sendTime; u1's messages fall past the
		// limit of 3.
		assertEquals("m4,m5,m2", ids(service.queryChatLog("", "", "", page)));
	}

	@Test
	public void jsonFormsWriteWhatTheirPartnersReturn() {
		// Dates are written as epoch milliseconds.
		assertTrue(service.getMessageJson("m1").contains("\"sendTime\":1000"));
		assertTrue(service.getGroupJson("g1").contains("\"members\":[{\"userId\":\"u1\""));
		assertEquals("null", service.findUserByIdJson("nobody", null));
		// A message with only an id and sendTime is still stored and returned.
		assertTrue(persistence.saveMessageJson("{\"id\":\"m7\",\"sendTime\":7000}").contains("\"id\":\"m7\""));
	}
}
