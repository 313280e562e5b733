// Stand-in for the Umeng share SDK (old ShareAction API), written from UserMain's calls.
package com.umeng.socialize;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * open() hands the text, title and URL to the first listed platform's app as a plain-text
 * ACTION_SEND, and tells the listeners whether that app took it. The image is not sent.
 */
public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA[] platforms = new SHARE_MEDIA[0];
    private UMShareListener[] listeners = new UMShareListener[0];
    private String text = "";
    private String title = "";
    private String url = "";

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        platforms = list;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareAction withTargetUrl(String url) {
        this.url = url;
        return this;
    }

    public ShareAction setListenerList(UMShareListener... list) {
        listeners = list;
        return this;
    }

    /**
     * Unlike Umeng's ShareAction, which first shows a share panel built from the display list and
     * reports only after the share finishes, this starts the intent at once and never calls
     * onCancel.
     */
    public void open() {
        SHARE_MEDIA platform = platforms.length > 0 ? platforms[0] : null;
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text + " " + url);
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        if (platform != null) {
            intent.setPackage(platform.c_package);
        }
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            for (UMShareListener l : listeners) {
                l.onError(platform, e);
            }
            return;
        }
        for (UMShareListener l : listeners) {
            l.onResult(platform);
        }
    }
}
