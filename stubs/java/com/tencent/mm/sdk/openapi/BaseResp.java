// Stand-in for the old WeChat SDK BaseResp: WeChat's answer to the app (errCode 0 on success,
// negative on failure). In an intent it is the int extra EXTRA_ERR_CODE.
package com.tencent.mm.sdk.openapi;

public class BaseResp {
	public static final String EXTRA_ERR_CODE = "wx_resp_errcode";

	public int errCode;
}
