// Stand-in for the Umeng share SDK (old ShareAction API), written from UserMain's calls.
package com.umeng.socialize.bean;

/**
 * Umeng's enum has far more platforms.
 */
public enum SHARE_MEDIA {
    SINA("com.sina.weibo"),
    QQ("com.tencent.mobileqq"),
    QZONE("com.qzone"),
    DOUBAN("com.douban.frodo");

    /** Package of the platform's app. */
    public final String c_package;

    SHARE_MEDIA(String c_package) {
        this.c_package = c_package;
    }
}
