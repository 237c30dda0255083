/*
 * Holds one file reference (name, URL, size, source name and local path) as a serializable DBFlow
 * model whose rows are written and read through AyFile_Table. saveOrUpData treats fileUrl as the
 * key: it looks up a stored row by URL, overwrites that row's fields and updates it, or else
 * inserts the given object. getJSONObject exports only the name and the URL.
 */
package com.galveza.db.entity;

import android.text.TextUtils;

import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class AyFile extends BaseModel implements Serializable {


	public final static int PREVIEW_FILE_CODE = 2233;

	/**
	 * Stays 0 until an insert writes back SQLite's row id through
	 * AyFile_Table.updateAutoIncrement.
	 */
	public long id;//自动增长id

	private String fileName;
	private String fileUrl;
	private long fileSize = 0;
	private String sourceName;

	private String filePath = "";

	// 收藏需要用的数据
	private static Object favMsg = "";

	public AyFile() {

	}

	public AyFile(String fileName, String fileUrl) {
		this.fileName = fileName;
		this.fileUrl = fileUrl;
	}

	public AyFile(String fileName, String fileUrl, long fileSize) {
		this.fileName = fileName;
		this.fileUrl = fileUrl;
		this.fileSize = fileSize;
	}

	public static void saveOrUpData(AyFile file) {
		// Without a URL there is no lookup key, so nothing is read or written.
		if (file == null || TextUtils.isEmpty(file.fileUrl))
			return;
		AyFile lastFile = new Select().from(AyFile.class)
				.where(AyFile_Table.fileUrl.is(file.fileUrl)).querySingle();
		try {
			if (lastFile != null) {// 有数据
				// Unlike AyGroup.saveOrUpData, every field is copied even when null or empty, so
				// the incoming object fully replaces the stored values.
				lastFile.fileName = file.fileName;
				lastFile.fileUrl = file.fileUrl;
				lastFile.fileSize = file.fileSize;
				lastFile.sourceName = file.sourceName;
				lastFile.filePath = file.filePath;
				lastFile.update();
				return;
			}
			// on a failed save the new record itself is removed
			lastFile = file;
			// The unique fileUrl column makes this insert fail if a row with the same URL appears
			// between the lookup and the save.
			file.save();
		} catch (Exception e) {
			e.printStackTrace();
			try {
				if (lastFile == file)
					lastFile.delete();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}

	public Object getFavMsg() {
		return favMsg;
	}

	public void setFavMsg(Object fMsg) {
		favMsg = fMsg;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFileUrl() {
		return fileUrl;
	}

	public void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}

	public long getFileSize() {
		return fileSize;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getSourceName() {
		return sourceName;
	}

	public void setSourceName(String sourceName) {
		this.sourceName = sourceName;
	}

	public JSONObject getJSONObject() {
		JSONObject obj = new JSONObject();
		try {
			// org.json drops a key whose value is null, so a missing name or URL is simply absent
			// from the result.
			obj.put("fileName", fileName);
			obj.put("fileUrl", fileUrl);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}
}
