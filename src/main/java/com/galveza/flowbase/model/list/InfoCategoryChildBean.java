/*
 * Adds row display data to BaseBean: a preview image, four plain-String text slots with String
 * background colors and int text colors, three attribute texts each with int text and background
 * colors, and a list of Operate actions. Compared with FlowCategoryChildBean, the text slots here
 * are Strings rather than CharSequence and there are three attributes instead of five. Every value
 * is stored by its setter and returned unchanged by its getter.
 */
package com.galveza.flowbase.model.list;

import com.galveza.flowbase.model.Operate;

import java.util.List;

/**
 * 资料分类，子元素列表
 */

public class InfoCategoryChildBean extends BaseBean {

	private String previewImg;
	/**
	 * A plain String, so no span styling can be kept in this field.
	 */
	private String mainField;
	/**
	 * The background color is held as a String beside an int text color; nothing here parses or
	 * checks it.
	 */
	private String mainFieldBgColor;
	private int mainFieldColor;
	private String firstField;
	private String firstFieldBgColor;
	private int firstFieldColor;
	private String secondField;
	private String secondFieldBgColor;
	private int secondFieldColor;
	private String thirdField;
	private String thirdFieldBgColor;
	private int thirdFieldColor;
	/**
	 * The list reference is kept as given, and getOperateList returns that same object, so a
	 * change made through either reference is seen by both.
	 */
	private List<Operate> operateList;

	/**
	 * Three attributes, each a String with int text and background colors that stay 0 until set.
	 */
	private String firstAttr;
	private int firstAttrColor;
	private int firstAttrBgColor;
	private String secondAttr;
	private int secondAttrColor;
	private int secondAttrBgColor;
	private String thirdAttr;
	private int thirdAttrColor;
	private int thirdAttrBgColor;

	public String getPreviewImg() {
		return previewImg;
	}

	public String getMainField() {
		return mainField;
	}

	public String getMainFieldBgColor() {
		return mainFieldBgColor;
	}

	public int getMainFieldColor() {
		return mainFieldColor;
	}

	public String getFirstField() {
		return firstField;
	}

	public String getFirstFieldBgColor() {
		return firstFieldBgColor;
	}

	public int getFirstFieldColor() {
		return firstFieldColor;
	}

	public String getSecondField() {
		return secondField;
	}

	public String getSecondFieldBgColor() {
		return secondFieldBgColor;
	}

	public int getSecondFieldColor() {
		return secondFieldColor;
	}

	public String getThirdField() {
		return thirdField;
	}

	public String getThirdFieldBgColor() {
		return thirdFieldBgColor;
	}

	public int getThirdFieldColor() {
		return thirdFieldColor;
	}

	public String getFirstAttr() {
		return firstAttr;
	}

	public int getFirstAttrColor() {
		return firstAttrColor;
	}

	public String getSecondAttr() {
		return secondAttr;
	}

	public int getSecondAttrColor() {
		return secondAttrColor;
	}

	public String getThirdAttr() {
		return thirdAttr;
	}

	public int getThirdAttrColor() {
		return thirdAttrColor;
	}

	public int getFirstAttrBgColor() {
		return firstAttrBgColor;
	}

	public int getSecondAttrBgColor() {
		return secondAttrBgColor;
	}

	public int getThirdAttrBgColor() {
		return thirdAttrBgColor;
	}

	public List<Operate> getOperateList() {
		return operateList;
	}

	public void setPreviewImg(String previewImg) {
		this.previewImg = previewImg;
	}

	/**
	 * Stores the String unchanged; a null argument is kept as null.
	 */
	public void setMainField(String mainField) {
		this.mainField = mainField;
	}

	public void setMainFieldBgColor(String mainFieldBgColor) {
		this.mainFieldBgColor = mainFieldBgColor;
	}

	public void setMainFieldColor(int mainFieldColor) {
		this.mainFieldColor = mainFieldColor;
	}

	public void setFirstField(String firstField) {
		this.firstField = firstField;
	}

	public void setFirstFieldBgColor(String firstFieldBgColor) {
		this.firstFieldBgColor = firstFieldBgColor;
	}

	public void setFirstFieldColor(int firstFieldColor) {
		this.firstFieldColor = firstFieldColor;
	}

	public void setSecondField(String secondField) {
		this.secondField = secondField;
	}

	public void setSecondFieldBgColor(String secondFieldBgColor) {
		this.secondFieldBgColor = secondFieldBgColor;
	}

	public void setSecondFieldColor(int secondFieldColor) {
		this.secondFieldColor = secondFieldColor;
	}

	public void setThirdField(String thirdField) {
		this.thirdField = thirdField;
	}

	public void setThirdFieldBgColor(String thirdFieldBgColor) {
		this.thirdFieldBgColor = thirdFieldBgColor;
	}

	public void setThirdFieldColor(int thirdFieldColor) {
		this.thirdFieldColor = thirdFieldColor;
	}

	public void setFirstAttr(String firstAttr) {
		this.firstAttr = firstAttr;
	}

	public void setFirstAttrColor(int firstAttrColor) {
		this.firstAttrColor = firstAttrColor;
	}

	public void setSecondAttr(String secondAttr) {
		this.secondAttr = secondAttr;
	}

	public void setSecondAttrColor(int secondAttrColor) {
		this.secondAttrColor = secondAttrColor;
	}

	public void setThirdAttr(String thirdAttr) {
		this.thirdAttr = thirdAttr;
	}

	public void setThirdAttrColor(int thirdAttrColor) {
		this.thirdAttrColor = thirdAttrColor;
	}

	/**
	 * Attribute background colors are ints, unlike the String backgrounds of the four text slots.
	 */
	public void setFirstAttrBgColor(int firstAttrBgColor) {
		this.firstAttrBgColor = firstAttrBgColor;
	}

	public void setSecondAttrBgColor(int secondAttrBgColor) {
		this.secondAttrBgColor = secondAttrBgColor;
	}

	public void setThirdAttrBgColor(int thirdAttrBgColor) {
		this.thirdAttrBgColor = thirdAttrBgColor;
	}

	/**
	 * Replaces the stored reference; after a null is passed in, getOperateList returns null.
	 */
	public void setOperateList(List<Operate> operateList) {
		this.operateList = operateList;
	}
}
