/*
 * Plain holder for four text fields of one row of the gg answer; SearchGgActivity keeps these in
 * its results list, and each row shows date, qihao, name and page.
 */
package com.ralnedex.model;

/** One gazette notice of a trademark, as the gg call lists it. */
public class ApiResponse {
	private String ggDate;
	private String ggQihao;
	private String ggName;
	private String ggPage;

	public String getGgDate() {
		return ggDate;
	}

	public void setGgDate(String ggDate) {
		this.ggDate = ggDate;
	}

	public String getGgQihao() {
		return ggQihao;
	}

	public void setGgQihao(String ggQihao) {
		this.ggQihao = ggQihao;
	}

	public String getGgName() {
		return ggName;
	}

	public void setGgName(String ggName) {
		this.ggName = ggName;
	}

	public String getGgPage() {
		return ggPage;
	}

	public void setGgPage(String ggPage) {
		this.ggPage = ggPage;
	}
}
