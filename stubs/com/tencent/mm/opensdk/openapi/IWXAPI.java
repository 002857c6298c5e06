// Stand-in for the WeChat SDK (not rebuilt): the device has no WeChat app, so nothing is paid.
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelpay.PayReq;

public interface IWXAPI {
    boolean isWXAppInstalled();

    boolean sendReq(PayReq req);
}
