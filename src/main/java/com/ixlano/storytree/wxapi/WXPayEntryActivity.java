/*
 * Receives WeChat's answer to a payment request. onCreate and onNewIntent pass the intent to
 * IWXAPI.handleIntent, which calls onResp; onResp turns the error code of a payment response into
 * an RxBus event and closes the activity, which has no layout of its own.
 */
package com.ixlano.storytree.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sylevo.mobile.commonlibrary.app.AppConstant;
import com.sylevo.mobile.commonlibrary.baserx.RxBusHelper;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The WeChat app returns the result of a WechatPay request here. The result goes on the RxBus as
 * "paysuccess", "payfail" or "paycancel", which MyAccoutActivity listens for.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, AppConstant.WEIXIN_APPID);
        // An intent that does not come from the WeChat app is rejected by handleIntent.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored so getIntent returns the newest intent when the activity is reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp resp) {
        // Responses of other types post nothing, but the activity still finishes.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                RxBusHelper.post("paysuccess");
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                RxBusHelper.post("paycancel");
            } else {
                // Every other error code, not only a refusal, is reported as a failed payment.
                RxBusHelper.post("payfail");
            }
        }
        finish();
    }
}
