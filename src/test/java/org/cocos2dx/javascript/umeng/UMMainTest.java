/*
 * Tests the Umeng share wrapper: which permissions init requests, the share board, and direct
 * sharing, read back through the share listener scripts. UMMain keeps board and media settings
 * statically, so a test that changes them resets them at the end.
 */
package org.cocos2dx.javascript.umeng;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.util.Base64;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.ScriptTest;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

public class UMMainTest extends ScriptTest {
    /**
     * These are the platform codes the share calls use, as this test expects: 0 for WEIXIN and 3
     * for QZONE, while the direct share below uses 1 for SINA.
     */
    private static final String WEIXIN = "0";
    private static final String QZONE = "3";

    @Test
    public void initRequestsOnlyTheStillDeniedPermissions() {
        // This permission is already granted, so it must be left out of the request below.
        shadowOf(app.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        UMMain.init("key", "channel");
        PermissionsRequest request = shadowOf(app).getLastRequestedPermission();
        assertEquals(123456, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE},
                request.requestedPermissions);

        shadowOf(app.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE);
        // A fresh activity replaces AppActivity.app in its onCreate, so this init runs against it;
        // with all permissions granted, nothing may be requested.
        AppActivity again = Robolectric.buildActivity(AppActivity.class).setup().get();
        UMMain.init("key", "channel");
        assertNull(shadowOf(again).getLastRequestedPermission());
    }

    @Test
    public void boardOpensWithTitleAndSharesToThePickedPlatform() {
        UMMain.init("key", "channel");
        UMMain.clearShareMedia();
        UMMain.shareWithBuildinBoard("text", "hello", "", "", "");
        // With no media appended, no board dialog opens.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        UMMain.platformConfig("weixin", "wx-id", "wx-secret", "");
        UMMain.appendShareMedia(Integer.parseInt(WEIXIN));
        UMMain.setBoardPreference("Share to");
        UMMain.shareWithBuildinBoard("text", "hello", "", "", "");
        AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Share to", shadowOf(board).getTitle().toString());
        // The board lists appended media by name, here the single WEIXIN entry.
        assertArrayEquals(new CharSequence[]{"WEIXIN"}, shadowOf(board).getItems());
        // Picking the item shares straight away; the stub reports start and then result, since
        // WEIXIN has keys and text content was set.
        shadowOf(board).clickOnItem(0);
        assertEquals(Arrays.asList("cc.umengShareListener.onStart(\"" + WEIXIN + "\")",
                "cc.umengShareListener.onResult(\"" + WEIXIN + "\")"), scripts());
        // Resetting keeps the static title and media list from leaking into later tests.
        UMMain.resetBoardPreference();
        UMMain.clearShareMedia();
    }

    @Test
    public void specificMediaNeedsKeysAndSharesEachContentType() {
        UMMain.init("key", "channel");
        UMMain.platformConfig("twitter", "id", "key", "");
        // An unknown platform is only logged, under the WXMain tag.
        assertEquals("platformConfig: unknown platform: twitter", ShadowLog.getLogsForTag("WXMain").get(0).msg);
        // SINA has no keys, so the share starts and then errors with the stub's message.
        UMMain.shareWithSpecificMedia(1, "text", "hello", "", "", "");
        assertEquals(Arrays.asList("cc.umengShareListener.onStart(\"1\")",
                "cc.umengShareListener.onError(\"1\",\"no keys configured for SINA\")"), scripts());

        UMMain.platformConfig("qzone", "qq-id", "qq-key", "");
        String image = Base64.encodeToString(new byte[]{1, 2, 3}, Base64.DEFAULT);
        UMMain.shareWithSpecificMedia(3, "web", "https://example.com", "title", "text", "");
        UMMain.shareWithSpecificMedia(3, "imgurl", "https://example.com/a.png", "https://example.com/t.png", "SCALE", "PNG");
        UMMain.shareWithSpecificMedia(3, "imgbase64", image, image, "QUALITY", "WEBP");
        String start = "cc.umengShareListener.onStart(\"" + QZONE + "\")";
        String result = "cc.umengShareListener.onResult(\"" + QZONE + "\")";
        // Items 0 and 1 are the SINA start and error, so the three QZONE shares follow from item
        // 2.
        assertEquals(Arrays.asList(start, result, start, result, start, result), scripts().subList(2, 8));
    }
}
