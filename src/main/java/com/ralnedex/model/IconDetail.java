/*
 * Holds the answer-wide fields of a search (ret, msg, remainCount, allRecords, logId) next to one
 * row's regNo, intCls, tmName and applicantCn, all as text; SearchListActivity keeps these in
 * resultList.
 */
package com.ralnedex.model;

import java.io.Serializable;

/** One search result row; it travels to SearchInfoActivity as an Intent extra. */
public class IconDetail implements Serializable {
	private String ret;
	private String msg;
	private String remainCount;
	private String allRecords;
	private String logId;
	private String regNo;
	private String intCls;
	private String tmName;
	private String applicantCn;

	public void setRet(String ret) {
		this.ret = ret;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setRemainCount(String remainCount) {
		this.remainCount = remainCount;
	}

	public void setAllRecords(String allRecords) {
		this.allRecords = allRecords;
	}

	public void setLogId(String logId) {
		this.logId = logId;
	}

	/**
	 * regNo and intCls are the pair that ApiClient's info, gg and goods calls take to name one
	 * trademark.
	 */
	public String getRegNo() {
		return regNo;
	}

	public void setRegNo(String regNo) {
		this.regNo = regNo;
	}

	public String getIntCls() {
		return intCls;
	}

	public void setIntCls(String intCls) {
		this.intCls = intCls;
	}

	public String getTmName() {
		return tmName;
	}

	public void setTmName(String tmName) {
		this.tmName = tmName;
	}

	public String getApplicantCn() {
		return applicantCn;
	}

	public void setApplicantCn(String applicantCn) {
		this.applicantCn = applicantCn;
	}
}
