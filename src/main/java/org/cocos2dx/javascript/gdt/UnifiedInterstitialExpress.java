/*
 * Keeps one interstitial ad in static state, shows it as a popup over the activity and reports its
 * events to a JavaScript listener. init builds the ad and starts the first load only on its first
 * call. _bLoaded records that a loaded ad is waiting, show uses it up, and closing the ad starts
 * the next load.
 */
package org.cocos2dx.javascript.gdt;

import android.app.Activity;
import android.view.ViewGroup;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class UnifiedInterstitialExpress{

    private static final String TAG = "UnifiedInterstitialExpress";
    private static Activity activity;
    private static ViewGroup _container;
    private static String _jsListener = "";
    private static String _codeId = "";
    private static UnifiedInterstitialAD iad;
    /**
     * Set once and never cleared, so later init calls are ignored, even with a new listener or
     * code id.
     */
    private static boolean _isInit = false;
    /**
     * True from onADReceive until the next show, so each received ad is shown at most once.
     */
    private static boolean _bLoaded = false;
    public static  void init(final String jsListener,String codeId){
        if(_isInit)
            return;
        activity = AppActivity.app;
        _container = AppActivity.container;
        _jsListener = jsListener;
        _codeId = codeId;
        _isInit = true;
        iad = new UnifiedInterstitialAD(activity, GDTMain.appId, _codeId, new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                _bLoaded = true;
                calljs("onLoaded");
            }
            @Override
            public void onNoAD(AdError adError) {
                calljs("onRenderFail");
            }
            @Override
            public void onADExposure() {
                calljs("onAdShow");
            }
            @Override
            public void onADClicked() {
                calljs("onAdClicked");
            }
            @Override
            public void onADClosed() {
                calljs("onAdDismiss");
                // Reloads after close, since show cleared _bLoaded, so a new ad can arrive for the
                // next show.
                iad.loadAD();
            }
            @Override
            public void onADLeftApplication() {        }
            @Override
            public void onADOpened() {        }
        });
        iad.loadAD();
    }

    /**
     * Requests another ad without changing _bLoaded, and does nothing before init has built iad.
     */
    public static void loadAd(){
        if(iad != null){
            iad.loadAD();
        }
    }
    public static  void show(){
        // Runs on the UI thread, where the popup window is shown.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(iad != null) {
                    if(_bLoaded) {
                        // Cleared before showing, so a second show call during this ad reports
                        // onNoAD instead of showing it again.
                        _bLoaded = false;
                        iad.showAsPopupWindow(activity);
                    }
                    else{
                        // Separate from onRenderFail: this reports a show call with no ad ready,
                        // while onRenderFail reports a failed load.
                        calljs("onNoAD");
                    }
                }
            }
        });
    }

    /**
     * Evaluates listenerName.name() on the GL thread and is skipped when no listener name is set;
     * this class always calls it without arguments.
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
