package com.obmebex.sdkall.response;

/**
 * Answer of the frame server: a code and its message.
 */
public class Response {
	protected int code;
	protected String message;

	public Response(int code, String message) {
		this.code = code;
		this.message = message;
	}

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}
}
