/*
 * Receives WeChat SDK callbacks through an IWXAPI handler, both on first creation and when a new
 * intent reaches the running instance. It reacts only to successful auth responses and finishes
 * itself on every path.
 */
package com.ixvevio.jfsq.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ixvevio.jfsq.pubapplication;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.w3c.dom.Element;

/**
 * WeChat hands its answer to the auth request of UserMain's bind entry here. On a successful auth
 * the server is asked for the account's unionid by the answer's code (c_lb=40), kept in
 * c_tmp_login_unionid; UserMain's onResume shows the bound notice then.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the latest delivery, so later reads of the intent
        // see this one and not the launching one.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    /**
     * Requests from WeChat need no handling here; only responses are acted on.
     */
    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Any other response type, a cancel or a failed auth skips the server call and goes
        // straight to finish.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            pubapplication app = (pubapplication) getApplication();
            // The server read runs on this thread before finish is reached, with the current user
            // and the one-time auth code as query parameters.
            String xml = app.readpubxml("c_lb=40&c_uid=" + app.c_pub_cur_user + "&c_code=" + ((SendAuth.Resp) resp).code);
            // An empty or unreadable answer leaves the unionid unchanged.
            try {
                Element root = app.xmlroot(xml);
                int tmp_error = Integer.parseInt(root.getElementsByTagName("error").item(0).getFirstChild().getNodeValue());
                if (tmp_error == 0) {
                    app.c_tmp_login_unionid = root.getElementsByTagName("c_unionid").item(0).getFirstChild().getNodeValue();
                }
            } catch (Exception e) {
            }
        }
        // Finishing on every path, success or not, keeps this entry screen from staying over the
        // one that started the auth.
        finish();
    }
}
