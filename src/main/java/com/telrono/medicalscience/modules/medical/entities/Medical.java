/*
 * Serializable record of one entry, passed between screens as an Intent extra; isNews defaults to
 * true, so an entry without iconUrl gets the text-only row.
 */
package com.telrono.medicalscience.modules.medical.entities;

import java.io.Serializable;

public class Medical implements Serializable {
	private static final long serialVersionUID = 1L;
	public String id;
	public String iconUrl;
	public String title;
	public String summary;
	public String body;
	public String shareUrl;
	public int readNum;
	public int commentNum;
	public String origin;
	public String categoryId;
	public String categoryName;
	public String publishTime;
	public long publishTimeMillis;
	public boolean isNews = true;

}
