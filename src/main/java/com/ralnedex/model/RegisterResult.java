/*
 * Filled by ApiClient.register, where ret must be present and msg, apiKey and apiPassword fall
 * back to empty strings when the answer leaves them out.
 */
package com.ralnedex.model;

/** The register call's answer. */
public class RegisterResult {
	private String ret;
	private String msg;
	private String apiKey;
	private String apiPassword;

	public String getRet() {
		return ret;
	}

	public void setRet(String ret) {
		this.ret = ret;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getApiKey() {
		return apiKey;
	}

	public void setApiKey(String apiKey) {
		this.apiKey = apiKey;
	}

	public String getApiPassword() {
		return apiPassword;
	}

	public void setApiPassword(String apiPassword) {
		this.apiPassword = apiPassword;
	}
}
