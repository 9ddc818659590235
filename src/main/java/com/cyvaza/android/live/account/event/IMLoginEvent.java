/*
 * Immutable login result holding an int state, meant to be LOGIN_FAILED or LOGIN_SUCCESS though
 * not checked against them, plus an optional error message.
 */
package com.cyvaza.android.live.account.event;

public class IMLoginEvent {
	/**
	 * 登录失败
	 */
	public static final int LOGIN_FAILED = 0;

	/**
	 * 登录成功
	 */
	public static final int LOGIN_SUCCESS = 1;

	private int state;
	private String errorMsg;

	/**
	 * Leaves errorMsg null, so getErrorMsg returns null for events built this way.
	 */
	public IMLoginEvent(int state) {
		this(state, null);
	}

	public IMLoginEvent(int state, String errorMsg) {
		this.state = state;
		this.errorMsg = errorMsg;
	}

	public int getState() {
		return state;
	}

	public String getErrorMsg() {
		return errorMsg;
	}
}
