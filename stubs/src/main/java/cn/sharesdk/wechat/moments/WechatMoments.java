package cn.sharesdk.wechat.moments;

/** Stand-in for ShareSDK (not served by any registry): the WeChat moments platform's name. */
public class WechatMoments {
    public static final String NAME = "WechatMoments";
}
