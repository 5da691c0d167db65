/*
 * Receives share-result callbacks through an IWXAPI handler, shows a success or failure message in
 * the entry layout, and rewards the logged-in user on success. onCreate builds the API, registers
 * it and passes the launching intent to handleIntent, with this activity as the event handler.
 * onNewIntent does the same for each later intent, which leads to calls of onReq or onResp.
 * onOkButton simply closes the screen.
 */
package com.ralrotix.kongchepei.driver.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ralrotix.kongchepei.controller.JFUserFactory;
import com.ralrotix.kongchepei.driver.R;
import com.ralrotix.kongchepei.model.JFUser;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler
{

    public WXEntryActivity()
    {
    }

    @Override
    public void onReq(BaseReq req)
    {
        // Requests of every type fall to the default case and are ignored.
        switch(req.getType())
        {
        default:
            return;
        }
    }

    @Override
    public void onResp(BaseResp resp)
    {
        TextView messageView = (TextView)findViewById(R.id.message);
        // Only errCode 0 counts as success. The codes -4 and -2, and every other code, show the
        // same failure message.
        switch(resp.errCode)
        {
        case -4:
            messageView.setText(R.string.msg_share_to_weixin_fail);
            break;

        case -2:
            messageView.setText(R.string.msg_share_to_weixin_fail);
            break;

        case 0:
            {
                messageView.setText(R.string.msg_share_to_weixin_succ);
                // Sharing succeeded: reward the current user
                JFUser user = JFUserFactory.getInstance().getCurrentLoginUser();
                // Each success raises the user's count by 5 and saves it in the background with no
                // callback passed, so this screen never sees the outcome of the save.
                user.increaseReviewByWayBill(5);
                user.saveInBackground(null);
                break;
            }

        default:
            messageView.setText(R.string.msg_share_to_weixin_fail);
            break;
        }
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.entry);
        api = WXAPIFactory.createWXAPI(this, "", false);
        api.registerApp("");
        // api must be assigned here before any intent is handled, because onNewIntent uses the
        // same field.
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this newest intent instead of the launching
        // one.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    public void onOkButton(View view)
    {
        finish();
    }

    private IWXAPI api;
}
