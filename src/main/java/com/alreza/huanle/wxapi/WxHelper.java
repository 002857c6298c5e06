/*
 * Builds a WeChat API client from the app id string resource. It stops with a toast when WeChat is
 * not installed, and otherwise sends a PayReq whose prepayId is the offer's id.
 */
package com.alreza.huanle.wxapi;

import android.app.Activity;

import com.alreza.huanle.R;
import com.alreza.model.bean.RemitBean;
import com.core.lib.util.ToastUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Pays for a recharge offer in the WeChat app.
 */
public class WxHelper {
    public static void open(Activity activity, RemitBean remit) {
        String appId = activity.getString(R.string.wechat_id);
        IWXAPI api = WXAPIFactory.createWXAPI(activity, appId);
        // This check comes first so that no request is sent when the app is missing.
        if (!api.isWXAppInstalled()) {
            ToastUtils.show(R.string.wx_not_installed);
            return;
        }
        PayReq req = new PayReq();
        req.appId = appId;
        req.prepayId = remit.getId();
        api.sendReq(req);
    }
}
