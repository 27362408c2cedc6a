// Stand-in for the GDT ad SDK's interstitial: no ad service is reached. A load succeeds when both
// ids are given; the popup is a plain dialog with a solid amber "AD" placeholder. Load callbacks
// come on the main looper.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;

public class UnifiedInterstitialAD {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final String appId;
    private final String posId;
    private final UnifiedInterstitialADListener listener;

    public UnifiedInterstitialAD(Activity activity, String appId, String posId, UnifiedInterstitialADListener listener) {
        this.appId = appId;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        main.post(() -> {
            AdError error = AdError.checkIds(appId, posId);
            if (error != null) {
                listener.onNoAD(error);
                return;
            }
            listener.onADReceive();
        });
    }

    public void showAsPopupWindow(Activity activity) {
        TextView ad = new TextView(activity);
        ad.setText("AD");
        ad.setTextColor(Color.BLACK);
        ad.setBackgroundColor(Color.rgb(255, 193, 7));
        ad.setGravity(Gravity.CENTER);
        ad.setMinimumHeight(600);
        ad.setOnClickListener(v -> listener.onADClicked());
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(ad);
        dialog.setOnDismissListener(d -> listener.onADClosed());
        dialog.show();
        listener.onADOpened();
        listener.onADExposure();
    }
}
