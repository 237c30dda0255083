/*
 * Adds row display data to BaseBean's type, checked flag and raw data: a preview image string,
 * four text slots (main, first, second and third), five attribute texts and a list of Operate
 * actions. The text slots take CharSequence, so styled text can be stored. Each slot has an int
 * text color, but its background color is a String, while the five attributes hold both colors as
 * ints, so the two kinds of background need different handling wherever they are applied.
 */
package com.galveza.flowbase.model.list;

import com.galveza.flowbase.model.Operate;

import java.util.List;

/**
 * 流程分类--子元素列表
 */

public class FlowCategoryChildBean extends BaseBean {

	private String previewImg;
	/**
	 * CharSequence rather than String, so a styled Spanned value can be kept as it is; a caller
	 * that needs a String has to call toString().
	 */
	private CharSequence mainField;
	/**
	 * The background color is held as a String, unlike the int text color beside it; nothing in
	 * this class parses or checks it.
	 */
	private String mainFieldBgColor;
	/**
	 * The int colors default to 0 when never set, so a reader cannot tell an unset color from an
	 * explicit 0.
	 */
	private int mainFieldColor;
	private CharSequence firstField;
	private String firstFieldBgColor;
	private int firstFieldColor;
	private CharSequence secondField;
	private String secondFieldBgColor;
	private int secondFieldColor;
	private CharSequence thirdField;
	private String thirdFieldBgColor;
	private int thirdFieldColor;
	/**
	 * The list is stored by reference, not copied; getAppcardBtns returns that same list, so a
	 * change made through either reference is seen by both.
	 */
	private List<Operate> appcardBtns;

	/**
	 * The five attributes all follow one pattern: String text, int text color and int background
	 * color, which stay null or 0 until set.
	 */
	private String attr1;
	private int attr1Color;
	private int attr1BgColor;
	private String attr2;
	private int attr2Color;
	private int attr2BgColor;
	private String attr3;
	private int attr3Color;
	private int attr3BgColor;
	private String attr4;
	private int attr4Color;
	private int attr4BgColor;
	private String attr5;
	private int attr5Color;
	private int attr5BgColor;

	public List<Operate> getAppcardBtns() {
		return appcardBtns;
	}

	public String getPreviewImg() {
		return previewImg;
	}

	/**
	 * Returns the stored CharSequence as it is, which may be null or styled text.
	 */
	public CharSequence getMainField() {
		return mainField;
	}

	public String getMainFieldBgColor() {
		return mainFieldBgColor;
	}

	public int getMainFieldColor() {
		return mainFieldColor;
	}

	public CharSequence getFirstField() {
		return firstField;
	}

	public String getFirstFieldBgColor() {
		return firstFieldBgColor;
	}

	public int getFirstFieldColor() {
		return firstFieldColor;
	}

	public CharSequence getSecondField() {
		return secondField;
	}

	public String getSecondFieldBgColor() {
		return secondFieldBgColor;
	}

	public int getSecondFieldColor() {
		return secondFieldColor;
	}

	public CharSequence getThirdField() {
		return thirdField;
	}

	public String getThirdFieldBgColor() {
		return thirdFieldBgColor;
	}

	public int getThirdFieldColor() {
		return thirdFieldColor;
	}

	public String getAttr1() {
		return attr1;
	}

	public int getAttr1Color() {
		return attr1Color;
	}

	public String getAttr2() {
		return attr2;
	}

	public int getAttr2Color() {
		return attr2Color;
	}

	public String getAttr3() {
		return attr3;
	}

	public int getAttr3Color() {
		return attr3Color;
	}

	public String getAttr4() {
		return attr4;
	}

	public int getAttr4Color() {
		return attr4Color;
	}

	public String getAttr5() {
		return attr5;
	}

	public int getAttr5Color() {
		return attr5Color;
	}

	public int getAttr1BgColor() {
		return attr1BgColor;
	}

	public int getAttr2BgColor() {
		return attr2BgColor;
	}

	public int getAttr3BgColor() {
		return attr3BgColor;
	}

	public int getAttr4BgColor() {
		return attr4BgColor;
	}

	public int getAttr5BgColor() {
		return attr5BgColor;
	}

	/**
	 * Keeps the caller's list reference; after a null is passed in, getAppcardBtns returns null.
	 */
	public void setAppcardBtns(List<Operate> appcardBtns) {
		this.appcardBtns = appcardBtns;
	}

	public void setPreviewImg(String previewImg) {
		this.previewImg = previewImg;
	}

	/**
	 * Accepts any CharSequence; if the caller later changes a mutable one such as a StringBuilder,
	 * what this bean returns changes too.
	 */
	public void setMainField(CharSequence mainField) {
		this.mainField = mainField;
	}

	public void setMainFieldBgColor(String mainFieldBgColor) {
		this.mainFieldBgColor = mainFieldBgColor;
	}

	public void setMainFieldColor(int mainFieldColor) {
		this.mainFieldColor = mainFieldColor;
	}

	public void setFirstField(CharSequence firstField) {
		this.firstField = firstField;
	}

	public void setFirstFieldBgColor(String firstFieldBgColor) {
		this.firstFieldBgColor = firstFieldBgColor;
	}

	public void setFirstFieldColor(int firstFieldColor) {
		this.firstFieldColor = firstFieldColor;
	}

	public void setSecondField(CharSequence secondField) {
		this.secondField = secondField;
	}

	public void setSecondFieldBgColor(String secondFieldBgColor) {
		this.secondFieldBgColor = secondFieldBgColor;
	}

	public void setSecondFieldColor(int secondFieldColor) {
		this.secondFieldColor = secondFieldColor;
	}

	public void setThirdField(CharSequence thirdField) {
		this.thirdField = thirdField;
	}

	public void setThirdFieldBgColor(String thirdFieldBgColor) {
		this.thirdFieldBgColor = thirdFieldBgColor;
	}

	public void setThirdFieldColor(int thirdFieldColor) {
		this.thirdFieldColor = thirdFieldColor;
	}

	public void setAttr1(String attr1) {
		this.attr1 = attr1;
	}

	public void setAttr1Color(int attr1Color) {
		this.attr1Color = attr1Color;
	}

	public void setAttr2(String attr2) {
		this.attr2 = attr2;
	}

	public void setAttr2Color(int attr2Color) {
		this.attr2Color = attr2Color;
	}

	public void setAttr3(String attr3) {
		this.attr3 = attr3;
	}

	public void setAttr3Color(int attr3Color) {
		this.attr3Color = attr3Color;
	}

	public void setAttr4(String attr4) {
		this.attr4 = attr4;
	}

	public void setAttr4Color(int attr4Color) {
		this.attr4Color = attr4Color;
	}

	public void setAttr5(String attr5) {
		this.attr5 = attr5;
	}

	public void setAttr5Color(int attr5Color) {
		this.attr5Color = attr5Color;
	}

	/**
	 * Attribute background setters take ints, while the background setters of the four text slots
	 * take Strings.
	 */
	public void setAttr1BgColor(int attr1BgColor) {
		this.attr1BgColor = attr1BgColor;
	}

	public void setAttr2BgColor(int attr2BgColor) {
		this.attr2BgColor = attr2BgColor;
	}

	public void setAttr3BgColor(int attr3BgColor) {
		this.attr3BgColor = attr3BgColor;
	}

	public void setAttr4BgColor(int attr4BgColor) {
		this.attr4BgColor = attr4BgColor;
	}

	public void setAttr5BgColor(int attr5BgColor) {
		this.attr5BgColor = attr5BgColor;
	}
}
