/*
 * Opens the share dialog of the OnekeyShare library with a title, text and links. The two shorter
 * showShare overloads fill in defaults and pass everything to the seven-argument one, which
 * initialises the SDK, configures and shows the dialog, and returns it.
 */
package com.bravara.redpacket.share;

import android.content.Context;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;

import com.bravara.redpacket.R;

public class ShareBuild {
    private static ShareBuild shareBuild;

    public static ShareBuild getBuild() {
        // Created on first use and then reused; the class holds no state, so every caller shares
        // the same object.
        if (shareBuild == null) shareBuild = new ShareBuild();
        return shareBuild;
    }

    /**
     * 使用快捷分享完成分享
     */
    public OnekeyShare showShare(Context context, String title, String text) {
        return showShare(context, title, text, "http://www.redpacket.example");
    }

    public OnekeyShare showShare(Context context, String title, String text, String url) {
        // The one url serves as title link, content link and site link, with the app name as the
        // site name.
        return showShare(context, title, url, text, url, context.getString(R.string.app_name), url);
    }

    public OnekeyShare showShare(Context context, String title, String titleUrl, String text, String url, String site, String siteUrl) {
        ShareSDK.initSDK(context);
        OnekeyShare oks = new OnekeyShare();
        oks.setSilent(false);
        oks.setTheme(OnekeyShareTheme.CLASSIC); // 设置快捷分享列表的对话框样式
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        oks.setTitle(title);
        oks.setTitleUrl(titleUrl);
        oks.setText(text);
        oks.setUrl(url);
        oks.setSite(site);
        oks.setSiteUrl(siteUrl);

        oks.setVenueName(site);
        // 启动分享GUI
        oks.show(context);
        return oks;
    }
}
