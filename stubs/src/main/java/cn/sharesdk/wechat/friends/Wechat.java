package cn.sharesdk.wechat.friends;

/** Stand-in for ShareSDK (not served by any registry): the WeChat friends platform's name. */
public class Wechat {
    public static final String NAME = "Wechat";
}
