/*
 * Parses the order JSON into a PayReq, registers the app id with the WeChat API and sends the
 * request; malformed JSON or a failed send only shows a toast.
 */
package com.ixlano.storytree.wxapi;

import android.app.Activity;
import android.widget.Toast;

import com.sylevo.mobile.commonlibrary.app.AppConstant;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信支付: hands the order that pay/paySure returned (orderInfo, the JSON of WeChat's app-pay
 * parameters appid, partnerid, prepayid, noncestr, timestamp, package, sign) to the WeChat app.
 * The result comes back to WXPayEntryActivity.
 */
public class WechatPay {

    public static void pay(Activity activity, String orderInfo) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, AppConstant.WEIXIN_APPID);
        PayReq req = new PayReq();
        try {
            JSONObject json = new JSONObject(orderInfo);
            // optString returns an empty string for a missing key, so only appid has a fallback,
            // the configured WEIXIN_APPID.
            req.appId = json.optString("appid", AppConstant.WEIXIN_APPID);
            req.partnerId = json.optString("partnerid");
            req.prepayId = json.optString("prepayid");
            req.nonceStr = json.optString("noncestr");
            req.timeStamp = json.optString("timestamp");
            req.packageValue = json.optString("package");
            req.sign = json.optString("sign");
        } catch (JSONException e) {
            Toast.makeText(activity, "订单信息有误，无法完成支付", Toast.LENGTH_SHORT).show();
            return;
        }
        // Registers the app id taken from the order, which may differ from the one the API was
        // created with.
        api.registerApp(req.appId);
        // true only means the request was handed to WeChat; the payment outcome arrives later in
        // WXPayEntryActivity.
        if (!api.sendReq(req)) {
            Toast.makeText(activity, "微信支付启动失败", Toast.LENGTH_SHORT).show();
        }
    }
}
