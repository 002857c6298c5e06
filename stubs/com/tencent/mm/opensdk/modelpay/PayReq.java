// Stand-in for the WeChat SDK (not rebuilt): a payment request.
package com.tencent.mm.opensdk.modelpay;

public class PayReq {
    public String appId;
    public String prepayId;
}
