/*
 * Describes one sort setting: a direction string and a Rule naming the table, field, title and
 * table name to sort on. Both classes are Parcelable. InfoSort nests its Rule through
 * writeParcelable and readParcelable, so each reader must consume values in exactly the order its
 * writer produced them.
 */
package com.galveza.flowbase.model.sort;

import android.os.Parcel;
import android.os.Parcelable;

public class InfoSort implements Parcelable {
	/**
	 * These are lowercase, but InfoSortBean.changeType compares case-insensitively and stores the
	 * uppercase forms.
	 */
	public static final String TYPE_ASC = "asc"; //升序
	public static final String TYPE_DESC = "desc"; //降序

	private String type;
	private Rule rule;

	public InfoSort() {

	}

	public InfoSort(Parcel in) {
		type = in.readString();
		// Rule's class loader is passed so the Parcel can find Rule's CREATOR and rebuild the
		// nested object.
		rule = in.readParcelable(Rule.class.getClassLoader());
	}

	public static final Creator<InfoSort> CREATOR = new Creator<InfoSort>() {
		@Override
		public InfoSort createFromParcel(Parcel in) {
			return new InfoSort(in);
		}

		@Override
		public InfoSort[] newArray(int size) {
			return new InfoSort[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(type);
		// The flags are forwarded so the nested Rule is written under the same conditions as its
		// parent.
		dest.writeParcelable(rule, flags);
	}

	public static class Rule implements Parcelable {
		private String table;// 表实体
		private String field;
		private String title;//字段标题
		private String tableName;// 表名

		public Rule() {

		}

		/**
		 * Reads table, field, title and tableName in the order writeToParcel writes them;
		 * reordering either side silently swaps values between fields.
		 */
		public Rule(Parcel in) {
			table = in.readString();
			field = in.readString();
			title = in.readString();
			tableName = in.readString();
		}

		public String getField() {
			return field;
		}

		public void setField(String field) {
			this.field = field;
		}

		public String getTable() {
			return table;
		}

		public void setTable(String table) {
			this.table = table;
		}

		public String getTableName() {
			return tableName;
		}

		public void setTableName(String tableName) {
			this.tableName = tableName;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public static final Creator<Rule> CREATOR = new Creator<Rule>() {
			@Override
			public Rule createFromParcel(Parcel in) {
				return new Rule(in);
			}

			@Override
			public Rule[] newArray(int size) {
				return new Rule[size];
			}
		};

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(table);
			dest.writeString(field);
			dest.writeString(title);
			dest.writeString(tableName);
		}
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public Rule getRule() {
		return rule;
	}

	public void setRule(Rule rule) {
		this.rule = rule;
	}

}
