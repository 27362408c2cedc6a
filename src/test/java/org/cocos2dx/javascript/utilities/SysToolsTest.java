/*
 * Exercises SysTools' device queries, clipboard, vibration, toasts, APK install, QR files and
 * storage helpers against Robolectric shadows. JUnit runs a superclass's @Before first, so
 * SysTools.init runs after the activity has started. Calls that post to the UI thread are checked
 * only after scripts() idles the main looper.
 */
package org.cocos2dx.javascript.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.cocos2dx.javascript.ScriptTest;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.FutureTask;

import javax.imageio.ImageIO;

public class SysToolsTest extends ScriptTest {
    @Before
    public void initTools() {
        SysTools.init();
    }

    @Test
    public void deviceInfoComesFromBuildAndSettings() {
        ShadowBuild.setBrand("Acme");
        ShadowBuild.setModel("A1");
        ShadowBuild.setVersionRelease("15");
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
        assertEquals(Build.VERSION.SDK_INT, SysTools.getSDKVersion());
        assertEquals("15", SysTools.getOSVersion());
        assertEquals("Acme", SysTools.getPhoneBrand());
        assertEquals("A1", SysTools.getPhoneModel());
        // Expected to equal the model set above, not the brand.
        assertEquals("A1", SysTools.getOSBrand());
        assertEquals("a1b2", SysTools.getAndroidId());
        // Only the form is checked: six upper-case hex pairs joined by colons.
        assertTrue(SysTools.getMAC().matches("([0-9A-F]{2}:){5}[0-9A-F]{2}"));
    }

    @Test
    public void telephonyNeedsThePhoneStatePermission() {
        ShadowTelephonyManager phone = shadowOf(app.getSystemService(TelephonyManager.class));
        phone.setMeid("MEID0");
        phone.setImei("IMEI0");
        phone.setImei(1, "IMEI1");
        phone.setSimState(1, TelephonyManager.SIM_STATE_PIN_REQUIRED);
        phone.setPhoneCount(2);
        // Without READ_PHONE_STATE, the identifiers come back as empty strings rather than
        // throwing.
        assertEquals("", SysTools.getMeId());
        assertEquals("", SysTools.getDeviceId());
        assertEquals("", SysTools.getDeviceId(1));

        // Both permissions are granted together, so this test cannot tell which call needs which
        // permission.
        shadowOf(app.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_PRIVILEGED_PHONE_STATE);
        assertEquals("MEID0", SysTools.getMeId());
        assertEquals("IMEI0", SysTools.getDeviceId());
        assertEquals("IMEI1", SysTools.getDeviceId(1));
        assertEquals(TelephonyManager.SIM_STATE_PIN_REQUIRED, SysTools.getSimState(1));
        // Two phone slots count as dual; setting the count to one turns it back off.
        assertTrue(SysTools.checkIsDoubleTelephone());
        phone.setPhoneCount(1);
        assertFalse(SysTools.checkIsDoubleTelephone());
    }

    @Test
    public void clipboardRoundTripsText() {
        // An empty clipboard reads as an empty string, not null.
        assertEquals("", SysTools.getValueFromClp());
        SysTools.cpy2clp("copied");
        assertEquals("copied", SysTools.getValueFromClp());
    }

    @Test
    public void vibrateRunsTheVibratorAndToastShows() {
        SysTools.vibrate(300);
        Vibrator vibrator = app.getSystemService(Vibrator.class);
        assertTrue(shadowOf(vibrator).isVibrating());
        assertEquals(300, shadowOf(vibrator).getMilliseconds());

        SysTools.showToast("hello");
        // The toast is posted, so the looper must idle before the latest toast is read.
        scripts();
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void installapkOpensTheApkThroughTheFileProvider() throws Exception {
        String missing = new File(app.getFilesDir(), "missing.apk").getPath();
        // the script calls from the engine's thread, which has no looper
        FutureTask<Void> scriptCall = new FutureTask<Void>(() -> SysTools.installapk(missing), null);
        new Thread(scriptCall).start();
        // get() waits for the thread and rethrows anything it threw, so a failure off the main
        // thread still fails the test.
        scriptCall.get();
        scripts();
        // A missing file gives a toast naming its path and starts nothing.
        assertEquals("安装文件不存在: " + missing, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());

        File apk = new File(app.getFilesDir(), "update.apk");
        Files.write(apk.toPath(), new byte[]{0x50, 0x4b});
        SysTools.installapk(apk.getPath());
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The path maps through the provider's files root, so update.apk in getFilesDir() becomes
        // files/update.apk under its authority.
        assertEquals("content://org.cocos2dx.javascript.DragonSkyInstallProvider/files/update.apk",
                intent.getData().toString());
        assertEquals("application/vnd.android.package-archive", intent.getType());
        int flags = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK;
        // Masking checks that both flags are set while allowing other flags.
        assertEquals(flags, intent.getFlags() & flags);
    }

    @Test
    public void qrCodeFileDecodesBackToTheContent() throws Exception {
        File png = new File(app.getFilesDir(), "qr.png");
        // Checks that non-ASCII text survives the round trip, which needs a UTF-8 character set
        // when encoding.
        String content = "https://example.com/邀请?id=42";
        // Unequal width and height catch swapped rows and columns.
        assertTrue(SysTools.createQRImageToFile(content, 240, 200, 2, png.getPath()));
        BufferedImage image = ImageIO.read(png);
        assertEquals(240, image.getWidth());
        assertEquals(200, image.getHeight());
        // Reads row by row with a stride of 240, the width, giving the ARGB array that
        // RGBLuminanceSource expects.
        int[] pixels = image.getRGB(0, 0, 240, 200, null, 0, 240);
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(240, 200, pixels)));
        assertEquals(content, new QRCodeReader().decode(bitmap).getText());

        // Empty content fails to encode, and a path below a regular file cannot be opened; both
        // give false rather than throwing.
        assertFalse(SysTools.createQRImageToFile("", 240, 200, 2, png.getPath()));
        assertFalse(SysTools.createQRImageToFile(content, 240, 200, 2, new File(png, "no/qr.png").getPath()));
    }

    @Test
    public void storageFoldersAndDeleting() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertTrue(new File(SysTools.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)).isAbsolute());
        assertTrue(new File(SysTools.getDownloadCacheDirectory()).isAbsolute());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        // Without mounted storage, the public directory is an empty string.
        assertEquals("", SysTools.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS));

        File tree = new File(app.getFilesDir(), "tree");
        assertTrue(new File(tree, "a/b").mkdirs());
        Files.write(new File(tree, "a/b/c.txt").toPath(), new byte[]{1});
        Files.write(new File(tree, "d.txt").toPath(), new byte[]{1});
        // deleteFile returns false for the directory tree, while deleteFolder removes it with its
        // nested files, then returns false once it is gone.
        assertFalse(SysTools.deleteFile(tree.getPath()));
        assertTrue(SysTools.deleteFolder(tree.getPath()));
        assertFalse(tree.exists());
        assertFalse(SysTools.deleteFolder(tree.getPath()));

        // The parent of getFilesDir() is the app's data directory, where the WebView cache folder
        // lives.
        File gpuCache = new File(app.getFilesDir().getParentFile(), "app_webview/GPUCache");
        assertTrue(gpuCache.mkdirs());
        Files.write(new File(gpuCache, "index").toPath(), new byte[]{1});
        SysTools.cleanWebviewGPUCache();
        assertFalse(gpuCache.exists());
    }
}
