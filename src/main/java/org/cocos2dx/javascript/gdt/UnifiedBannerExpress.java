/*
 * Shows a single banner ad, held in static fields for the whole class, inside the app's container
 * view and reports its SDK events to a JavaScript listener. init stores the activity, container,
 * ids and listener and then calls load, so it must run before any other method. load, showAdView
 * and removeAdView all run on the UI thread and act on the one static view bv. load creates it or
 * reloads it, and showAdView places it in the container. removeAdView detaches and destroys it,
 * after which showAdView does nothing until load builds a new one.
 */
package org.cocos2dx.javascript.gdt;

import android.app.Activity;
import android.graphics.Point;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class UnifiedBannerExpress{
    private static Activity _activity;
    private static ViewGroup _container;
    private static String _appId = "";
    private static String _codeId = "";
    private static String _jsListener = "";
    private static String TAG = "UnifiedBannerExpress";
    /**
     * Null before the first load and after removeAdView; each UI-thread method checks it first.
     */
    private static UnifiedBannerView bv;
    public static void  init(String jsListener, String codeId) {
        _activity = AppActivity.app;
        _container = AppActivity.container;
        _appId = GDTMain.appId;
        _codeId = codeId;
        _jsListener = jsListener;
        Log.d(TAG,"_appId = "+_appId+",_codeId=" +_codeId);
        load();
    }
    public static void showAdView(final float left, final float top) {
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(bv == null){
                    return;
                }
                FrameLayout.LayoutParams ADLayoutParams = getUnifiedBannerLayoutParams();
                // Shifts the banner up by its own height from top: a 1080-pixel-wide screen gives
                // height 169, so top 500 gives a translation of 331.
                bv.setTranslationY(top-ADLayoutParams.height);
                // A second show without removeAdView moves the banner instead of adding it twice.
                _container.removeView(bv);
                _container.addView(bv,ADLayoutParams);
            }
        });
    }
    private static FrameLayout.LayoutParams getUnifiedBannerLayoutParams() {
        // Example: a width of 1080 gives 1080 / 6.4 = 168.75, rounded to a height of 169.
        Point screenSize = new Point();
        _activity.getWindowManager().getDefaultDisplay().getSize(screenSize);
        // full screen width, height at a 6.4:1 aspect ratio
        return new FrameLayout.LayoutParams(screenSize.x,  Math.round(screenSize.x / 6.4f));
    }
    public static void removeAdView() {
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(bv == null){
                    return;
                }
                _container.removeView(bv);
                // Destroyed after removal and then set to null, so a later load builds a fresh
                // UnifiedBannerView rather than reloading this one.
                bv.destroy();
                bv = null;
            }
        });
    }
    public static void load(){

        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An existing view is reloaded in place and keeps its listener and any place it
                // already has in the container.
                if(bv != null){
                    bv.loadAD();
                    return;
                }
                // Maps SDK events to JS names: no ad becomes onRenderFail, receipt becomes
                // onLoaded, exposure becomes onAdShow and close becomes onAdDismiss; both a click
                // and leaving the app become onAdClicked.
                bv = new UnifiedBannerView(_activity, _appId, _codeId, new UnifiedBannerADListener() {
                    @Override
                    public void onNoAD(AdError error) {
                        Log.d(TAG,"onNoAD  "+error.getErrorMsg());
                        calljs("onRenderFail");
                    }
                    @Override
                    public void onADReceive() {
                        Log.d(TAG,"onADReceive  ");
                        calljs("onLoaded");
                    }
                    @Override
                    public void onADExposure() {
                        Log.d(TAG,"onADExposure  ");
                        calljs("onAdShow");
                    }
                    @Override
                    public void onADClosed() {
                        Log.d(TAG,"onADClosed  ");
                        calljs("onAdDismiss");
                    }
                    @Override
                    public void onADClicked() {
                        Log.d(TAG,"onADClicked  ");
                        calljs("onAdClicked");
                    }
                    @Override
                    public void onADLeftApplication() {
                        Log.d(TAG,"onADLeftApplication  ");
                        calljs("onAdClicked");
                    }
                    @Override
                    public void onADOpenOverlay() {
                    }
                    @Override
                    public void onADCloseOverlay() {
                    }
                });
                bv.loadAD();
            }
        });
    }

    /**
     * Evaluates listenerName.name(...) on the GL thread and sends nothing when no listener name is
     * set; each call in this class passes no arguments, so the script takes the
     * listenerName.name() form.
     */
    private static void calljs(final String name,final String... args) {
        if (_jsListener.isEmpty()) {
            return;
        }
        final int argc = args.length;
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            final String funcName = name;
            @Override
            public void run() {

                if (argc == 0) {
                    Cocos2dxJavascriptJavaBridge.evalString(_jsListener + "." + funcName + "()");
                }else {
                    String jointArgs = "";
                    for (int i = 0; i < argc; i++) {
                        jointArgs += "\"" + args[i] +"\",";
                    }
                    String realArgs = jointArgs.substring(0,jointArgs.length()-1);
                    Cocos2dxJavascriptJavaBridge.evalString(_jsListener + "." + funcName + "(" + realArgs + ")");
                }
            }
        });
    }
}
