/*
 * Base for list items: an item-type flag, a checked state and an untyped raw data object.
 */
package com.galveza.flowbase.model.list;

public class BaseBean {

	public static final int TYPE_GROUP = 0;
	public static final int TYPE_CHILD = 1;

	/**
	 * Items default to TYPE_CHILD, so a group header has to call setItemType(TYPE_GROUP) itself.
	 */
	private int itemType = TYPE_CHILD;

	public Object rawData;
	private boolean checked;

	public int getItemType() {
		return itemType;
	}

	public Object getRawData() {
		return rawData;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public void setItemType(int itemType) {
		this.itemType = itemType;
	}

	public void setRawData(Object rawData) {
        this.rawData = rawData;
    }
}
