// Stand-in for ShareSDK's one-key share screen (cn.sharesdk.onekeyshare), which no registry here
// serves. Sharing through Mob's service is not rebuilt: this hands the share to Android's own
// share chooser. Written from the app's callers; only the members they use.
package cn.sharesdk.onekeyshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.mob.MobSDK;

/**
 * Collects a title, text and link and shows Android's share chooser with them. The image URL is
 * kept but never fetched: the chooser gets text only.
 */
public class OnekeyShare {

    private String platform;
    private String title;
    private String titleUrl;
    private String text;
    private String imageUrl;
    private String url;

    /** The place to share to, named in the chooser's title; null lets the user choose freely. */
    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /** Does nothing without a context (e.g. MobSDK.getContext() before any share was shown). */
    public void show(Context context) {
        if (context == null) {
            return;
        }
        MobSDK.setContext(context);
        String link = url != null ? url : titleUrl;
        StringBuilder body = new StringBuilder();
        for (String part : new String[]{title, text, link}) {
            if (part != null && !part.isEmpty()) {
                if (body.length() > 0) {
                    body.append('\n');
                }
                body.append(part);
            }
        }
        // Starts Android's chooser with text only; ShareSDK's OnekeyShare instead shows its own
        // platform grid, or with setPlatform shares straight to that platform through ShareSDK,
        // and can attach the image.
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        if (title != null) {
            send.putExtra(Intent.EXTRA_SUBJECT, title);
        }
        send.putExtra(Intent.EXTRA_TEXT, body.toString());
        Intent chooser = Intent.createChooser(send, platform == null ? "分享" : "分享到" + platform);
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }
}
