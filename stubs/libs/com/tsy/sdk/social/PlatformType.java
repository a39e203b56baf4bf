// Stand-in for the unserved tsy social SDK (com.tsy.sdk.social): the platforms a sign-in or a
// share goes to.
package com.tsy.sdk.social;

public enum PlatformType {
    WEIXIN,
    WEIXIN_CIRCLE,
    QQ,
    SINA_WB
}
