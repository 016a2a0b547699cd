/*
 * Runs both services on an in-memory H2 database with alice as the logged-in user, saves two
 * users, one group and three messages through the JSON entry points, then prints JSON query
 * results.
 */
package com.lc.ibps.components.im;

import com.lc.ibps.api.base.page.Page;
import com.lc.ibps.components.im.service.ImPersistenceService;
import com.lc.ibps.components.im.service.ImService;
import org.h2.jdbcx.JdbcDataSource;

/**
 * 
 * <pre> 
 * 功能说明：调用方示例：H2 内存库，登录用户固定为 alice，存两个用户、一个群和几条消息，打印 JSON 查询结果
 * </pre>
 */
public class ImExample {

	public static void main(String[] args) {
		JdbcDataSource dataSource = new JdbcDataSource();
		// DB_CLOSE_DELAY=-1 keeps the in-memory database alive while each call opens and closes
		// its own connection; INIT runs im.sql from the classpath.
		dataSource.setURL("jdbc:h2:mem:im;DB_CLOSE_DELAY=-1;INIT=RUNSCRIPT FROM 'classpath:im.sql'");
		ImPersistenceService persistence = new ImPersistenceService(dataSource);
		// The supplier always answers alice, so chat log queries without sender or receiver are
		// taken from alice's view.
		ImService service = new ImService(persistence, () -> "alice");

		persistence.saveUser("{\"userId\":\"alice\",\"userName\":\"Alice\",\"status\":\"online\"}");
		persistence.saveUser("{\"userId\":\"bob\",\"userName\":\"Bob\",\"isExtUser\":\"true\"}");
		persistence.saveGroupCascade("{\"groupId\":\"team\",\"groupName\":\"Team\",\"ownerId\":\"alice\",\"groupType\":\"normal\","
				+ "\"members\":[{\"userId\":\"alice\"},{\"userId\":\"bob\",\"isExtUser\":\"true\"}]}");
		persistence.saveMessageJson("{\"sendId\":\"bob\",\"receiveId\":\"alice\",\"msgType\":\"friend\",\"content\":\"Hi Alice\"}");
		persistence.saveMessageJson("{\"sendId\":\"alice\",\"receiveId\":\"team\",\"msgType\":\"group\",\"content\":\"Hello team\"}");
		persistence.saveMessageJson("{\"sendId\":\"bob\",\"receiveId\":\"team\",\"msgType\":\"group\",\"content\":\"Hello all\"}");

		// Besides printing, this marks alice's received and group messages read.
		System.out.println("alice received: " + service.findMsgByRecvIdJson("alice"));
		System.out.println("team members: " + service.findUserByGroupIdJson("team"));
		// Page 1 of size 2: the first two of alice's messages by sendTime.
		System.out.println("chat log page 1: " + service.queryChatLogJson("", "", "", new Page(1, 2)));
		System.out.println("chat log total: " + service.chatLogTotal("", "", ""));
	}
}
