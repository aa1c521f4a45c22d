package com.ralnedex.model;

import java.io.Serializable;

/** One search result row; it travels to SearchInfoActivity as an Intent extra. */
public class IconDetail implements Serializable {
	private String appNo;
	private String title;
	private String applicant;
	private String status;
	private String agent;
	private String applyDate;
	private String publishDate;
	private String category;
	private String imageUrl;

	public void setAppNo(String appNo) {
		this.appNo = appNo;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setApplicant(String applicant) {
		this.applicant = applicant;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setAgent(String agent) {
		this.agent = agent;
	}

	public String getApplyDate() {
		return applyDate;
	}

	public void setApplyDate(String applyDate) {
		this.applyDate = applyDate;
	}

	public String getPublishDate() {
		return publishDate;
	}

	public void setPublishDate(String publishDate) {
		this.publishDate = publishDate;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
}
