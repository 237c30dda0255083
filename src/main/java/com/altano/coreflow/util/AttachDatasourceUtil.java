/*
 * Maps a file name to the drawable for its type by testing the extension against fixed groups
 * (spreadsheet, document, slides, text, pdf, archive, audio, image, video), with file_default when
 * none match.
 */
package com.altano.coreflow.util;

import com.altano.coreflow.DrawableIds;

public class AttachDatasourceUtil {
	
	
	public static int getAttachDrawable(String fileName) {
		int drawableId;
		// Matching is by case-sensitive suffix, so "report.XLSX" falls through every check to
		// file_default, and "a.docx.zip" gets file_zip because only the ending counts.
		if (!fileName.endsWith(".xls") && !fileName.endsWith(".xlsx")) {
			if (!fileName.endsWith(".doc") && !fileName.endsWith(".docx")) {
				if (!fileName.endsWith(".ppt") && !fileName.endsWith(".pptx")) {
					if (fileName.endsWith(".txt")) {
						drawableId = DrawableIds.file_txt;
					} else if (fileName.endsWith(".pdf")) {
						drawableId = DrawableIds.file_pdf;
					} else if (!fileName.endsWith(".7z") && !fileName.endsWith(".zip") && !fileName.endsWith(".rar")) {
						if (!fileName.endsWith(".mp3") && !fileName.endsWith(".wav")) {
							if (!fileName.endsWith(".jpg") && !fileName.endsWith(".jpeg") && !fileName.endsWith(".png")) {
								if (fileName.endsWith(".mp4") || fileName.endsWith(".mkv")) {
									drawableId = DrawableIds.file_video;
								} else {
									drawableId = DrawableIds.file_default;
								}
							} else {
								drawableId = DrawableIds.file_image;
							}
						} else {
							drawableId = DrawableIds.file_audio;
						}
					} else {
						drawableId = DrawableIds.file_zip;
					}
				} else {
					drawableId = DrawableIds.file_ppt;
				}
			} else {
				drawableId = DrawableIds.file_word;
			}
		} else {
			drawableId = DrawableIds.file_excel;
		}
		return drawableId;
	}
	
}
