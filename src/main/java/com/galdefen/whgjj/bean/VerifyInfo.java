/*
 * Carries verification data as three strings, a session id, a url and the code itself, each set
 * and read through public accessors, with BaseInfo's fields inherited.
 */
package com.galdefen.whgjj.bean;

/**
 * 验证码信息
 */
public class VerifyInfo extends BaseInfo {
	private static final long serialVersionUID = -2718356106522915210L;

	String sessionId;
	String url;
	String validatecode;

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getValidatecode() {
		return validatecode;
	}

	public void setValidatecode(String validatecode) {
		this.validatecode = validatecode;
	}
}
