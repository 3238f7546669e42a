/*
 * Stand-in for ShareSDK's one-click share (cn.sharesdk.onekeyshare.OnekeyShare), which no package
 * registry serves. Only the members the app calls. show() hands the title, text and link to Android's
 * own share intent (ACTION_SEND) through Platform; the other settings are taken and not used.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

public class OnekeyShare {

    private final Platform.ShareParams params = new Platform.ShareParams();

    public void setSilent(boolean silent) {
    }

    public void setTheme(OnekeyShareTheme theme) {
    }

    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
        params.setTitle(title);
    }

    public void setTitleUrl(String titleUrl) {
    }

    public void setText(String text) {
        params.setText(text);
    }

    public void setUrl(String url) {
        params.setUrl(url);
    }

    public void setSite(String site) {
    }

    public void setSiteUrl(String siteUrl) {
    }

    public void setVenueName(String venueName) {
    }

    public void show(Context context) {
        ShareSDK.getPlatform(context, null).share(params);
    }
}
