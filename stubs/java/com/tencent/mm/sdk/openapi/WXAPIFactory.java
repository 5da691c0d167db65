// Stand-in for the old WeChat SDK WXAPIFactory. WeChat is not on this device: registerApp has
// nothing to register with; handleIntent reads a response (BaseResp.EXTRA_ERR_CODE) or else a
// request (BaseReq.EXTRA_TYPE) from the intent's extras and hands it to the handler.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

public class WXAPIFactory {

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new WXAPI();
	}

	private static class WXAPI implements IWXAPI {

		@Override
		public boolean registerApp(String appId) {
			return false;
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			if (intent.hasExtra(BaseResp.EXTRA_ERR_CODE)) {
				BaseResp resp = new BaseResp();
				resp.errCode = intent.getIntExtra(BaseResp.EXTRA_ERR_CODE, 0);
				handler.onResp(resp);
				return true;
			}
			if (intent.hasExtra(BaseReq.EXTRA_TYPE)) {
				BaseReq req = new BaseReq();
				req.type = intent.getIntExtra(BaseReq.EXTRA_TYPE, 0);
				handler.onReq(req);
				return true;
			}
			return false;
		}
	}
}
