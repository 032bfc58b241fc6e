/*
 * Builds one OnekeyShare request from the title, text, image and link, and shows it over the given
 * Activity. The same url is used both as the title link and as the share link.
 */
package com.norsara.gagax.Utils;

import android.app.Activity;

import cn.sharesdk.onekeyshare.OnekeyShare;

/**
 * Shares a link to one channel of the share popup: 1 微信, 2 朋友圈, 3 QQ, 4 QQ空间, 5 微博.
 * Any other channel leaves the choice to the share screen.
 */
public class ShareUtil {

    private static final String[] PLATFORMS = {"微信", "朋友圈", "QQ", "QQ空间", "微博"};

    public static void share(Activity activity, int channel, String title, String text, String imageUrl, String url) {
        OnekeyShare oks = new OnekeyShare();
        // Channel 2 passes the bounds check and picks PLATFORMS[1], 朋友圈. A channel of 0, 6 or
        // below zero sets no platform at all.
        if (channel >= 1 && channel <= PLATFORMS.length) {
            oks.setPlatform(PLATFORMS[channel - 1]);
        }
        oks.setTitle(title);
        oks.setTitleUrl(url);
        oks.setText(text);
        oks.setImageUrl(imageUrl);
        oks.setUrl(url);
        oks.show(activity);
    }
}
