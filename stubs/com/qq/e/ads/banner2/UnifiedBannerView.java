// Stand-in for the GDT ad SDK's banner: no ad service is reached. A load succeeds when both ids are
// given; the banner is a solid amber placeholder with the word "AD", exposed once it is in a window
// with an ad loaded. Callbacks come on the main looper; after destroy() none come.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;

public class UnifiedBannerView extends FrameLayout {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final String appId;
    private final String posId;
    private UnifiedBannerADListener listener;
    private boolean loaded;

    public UnifiedBannerView(Activity activity, String appId, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.appId = appId;
        this.posId = posId;
        this.listener = listener;
        setBackgroundColor(Color.rgb(255, 193, 7));
        TextView label = new TextView(activity);
        label.setText("AD");
        label.setTextColor(Color.BLACK);
        label.setGravity(Gravity.CENTER);
        addView(label, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        setOnClickListener(v -> {
            if (this.listener != null) {
                this.listener.onADClicked();
            }
        });
    }

    public void loadAD() {
        main.post(() -> {
            if (listener == null) {
                return;
            }
            AdError error = AdError.checkIds(appId, posId);
            if (error != null) {
                listener.onNoAD(error);
                return;
            }
            loaded = true;
            listener.onADReceive();
            if (isAttachedToWindow()) {
                listener.onADExposure();
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (loaded && listener != null) {
            listener.onADExposure();
        }
    }

    public void destroy() {
        listener = null;
        loaded = false;
    }
}
