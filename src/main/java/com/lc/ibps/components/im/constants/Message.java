/*
 * Fixed message and presence kinds, each holding a key string equal to its constant name and a
 * display label.
 */
package com.lc.ibps.components.im.constants;

/**
 * 
 * <pre> 
 * 功能说明： 消息实体类型
 * </pre>
 */
public enum Message{
	
	online("online","在线"),
	offline("offline","离线"),
	friend("friend","私信"),
	group("group","群聊"),
	sys("sys","系统"),
	normal("normal","常规"); 
	
	private String key;
	private String label;
	
	
	Message(String _key,String _label){
		 key=_key;
		 label=_label;
	}
	
	public String key(){
		return key;
	}
	
	public String label(){
		return label;
	}
	
}
