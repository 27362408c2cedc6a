// Stand-in for the Umeng share SDK's share action: the platforms' apps are not here. share() reports
// onStart, then onResult when the platform has keys and content was set, else onError saying what
// is missing. open() shows a plain dialog as the board; picking an item shares to it.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;

public class ShareAction {
    private final Activity activity;
    private UMShareListener callback;
    private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
    private SHARE_MEDIA platform;
    private Object content;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        displayList = list;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withText(String text) {
        content = text;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        content = image;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        content = web;
        return this;
    }

    public void open() {
        open(null);
    }

    public void open(ShareBoardConfig config) {
        String[] names = new String[displayList.length];
        for (int i = 0; i < names.length; i++) {
            names[i] = displayList[i].name();
        }
        AlertDialog.Builder board = new AlertDialog.Builder(activity).setItems(names, (dialog, which) -> {
            platform = displayList[which];
            share();
        });
        if (config != null) {
            board.setTitle(config.getTitleText());
        }
        board.show();
    }

    public void share() {
        callback.onStart(platform);
        if (!PlatformConfig.hasKeys(platform)) {
            callback.onError(platform, new Throwable("no keys configured for " + platform));
        } else if (content == null) {
            callback.onError(platform, new Throwable("no content to share"));
        } else {
            callback.onResult(platform);
        }
    }
}
