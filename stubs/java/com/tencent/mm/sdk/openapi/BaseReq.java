// Stand-in for the old WeChat SDK BaseReq: a request WeChat sends the app. In an intent it is the
// int extra EXTRA_TYPE (the request type).
package com.tencent.mm.sdk.openapi;

public class BaseReq {
	public static final String EXTRA_TYPE = "wx_req_type";

	int type;

	public int getType() {
		return type;
	}
}
