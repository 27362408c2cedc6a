/*
 * Drives the reward video, banner and interstitial wrappers against the stub ad SDK. It checks the
 * exact script callbacks, their order and the banner's placement in AppActivity.container. Every
 * expected list is cumulative, because scripts() returns all scripts logged so far in the test.
 */
package org.cocos2dx.javascript.gdt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Point;
import android.os.Looper;
import android.view.View;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.ScriptTest;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

public class AdsTest extends ScriptTest {
    @Test
    public void rewardVideoShowsOnlyWhenLoadedThenRewardsAndReloadsOnClose() {
        GDTMain.init("app");
        RewardVideoClass ad = new RewardVideoClass("reward", "pos", 2);
        // Called before the posted load has run, so this show is dropped: the first idle yields
        // only the load callback.
        ad.ShowAd();
        assertEquals(Arrays.asList("reward.onLoaded()"), scripts());

        ad.ShowAd();
        // Runs the posted show so the dialog exists and the stub's 15-second reward timer is
        // queued; idling 30 seconds then fires it.
        scripts();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        ShadowDialog.getLatestDialog().dismiss();
        assertEquals(Arrays.asList("reward.onLoaded()", "reward.onShow(\"2\")", "reward.onRewardVerify(\"2\")",
                "reward.onVideoComplete()", "reward.onClose(\"2\")", "reward.onLoaded()"), scripts());

        // closed before the end: no reward, and the slot still gets a fresh ad
        ad.ShowAd();
        // The new dialog must be shown before it is dismissed; closing it at once cancels the
        // timer, so no reward or complete follows.
        scripts();
        ShadowDialog.getLatestDialog().dismiss();
        assertEquals(Arrays.asList("reward.onLoaded()", "reward.onShow(\"2\")", "reward.onRewardVerify(\"2\")",
                "reward.onVideoComplete()", "reward.onClose(\"2\")", "reward.onLoaded()",
                "reward.onShow(\"2\")", "reward.onClose(\"2\")", "reward.onLoaded()"), scripts());
    }

    @Test
    public void rewardVideoLoadFailureSendsTheMessage() {
        GDTMain.init("app");
        new RewardVideoClass("reward", "", 0);
        assertEquals(Arrays.asList("reward.onVideoError(\"posId is empty\")"), scripts());
    }

    @Test
    public void bannerSitsFullWidthAboveTopAndIsRemoved() {
        GDTMain.init("app");
        UnifiedBannerExpress.init("banner", "code");
        UnifiedBannerExpress.showAdView(0, 400);
        // A second show must not add a second view, as the child count of one checks.
        UnifiedBannerExpress.showAdView(0, 400);
        scripts();
        assertEquals(1, AppActivity.container.getChildCount());
        View banner = AppActivity.container.getChildAt(0);
        Point screen = new Point();
        app.getWindowManager().getDefaultDisplay().getSize(screen);
        // The banner's expected height is the screen width over 6.4, and its top sits that far
        // above y. For example, a 640-pixel screen gives height 100 and translation 400 - 100 =
        // 300.
        int height = Math.round(screen.x / 6.4f);
        assertEquals(screen.x, banner.getLayoutParams().width);
        assertEquals(height, banner.getLayoutParams().height);
        assertEquals(400f - height, banner.getTranslationY(), 0f);
        banner.performClick();
        assertEquals(Arrays.asList("banner.onLoaded()", "banner.onAdShow()", "banner.onAdClicked()"), scripts());

        UnifiedBannerExpress.removeAdView();
        // Removing twice, with nothing left to remove, must not throw.
        UnifiedBannerExpress.removeAdView();
        scripts();
        assertEquals(0, AppActivity.container.getChildCount());
    }

    @Test
    public void bannerLoadFailureSendsRenderFail() {
        // An empty app id makes the stub's load fail, and that failure must reach the script as
        // onRenderFail.
        GDTMain.init("");
        UnifiedBannerExpress.init("banner", "code");
        assertEquals(Arrays.asList("banner.onRenderFail()"), scripts());
        UnifiedBannerExpress.removeAdView();
        scripts();
    }

    @Test
    public void interstitialShowsOncePerLoadAndReloadsOnClose() {
        GDTMain.init("app");
        UnifiedInterstitialExpress.init("popup", "code");
        // The second init is expected to have no effect while the first ad exists: only popup
        // callbacks appear.
        UnifiedInterstitialExpress.init("other", "code");
        assertEquals(Arrays.asList("popup.onLoaded()"), scripts());

        UnifiedInterstitialExpress.show();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        // Showing again while the popup is up gives onNoAD instead of a second dialog.
        UnifiedInterstitialExpress.show();
        popup.dismiss();
        assertFalse(popup.isShowing());
        assertEquals(Arrays.asList("popup.onLoaded()", "popup.onAdShow()", "popup.onNoAD()",
                "popup.onAdDismiss()", "popup.onLoaded()"), scripts());
    }
}
