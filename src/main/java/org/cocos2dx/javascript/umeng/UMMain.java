/*
 * Connects script code to the share SDK through static methods and static state that all share
 * paths use. init stores the activity, initializes the SDK and asks for any runtime permissions
 * that are still denied. platformConfig registers credentials for each platform. A caller either
 * builds a platform list with appendShareMedia, optionally sets a board title, and calls
 * shareWithBuildinBoard to open the board on the UI thread, or calls shareWithSpecificMedia to
 * share straight to one platform. Both paths fill in content through _shareContent, and each share
 * outcome is reported back to cc.umengShareListener on the GL thread through callJS.
 */
package org.cocos2dx.javascript.umeng;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.util.Base64;
import android.util.Log;

import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class UMMain {
    private static final String TAG = "WXMain";
    /**
     * Set only by init. Every share action and image is built against this activity, so init has
     * to run before any share call.
     */
    private static AppActivity app;

    /**
     * Platforms offered on the share board, kept in the order they were appended, duplicates
     * included. Only clearShareMedia empties it, so the list carries over from one share to the
     * next.
     */
    private static List<SHARE_MEDIA> _shareMedias = new ArrayList<SHARE_MEDIA>();
    /**
     * When null, the board opens with its default settings. setBoardPreference replaces it and
     * resetBoardPreference clears it.
     */
    private static ShareBoardConfig _boardCfg = null;
    /**
     * Both share paths use this listener. Each callback sends the platform as its ordinal in
     * SHARE_MEDIA, which is the same index that appendShareMedia and shareWithSpecificMedia
     * accept, so script code can map it back to a platform.
     */
    private static UMShareListener shareListener = new UMShareListener() {

        /**
         * @param platform 平台类型
         * @descrilbe 分享开始的回调
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {
            callJS("onStart", String.valueOf(platform.ordinal()));
        }

        /**
         * @param platform 平台类型
         * @descrilbe 友盟分享结果回调方法
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            callJS("onResult", String.valueOf(platform.ordinal()));
        }

        /**
         * @param platform 平台类型
         * @param t                错误原因
         * @descrilbe 分享失败的回调
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // The throwable's message is passed as a second argument. callJS runs each argument
            // through String.valueOf, so a null message reaches script code as the text null.
            callJS("onError", String.valueOf(platform.ordinal()), t.getMessage());
        }

        /**
         * @param platform 平台类型
         * @descrilbe 分享取消的回调
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            callJS("onCancel", String.valueOf(platform.ordinal()));
        }
    };

    public static void init(String appKey, String channel) {
        app = AppActivity.app;
        UMConfigure.init(app, appKey,
                channel, UMConfigure.DEVICE_TYPE_PHONE,
                "");

        UMConfigure.setLogEnabled(false);


        // Runtime permission requests apply only from Android 6.0 (M). Only permissions that are
        // still denied are collected, so if all four are already granted, no request is made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissions = new ArrayList<String>();
            String[] requestedPermissions = new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
            };

            for (String p : requestedPermissions) {
                if (ActivityCompat.checkSelfPermission(app, p) == PackageManager.PERMISSION_DENIED) {
                    permissions.add(p);
                }
            }
            //如果申请列表有东西
            int reqLen = permissions.size();
            if (reqLen > 0) {
                String[] reqPermissions = permissions.toArray(new String[reqLen]);
                // The request is asynchronous. init returns before the user answers, and the
                // result arrives later through the activity.
                ActivityCompat.requestPermissions(app, reqPermissions, 123456);
            }
        }

    }

    /**
     * appId and appKey are mapped to each platform's setter. redirectUrl is used only for "sina".
     * An unknown name is only logged, so a misspelled platform stays unconfigured and no exception
     * is raised.
     */
    public static void platformConfig(String platformName, String appId, String appKey, String redirectUrl) {
        switch (platformName) {
            case "weixin":
                // 微信 appid appsecret
                PlatformConfig.setWeixin(appId, appKey);
                break;
            case "sina":
                // 新浪微博 appkey appsecret
                PlatformConfig.setSinaWeibo(appId, appKey, redirectUrl);
                break;
            case "qzone":
                // QQ和Qzone appid appkey
                PlatformConfig.setQQZone(appId, appKey);
                break;
            default:
                Log.d(TAG, "platformConfig: unknown platform: " + platformName);
                break;
        }
    }

    /**
     * media is an index into SHARE_MEDIA.values(). For example, 0 adds the first constant, and an
     * index outside the array throws ArrayIndexOutOfBoundsException.
     */
    public static void appendShareMedia(int media) {
        _shareMedias.add(SHARE_MEDIA.values()[media]);
    }

    public static void clearShareMedia() {
        _shareMedias.clear();
    }

    public static void shareWithBuildinBoard(String sharetype, String val1, String val2, String val3, String val4) {
        // With an empty list the board would have nothing to offer, so the call returns after a
        // warning. Call appendShareMedia first.
        if (_shareMedias.size() == 0) {
            Log.w(TAG, "openShareboard: expect share medias");
            return;
        }

        final ShareAction saImpl = _getShareActionWithBoard();
        if (saImpl == null) {
            Log.w(TAG, "openShareboard: Get share action failure");
            return;
        }

        // share content
        final ShareAction sa = _shareContent(saImpl, sharetype, val1, val2, val3, val4);

        // open share board
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // _boardCfg is read when this runnable runs on the UI thread, not when
                // shareWithBuildinBoard was called. A board preference changed in between
                // therefore still applies.
                if (_boardCfg != null) {
                    sa.open(_boardCfg);
                } else {
                    sa.open();
                }
            }
        });
    }

    public static void shareWithSpecificMedia(int mediaId, String sharetype, String val1, String val2, String val3, String val4) {
        // Bypasses _shareMedias and the board entirely. Unlike the board path, share() runs on the
        // calling thread.
        final SHARE_MEDIA media = SHARE_MEDIA.values()[mediaId];
        ShareAction sa = _getShareActionWithSpecificMedia(media);
        _shareContent(sa, sharetype, val1, val2, val3, val4).share();
    }

    public static void setBoardPreference(String title) {
        // A new config object is created on each call, so only the title from the latest call
        // applies.
        _boardCfg = new ShareBoardConfig();
        _boardCfg.setTitleText(title);
    }

    public static void resetBoardPreference() {
        _boardCfg = null;
    }

    /**
     * toArray copies the current list, so later appendShareMedia or clearShareMedia calls do not
     * change an action that has already been built.
     */
    private static ShareAction _getShareActionWithBoard() {
        int mediaSize = _shareMedias.size();
        SHARE_MEDIA[] medias = _shareMedias.toArray(new SHARE_MEDIA[mediaSize]);
        if (medias == null) {
            return null;
        }

        return new ShareAction(app).setCallback(shareListener)
                .setDisplayList(medias);
    }

    private static ShareAction _getShareActionWithSpecificMedia(SHARE_MEDIA media) {
        return new ShareAction(app).setCallback(shareListener).setPlatform(media);
    }

    /**
     * sharetype decides how val1 to val4 are read. "text" uses val1 as the body. "imgurl" and
     * "imgbase64" take the image, a thumbnail, a compress style and a format. "web" takes the url,
     * title, description and a thumbnail location. Any other type returns sa with no content
     * attached.
     */
    private static ShareAction _shareContent(ShareAction sa, String sharetype, String val1, String val2, String val3, String val4) {
        if (sharetype.equals("text")) {
            sa = _shareText(sa, val1);
        } else if (sharetype.equals("imgurl")) {
            sa = _shareImgUrl(sa, val1, val2, val3, val4);
        } else if (sharetype.equals("imgbase64")) {
            sa = _shareImgBase64(sa, val1, val2, val3, val4);
        } else if (sharetype.equals("web")) {
            sa = _shareWeb(sa, val1, val2, val3, val4);
        }
        return sa;
    }

    private static ShareAction _shareText(ShareAction sa, String content) {
        sa = sa.withText(content);
        return sa;
    }

    private static ShareAction _shareWeb(ShareAction sa, String url, String val2, String val3, String val4) {
        UMWeb web = new UMWeb(url);
        web.setTitle(val2);//标题
        web.setDescription(val3);//描述
        // An empty val4 means no thumbnail. A non-empty val4 is passed to UMImage as a string
        // location.
        if (!val4.isEmpty()) {
            UMImage thumb = new UMImage(app, val4);
            web.setThumb(thumb);  //缩略图
        }
        sa = sa.withMedia(web);
        return sa;
    }

    private static ShareAction _shareImgUrl(ShareAction sa, String url, String val2, String val3, String val4) {
        UMImage image = new UMImage(app, url);
        // val3 and val4 are matched exactly and case-sensitively. Any other value, for example
        // "scale" or "", leaves the image's default compress style or format unchanged.
        if (val3.equals("SCALE")) {
            image.compressStyle = UMImage.CompressStyle.SCALE;//大小压缩
        } else if (val3.equals("QUALITY")) {
            image.compressStyle = UMImage.CompressStyle.QUALITY;//质量压缩
        }
        if (val4.equals("JPEG")) {
            image.compressFormat = Bitmap.CompressFormat.JPEG;//用户分享透传压缩图片
        } else if (val4.equals("PNG")) {
            image.compressFormat = Bitmap.CompressFormat.PNG;//用户分享透传压缩图片
        } else if (val4.equals("WEBP")) {
            image.compressFormat = Bitmap.CompressFormat.WEBP;//用户分享透传压缩图片
        }


        // val2 is a second image location used as the thumbnail. An empty string skips the
        // thumbnail.
        if (!val2.isEmpty()) {
            UMImage thumb = new UMImage(app, val2);  //网络图片
            image.setThumb(thumb);  //缩略图
        }
        sa = sa.withMedia(image);
        return sa;
    }

    private static ShareAction _shareImgBase64(ShareAction sa, String base64, String val2, String val3, String val4) {
        Log.d(TAG, "_shareImgBase64: " + base64);
        // Base64.DEFAULT expects the standard alphabet. Malformed input makes decode throw
        // IllegalArgumentException, which propagates out of the share call.
        byte[] data = Base64.decode(base64, Base64.DEFAULT);
        UMImage image = new UMImage(app, data);
        if (val3.equals("SCALE")) {
            image.compressStyle = UMImage.CompressStyle.SCALE;//大小压缩
        } else if (val3.equals("QUALITY")) {
            image.compressStyle = UMImage.CompressStyle.QUALITY;//质量压缩
        }
        if (val4.equals("JPEG")) {
            image.compressFormat = Bitmap.CompressFormat.JPEG;//用户分享透传压缩图片
        } else if (val4.equals("PNG")) {
            image.compressFormat = Bitmap.CompressFormat.PNG;//用户分享透传压缩图片
        } else if (val4.equals("WEBP")) {
            image.compressFormat = Bitmap.CompressFormat.WEBP;//用户分享透传压缩图片
        }


        // Unlike _shareImgUrl, this thumbnail is Base64-encoded image bytes rather than a
        // location.
        if (!val2.isEmpty()) {
            byte[] thumbData = Base64.decode(val2, Base64.DEFAULT);
            UMImage thumb = new UMImage(app, thumbData);
            image.setThumb(thumb);  //缩略图
        }
        sa = sa.withMedia(image);
        return sa;
    }

    /**
     * Builds a call to cc.umengShareListener.<name> and evaluates it on the GL thread. The caller
     * returns immediately, and the callback runs later.
     */
    private static void callJS(final String name, final String... args) {
        final int argc = args.length;
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            final String funcName = name;

            @Override
            public void run() {
                if (argc == 0) {
                    Cocos2dxJavascriptJavaBridge.evalString("cc.umengShareListener." + funcName + "()");
                } else {
                    String argsValue = "";
                    for (int i = 0; i < argc; ++i) {
                        // 转义参数，避免破坏 JS 字符串
                        String arg = String.valueOf(args[i]).replace("\\", "\\\\").replace("\"", "\\\"")
                                .replace("\n", "\\n").replace("\r", "\\r");
                        // Each argument becomes a double-quoted JS literal with backslash, quote,
                        // newline and carriage return escaped, so any message stays a single
                        // literal. For example, args ("3","oops") become "3","oops", after the
                        // trailing comma is removed below, and the call becomes
                        // cc.umengShareListener.onError("3","oops").
                        argsValue += "\"" + arg + "\",";
                    }
                    // 删除末尾的 ","
                    argsValue = argsValue.substring(0, argsValue.length() - 1);
                    Cocos2dxJavascriptJavaBridge.evalString("cc.umengShareListener." + funcName + "(" + argsValue + ")");
                }
            }
        });
    }
}
