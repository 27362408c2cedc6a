/*
 * Wraps one rewarded-video ad slot and sends its SDK events to a JavaScript listener object by
 * evaluating script on the Cocos GL thread. The constructor starts the first load. onADLoad sets
 * the two readiness flags that ShowAd checks. onADClose clears them through ReloadVideo and loads
 * again, so each instance cycles through load, show, close and reload on the same RewardVideoAD.
 * Several instances can exist at once, told apart by _idx, which goes to the show, reward and
 * close callbacks; the listener name is static and shared by all of them.
 */
package org.cocos2dx.javascript.gdt;

import android.util.Log;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class RewardVideoClass{

    public  RewardVideoAD rewardVideoAD;
    public boolean videoCached;
    private static String TAG = "RewardVideoClass";
    private String _posId = "";
    /**
     * Static, so each constructor call replaces it for every existing instance, and calljs reads
     * only this shared value.
     */
    private static String _jsListener = "";
    public int _idx = 0;
    public boolean adLoaded;
    /**
     * Starts loading at once, so the caller needs no separate load call before waiting for
     * onLoaded.
     */
    public RewardVideoClass(String jsListener,String posId,int idx){
        _idx = idx;
        _posId = posId;
        _jsListener = jsListener;
        LoadRewardVideo();
         Log.i(TAG,"RewardVideoClass"+_idx);
    }
    public  void ShowAd(){
        // Both flags must be set. After onADClose clears them, this does nothing until the next
        // onADLoad.
        if(adLoaded && videoCached){
            rewardVideoAD.showAD();
        }
    }
    public  void LoadRewardVideo(){
        // Builds a new ad object on each call, while ReloadVideo reuses the existing one.
        rewardVideoAD  = new RewardVideoAD(AppActivity.app, GDTMain.appId, _posId, new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                adLoaded = true;
                videoCached = true;

                Log.i(TAG,"onADLoad"+_idx);
                calljs("onLoaded");
            }

            @Override
            public void onVideoCached() {
                videoCached = true;
                 Log.i(TAG,"onVideoCached");
            }

            @Override
            public void onADShow() {
                Log.i(TAG,"onADShow"+_idx);
                // The index is sent as a string: with _idx 3 the evaluated script is
                // listenerName.onShow("3").
                calljs("onShow",String.valueOf(_idx));
            }

            @Override
            public void onADExpose() {
                Log.i(TAG,"onADExpose");
            }

            @Override
            public void onReward() {
                calljs("onRewardVerify",String.valueOf(_idx));
            }

            @Override
            public void onADClick() {
                calljs("onVideoBarClick");
            }

            @Override
            public void onVideoComplete() {
                calljs("onVideoComplete");
            }

            @Override
            public void onADClose() {
                // Reloaded on close, which also comes when the video is closed before it ends.
                ReloadVideo();
                calljs("onClose",String.valueOf(_idx));
            }

            @Override
            public void onError(AdError e) {
                Log.i(TAG,e.getErrorMsg());
                // The SDK message goes through calljs's escaping, so quotes or line breaks in it
                // cannot end the JS string early.
                calljs("onVideoError",e.getErrorMsg());
            }
        });
        rewardVideoAD.loadAD();
    }
    /**
     * Clears both flags before loading, so ShowAd refuses the ad that was already shown while the
     * new one loads.
     */
    public  void ReloadVideo(){
        adLoaded = false;
        videoCached = false;
        rewardVideoAD.loadAD();
    }

    /**
     * Builds a call such as listenerName.name(...) and evaluates it on the GL thread, where the
     * Cocos JavaScript engine runs; with an empty listener name nothing is sent.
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
                        // escape so the argument stays inside its JS string literal
                        String arg = String.valueOf(args[i]).replace("\\", "\\\\").replace("\"", "\\\"")
                                .replace("\n", "\\n").replace("\r", "\\r");
                        jointArgs += "\"" + arg + "\",";
                    }
                    Log.i(TAG,"jointArgs = "+jointArgs);
                    // Drops the trailing comma: ("3") gives "3", and ("a","b") gives "a","b".
                    String realArgs = jointArgs.substring(0, jointArgs.length() - 1);
                    Cocos2dxJavascriptJavaBridge.evalString(_jsListener + "." + funcName + "(" + realArgs + ")");
                }
            }
        });
    }
}
