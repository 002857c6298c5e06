// Stand-in for the Umeng share SDK's platforms (not rebuilt): WeChat friends and Moments.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE
}
