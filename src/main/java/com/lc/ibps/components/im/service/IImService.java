package com.lc.ibps.components.im.service;

import com.lc.ibps.api.base.page.Page;
import com.lc.ibps.components.im.model.IImGroup;
import com.lc.ibps.components.im.model.IImMessage;
import com.lc.ibps.components.im.model.IImUser;

import java.util.Date;
import java.util.List;

/**
 * 
 * <pre> 
 * 功能说明：IM相关服务
 * </pre>
 */
public interface IImService {

	 /**
	  * 获得消息根据Id
	  * @param messageId
	  * @return
	  */
	 public IImMessage getMessage(String messageId);
	 /**
	  * 获得消息根据Id JSON字符串
	  * @param messageId
	  * @return
	  */
	 public String getMessageJson(String messageId);
	 
	 /**
	  * 查询全部消息
	  * @return
	  */
	 @Deprecated
	 public List<IImMessage> findAllMsg(); 
	 /**
	  * 查询全部消息 JSON字符串
	  * @return
	  */
	 @Deprecated
	 public String findAllMsgJson();
	 
	/**
	 * 根据发送者Id,查询自己发送的消息，接口不会返回接收者应读未读的信息
	 * @param sendId
	 * @return
	 */
	 public List<IImMessage> findMsgBySendId( String sendId)  ;
	 /**
	 * 根据发送者Id,查询自己发送的消息，接口不会返回接收者应读未读的信息 JSON字符串
	 * @param sendId
	 * @return
	 */
	 public String findMsgBySendIdJson( String sendId)  ;
	
	/**
	 * 根据接收者Id，获取发给自己的消息，调用此接口后，消息表内接收者接收的消息，会设置为已读（无论私信还是群消息）
	 * @param recvId
	 * @return
	 */
	public List<IImMessage> findMsgByRecvId( String recvId) ;
	/**
	 * 根据接收者Id，获取发给自己的消息，调用此接口后，消息表内接收者接收的消息，会设置为已读（无论私信还是群消息）JSON字符串
	 * @param recvId
	 * @return
	 */
	public String findMsgByRecvIdJson( String recvId) ;
	
	/**
	 * 查询与自己相关的消息，接口不会返回接收者应读未读的信息
	 * @param relId
	 * @return
	 */
	 public List<IImMessage> findMsgByRelId( String relId,String msgType) ;
	 /**
	 * 查询与自己相关的消息，接口不会返回接收者应读未读的信息 JSON字符串
	 * @param relId
	 * @return
	 */
	 public String findMsgByRelIdJson( String relId,String msgType) ;

	 
	/**
	 * 根据接收者Id和消息类型查询，接口不会返回接收者应读未读的信息
	 * @param recvId
	 * @param msgType
	 * @return
	 */
	public List<IImMessage> findMsgByRecvId( String recvId , String msgType) ;
	/**
	 * 根据接收者Id和消息类型查询，接口不会返回接收者应读未读的信息 JSON字符串
	 * @param recvId
	 * @param msgType
	 * @return
	 */
	public String findMsgByRecvIdJson( String recvId , String msgType) ;
	
	
	/**
	 * 根据消息类型查询，接口不会返回接收者应读未读的信息
	 * @param msgType
	 * @return
	 */
	public List<IImMessage> findMsgByType( String msgType); 
	/**
	 * 根据消息类型查询，接口不会返回接收者应读未读的信息 JSON字符串
	 * @param msgType
	 * @return
	 */
	public String findMsgByTypeJson( String msgType) ;
	
	
	/**
	 * 根据发送者Id和消息类型查询，接口不会返回接收者应读未读的信息
	 * @param sendId
	 * @param msgType
	 * @return
	 */
	public List<IImMessage> findMsgBySendIdType( String sendId , String msgType) ;
	/**
	 * 根据发送者Id和消息类型查询，接口不会返回接收者应读未读的信息 JSON字符串
	 * @param sendId
	 * @param msgType
	 * @return
	 */
	public String findMsgBySendIdTypeJson( String sendId , String msgType) ;

	
	/**
	 * 根据接收者Id和消息类型查询
	 * @param recvId
	 * @param msgType
	 * @return
	 */
	public List<IImMessage> findMsgByRecvIdType( String recvId , String msgType) ;
	/**
	 * 根据接收者Id和消息类型查询 JSON字符串
	 * @param recvId
	 * @param msgType
	 * @return
	 */
	public String findMsgByRecvIdTypeJson( String recvId , String msgType) ;

	 
	/**
	 * 根据关系人员Id和消息类型查询，接口不会返回接收者应读未读的信息
	 * @param relId
	 * @param msgType
	 * @return
	 */
	public List<IImMessage> findMsgByRelIdType( String relId,String from, String msgType) ;
	/**
	 * 根据关系人员Id和消息类型查询，接口不会返回接收者应读未读的信息  JSON字符串
	 * @param relId
	 * @param msgType
	 * @return
	 */
	public String findMsgByRelIdTypeJson( String relId,String from, String msgType) ;
	
	
	/**
	 * 查询聊天日志 ，分页查询
	 * @param sendId "" 查自己发出和接收的消息
	 * @param receiveId "" 查自己发出和接收的消息
	 * @param msgType "" 查所有
	 * @return
	 * 消息查询（可查询分页查询，排序，查单方消息可以传递receiveId，查双方谈话记录传递 sendId+receiveId）：
	(1)传递分页参数为空即可查全部
	(2)传递的 receiveId 不空，则 sendId 必须为空，将返回该接收人的消息 （无论私信还是群消息） 接收者即使登录系统又未读消息，调用此接口后，消息表内接收者接收的消息，会设置为已读
	(3)传递的 sendId 不空，则 receiveId 必须为空，将返回该发送人的消息  （发给多人） 发送的消息不会更新状态
	(4)传递的 sendId 不空，receiveId 也不空，则将返回该发送人给该接收人的消息  ，
		(5)sorts 指定排序参数,字段属性名，如果指定了sort [{"createTime":"asc"},{"sendId":"desc"}...]
		(6)msgType empty 查所有 否则查询指定类型消息
		(7)receiveId = 0 ,查自己的群聊 ，指定群Id查该群消息 （群消息只能：这样查  从群头 开始往后查，因为{sendId:,receiveId:groupId ,msgType:"group"} ） 接收者即使登录系统又未读消息，调用此接口后，消息表内接收者接收的消息，会设置为已读
	 */
	//返回翻页后的聊天日志
	public List<IImMessage> queryChatLog( String sendId , String  receiveId, String msgType,Page page) ;
	 
	//返回翻页后的聊天日志 JSON字符串
	public String queryChatLogJson( String sendId , String  receiveId, String msgType,Page page) ;
	
	
	/**
	 * 查询应当相关人员消息，接口不会返回接收者应读未读的信息
	 * @param recvId
	 * @param from
	 * @param msgType
	 * @return
	 */
	public List<IImMessage> findMsgByRecvIdType( String recvId , String from, String msgType) ;
	/**
	 * 查询应当相关人员消息，接口不会返回接收者应读未读的信息  JSON字符串
	 * @param recvId
	 * @param from
	 * @param msgType
	 * @return
	 */
	public String findMsgByRecvIdTypeJson( String recvId , String from, String msgType) ;
	
	
	/**
	 * 某人的全部消息，并设置已读
	 * @param recvId
	 * @param from
	 * @param msgType
	 * @param sendTime
	 * @param isSended
	 * @return
	 */
	public List<IImMessage> findMsgByRelIdType( String recvId , String from, String msgType,Date sendTime,String isSended) ;
	/**
	 * 某人的全部消息，并设置已读 JSON 字符串
	 * @param recvId
	 * @param from
	 * @param msgType
	 * @param sendTime
	 * @param isSended
	 * @return
	 */
	public String findMsgByRelIdTypeJson( String recvId , String from, String msgType,Date sendTime,String isSended) ;
	    
	    
	    
	    
	    
	    
		 // ------------------------ 群及消息 相关 start
	 
	    /**
	     * 通过群Id获取群
	     * @param groupId
	     * @return
	     */
	    public IImGroup getGroup(String groupId);
	    /**
	     * 通过群Id获取群  JSON字符串
	     * @param groupId
	     * @return
	     */
	    public String getGroupJson(String groupId);
	    
	    /**
	     * 查询全部群组
	     * @return
	     */
	    public List<IImGroup> findAllGroup();
	    /**
	     * 查询全部群组  JSON字符串
	     * @return
	     */
	    public String findAllGroupJson();
	    
	    
	    /**
	     * 根据群类型查询
	     * @param groupType
	     * @return
	     */
	    public List<IImGroup> findGroupByType(String groupType);
	    /**
	     * 根据群类型查询  JSON字符串
	     * @param groupType
	     * @return
	     */
	    public String findGroupByTypeJson(String groupType);
	    
	    
	    /**
	     * 查询自己创建的群
	     * @param ownerId
	     * @return
	     */
	    public List<IImGroup> findGroupByOwnerId(String ownerId);
	    /**
	     * 查询自己创建的群 JSON字符串
	     * @param ownerId
	     * @return
	     */
	    public String findGroupByOwnerIdJson(String ownerId);
	    
	    
	    /**
	     * 查询自己创建的指定类型群
	     * @param ownerId
	     * @param groupType
	     * @return
	     */
	    public List<IImGroup> findGroupByOwnerId(String ownerId,String groupType);
	    /**
	     * 查询自己创建的指定类型群 JSON字符串
	     * @param ownerId
	     * @param groupType
	     * @return
	     */
	    public String findGroupByOwnerIdJson(String ownerId,String groupType);

	    
	    
	    
	    /**
	     * 登录用户
	     * @return
	     */
	    public IImUser getCurrUser();
	    /**
	     * 登录用户  JSON字符串
	     * @return
	     */
	    public String getCurrUserJson();
	    /**
	     * 通过用户Id获取用户，isExtUser 为false空，表示默认从普通用户表查询，true从外部用户表查询
	     * @param userId
	     * @param isExtUser
	     * @return
	     */
	    public IImUser getUser(String userId, String isExtUser);
	    /**
	     * 通过用户Id获取用户，isExtUser 为false空，表示默认从普通用户表查询，true从外部用户表查询 JSON字符串
	     * @param userId
	     * @param isExtUser
	     * @return
	     */
	    public String getUserJson(String userId, String isExtUser);
	    
	    
	    /**
	     * 查询全部用户(含外部用户表) ，同IIMWebSocketService 的user集合 ，如果需要实时用户状态，需要使用该接口
	     * @return
	     */
	    public List<IImUser> findAllUser();
	    /**
	     * 查询全部用户(含外部用户表) ，同IIMWebSocketService 的user集合  ，如果需要实时用户状态，需要使用该接口 JSON字符串
	     * @return
	     */
	    public String findAllUserJson();
	    
	    /**
	     * 根据用户名查询用户(含外部用户)
	     * @param userName
	     * @return
	     */
	    public List<IImUser> findUser(String userName);
	    /**
	     * 根据用户名查询用户(含外部用户) JSON字符串
	     * @param userName
	     * @return
	     */
	    public String findUserJson(String userName);
	    
	    /**
	     * 查找指定用户是否存在  用于检测用户是否存在
	     * @param userId
	     * @param isExtUser 为false空，表示默认从普通用户表查询，true从外部用户表查询
	     * @return  存在返回该user，不存在返回null
	     */
	    public List<IImUser> findUserById(String userId,String isExtUser);
	    /**
	     * 查找指定用户是否存在  用于检测用户是否存在 JSON字符串
	     * @param userId
	     * @param isExtUser 为false空，表示默认从普通用户表查询，true从外部用户表查询
	     * @return  存在返回该user，不存在返回null
	     */
	    public String findUserByIdJson(String userId,String isExtUser);
	    
	    /**
	     * 根据用户ID集合查询用户，可批量查找出不存在的用户，清空列表后，不存在的用户作为新群成员
	     * @param userIds
	     * @param isExtUser 为false空，表示默认从普通用户表查询，true从外部用户表查询
	     * @return  返回用户列表，不存在的用户不返回
	     */
	    public List<IImUser> findUserByIds(List<String> userIds,String isExtUser);
	    /**
	     * 根据用户ID集合查询用户 JSON字符串
	     * @param userIds
	     * @param isExtUser 为false空，表示默认从普通用户表查询，true从外部用户表查询
	     * @return  返回用户列表，不存在的用户不返回
	     */
	    public String findUserByIdsJson(List<String> userIds,String isExtUser);
	    
	    
	    /**
	     * 根据组ID查询组成员成员
	     * @param groupId
	     * @return
	     */
	    public List<IImUser> findUserByGroupId(String groupId);
	    /**
	     * 根据组ID查询组成员成员 JSON字符串
	     * @param groupId
	     * @return
	     */
	    public String findUserByGroupIdJson(String groupId);
	    
	    
	    
	    
	    /**
	     * 根据组ID查询组成员成员
	     * @param groupId
	     * @param isExtUser 为false空，表示默认从普通用户表查询，true从外部用户表查询
	     * @return
	     */
	    public List<IImUser> findUserByGroupId(String groupId,String isExtUser);
	    /**
	     * 根据组ID查询组成员成员 JSON字符串
	     * @param groupId
	     * @param isExtUser 为false空，表示默认从普通用户表查询，true从外部用户表查询
	     * @return
	     */
	    public String findUserByGroupIdJson(String groupId,String isExtUser);
	    
	    /**
	     * 查询消息分页，pageSize 必须传递不能为空等于0，性能等同与 查询所有分页
	     * @param sendId
	     * @param receiveId
	     * @param msgType
	     * @param pageSize
	     * @return
	     */
	    public int  chatLogPageTotal( String sendId ,String  receiveId,String msgType,int pageSize);
	    
	    /**
	     * 查询消息总记录数
	     * @param sendId
	     * @param receiveId
	     * @param msgType
	     * @return
	     */
	    public int  chatLogTotal( String sendId ,String  receiveId,String msgType);
	 
	 // ------------------------ 群及消息 相关 end
}
