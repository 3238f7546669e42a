/*
 * Stand-in for ShareSDK's cn.sharesdk.framework.Platform (and its ShareParams), which no package
 * registry serves. Only the members the app calls. share() hands the title, text and link to
 * Android's own share intent (ACTION_SEND) and reports the outcome to the listener on the main thread:
 * onComplete once the intent is started, onError when no app takes it.
 */
package cn.sharesdk.framework;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Platform {

    /** The action reported to the listener (ShareSDK's "share" action). */
    private static final int ACTION_SHARE = 9;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private PlatformActionListener listener;

    Platform(Context context) {
        this.context = context;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void share(ShareParams params) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, params.title);
        intent.putExtra(Intent.EXTRA_TEXT, params.text + "\n" + params.url);
        try {
            context.startActivity(intent);
        } catch (final ActivityNotFoundException e) {
            report(new Runnable() {
                @Override
                public void run() {
                    listener.onError(Platform.this, ACTION_SHARE, e);
                }
            });
            return;
        }
        report(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(Platform.this, ACTION_SHARE, new HashMap<String, Object>());
            }
        });
    }

    /** OnekeyShare shares without a listener. */
    private void report(Runnable callback) {
        if (listener != null) {
            mainHandler.post(callback);
        }
    }

    /**
     * What to share. Android's share intent carries only a subject and a text, so the title, text and
     * link are kept; the other values are taken and not used.
     */
    public static class ShareParams {
        String title;
        String text;
        String url;

        public void setShareType(int shareType) {
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTitleUrl(String titleUrl) {
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setImageUrl(String imageUrl) {
        }

        public void setComment(String comment) {
        }

        public void setSite(String site) {
        }

        public void setSiteUrl(String siteUrl) {
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setVenueName(String venueName) {
        }
    }
}
