package com.lc.ibps.components.im.service;

import com.lc.ibps.components.im.model.IImGroup;
import com.lc.ibps.components.im.model.IImGroupMember;
import com.lc.ibps.components.im.model.IImMessage;
import com.lc.ibps.components.im.model.IImUser;

import java.util.Date;

/**
 * 
 * <pre> 
 * 功能说明：入库服务
 * </pre>
 */
public interface IImPersistenceService {
		/**
		 * Every save has two overloads: a model object or its JSON string form.
		 */
		void saveUser(IImUser user);
		void saveUser(String userJson);
		
		void saveGroupCascade(IImGroup group);
		void saveGroupCascade( String groupJson);
		
		/**
		 * Member records link a user to a group by id.
		 */
		void saveGroupMember(IImGroupMember member);
		void saveGroupMember(String memberJson);
		
		/**
		 * Only message saves return a result: the model object, or a JSON string from
		 * saveMessageJson.
		 */
		IImMessage saveMessage(String messageJson);
		String saveMessageJson(String messageJson);

		
		/**
		 * 根据消息Id更新消息为已读
		 * @param messageId
		 */
		public void updateMessage2Readed(String messageId);
		 
		 
		 /**
		  * 根据发送Id/接收Id/消息类型/发送时间更新为已读
		  * @param sendId
		  * @param receiveId
		  * @param msgType
		  * @param sendTime
		  * @param isSended
		  */
	    void updateMessage2Readed(String sendId,String receiveId,String msgType,Date sendTime,String isSended);
	    
	    


	    
	    /**
	     * 根据关系实体Id/发送Id/消息类型/发送时间更新为已读
	     * @param relId
	     * @param receiveId
	     * @param msgType
	     * @param sendTime
	     * @param isSended
	     */
	    void updateMessage2Readed(String relId,String receiveId,String msgType,String sendTime,String isSended);
	    

}
