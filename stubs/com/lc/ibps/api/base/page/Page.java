/*
 * Holds a page number, a page size and the sort directions for each property, kept in insertion
 * order.
 */
package com.lc.ibps.api.base.page;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 
 * <pre> 
 * 功能说明：平台分页类的替身（stand-in），本项目没有该平台：只含聊天日志查询读取的页码、每页条数和排序
 * </pre>
 */
public class Page {

	private int pageNo;
	private int pageSize;
	/** 属性名 -> "asc" 或 "desc"，按放入的顺序排序 */
	private Map<String, String> sorts = new LinkedHashMap<>();

	public Page(int pageNo, int pageSize) {
		this.pageNo = pageNo;
		this.pageSize = pageSize;
	}

	public int getPageNo() {
		return pageNo;
	}

	public int getPageSize() {
		return pageSize;
	}

	public Map<String, String> getSorts() {
		return sorts;
	}

	public Page addSort(String property, String direction) {
		sorts.put(property, direction);
		return this;
	}
}
