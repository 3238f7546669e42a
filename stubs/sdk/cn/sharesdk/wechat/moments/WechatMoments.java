/*
 * Stand-in for ShareSDK's cn.sharesdk.wechat.moments.WechatMoments platform, which no package registry serves. Only its NAME,
 * which the app passes to ShareSDK.getPlatform.
 */
package cn.sharesdk.wechat.moments;

public class WechatMoments {
    public static final String NAME = "WechatMoments";
}
