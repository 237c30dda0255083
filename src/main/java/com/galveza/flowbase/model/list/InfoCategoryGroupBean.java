/*
 * A group header holding a title and a list of BaseBean children; it keeps BaseBean's TYPE_CHILD
 * default unless setItemType(TYPE_GROUP) is called.
 */
package com.galveza.flowbase.model.list;

import java.util.List;

/**
 * 资料列表状态分组头
 */

public class InfoCategoryGroupBean extends BaseBean {

	/**
	 * 标题
	 */
	private String title;
	/**
	 * 子元素列表
	 */
	private List<BaseBean> childs;

	public List<BaseBean> getChilds() {
		return childs;
	}

	public String getTitle() {
		return title;
	}

	public void setChilds(List<BaseBean> childs) {
		this.childs = childs;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
