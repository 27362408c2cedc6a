// Stand-in for the GDT ad SDK's reward video: no ad service is reached. A load succeeds when both
// ids are given. A show opens a plain dialog with a solid amber "AD" placeholder; the video ends
// (reward, complete) after VIDEO_MILLIS, and closing the dialog closes the ad, early or not.
// Callbacks come on the main looper.
package com.qq.e.ads.rewardvideo;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;

public class RewardVideoAD {
    private static final long VIDEO_MILLIS = 15000;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Context context;
    private final String appId;
    private final String posId;
    private final RewardVideoADListener listener;

    public RewardVideoAD(Context context, String appId, String posId, RewardVideoADListener listener) {
        this.context = context;
        this.appId = appId;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        main.post(() -> {
            AdError error = AdError.checkIds(appId, posId);
            if (error != null) {
                listener.onError(error);
                return;
            }
            listener.onADLoad();
            listener.onVideoCached();
        });
    }

    public void showAD() {
        main.post(() -> {
            Runnable end = () -> {
                listener.onReward();
                listener.onVideoComplete();
            };
            TextView ad = new TextView(context);
            ad.setText("AD");
            ad.setTextColor(Color.BLACK);
            ad.setBackgroundColor(Color.rgb(255, 193, 7));
            ad.setGravity(Gravity.CENTER);
            ad.setMinimumHeight(600);
            ad.setOnClickListener(v -> listener.onADClick());
            Dialog dialog = new Dialog(context);
            dialog.setContentView(ad);
            dialog.setOnDismissListener(d -> {
                main.removeCallbacks(end);
                listener.onADClose();
            });
            dialog.show();
            listener.onADShow();
            listener.onADExpose();
            main.postDelayed(end, VIDEO_MILLIS);
        });
    }
}
