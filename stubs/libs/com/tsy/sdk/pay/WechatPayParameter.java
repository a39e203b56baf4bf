// Stand-in for the unserved tsy pay SDK (com.tsy.sdk.pay): the WeChat pay request the app fills
// from the server's order.
package com.tsy.sdk.pay;

public class WechatPayParameter {

    private String appId;
    private String nonceStr;
    private String packageValue;
    private String partnerId;
    private String paySign;
    private String prepayId;
    private String signType;
    private String timestamp;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }

    public void setPackageValue(String packageValue) {
        this.packageValue = packageValue;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public void setPaySign(String paySign) {
        this.paySign = paySign;
    }

    public void setPrepayId(String prepayId) {
        this.prepayId = prepayId;
    }

    public void setSignType(String signType) {
        this.signType = signType;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
