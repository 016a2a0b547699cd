/*
 * Fixed user presence states, each pairing a key string that matches its constant name with a
 * display label.
 */
package com.lc.ibps.components.im.constants;

/**
 * 
 * <pre> 
 * 功能说明： 用户状态
 * </pre>
 */
public enum Status{
	
	online("online","在线"),
	hide("hide","隐身"),
	offline("offline","离线"); 
	
	private String key;
	private String label;
	
	Status(String _key,String _label){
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
