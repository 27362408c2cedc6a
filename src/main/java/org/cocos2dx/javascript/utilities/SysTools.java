/*
 * Static helpers for script code covering device identifiers, SIM and telephony state, the
 * clipboard, vibration, toasts, APK install, storage paths and recursive file deletion. init must
 * run first: it stores the activity in app and caches the clipboard service, and most methods read
 * app directly. The identifier getters choose an API by SDK level, use reflection for hidden or
 * newer telephony methods, and mostly fall back to "" or "02:00:00:00:00:00" when permission is
 * missing or a lookup fails. deleteFolder passes files to deleteFile and directories to the
 * recursive deleteDirectory.
 */
package org.cocos2dx.javascript.utilities;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.utilities.img.ImageComposite;

public class SysTools {
    private static AppActivity app;
    private static String TAG = "SysTools";
    /**
     * Cached by init. While it is null, cpy2clp does nothing and getValueFromClp returns "".
     */
    private static ClipboardManager _clipBoardMgr;

    public static void init() {
        app = AppActivity.app;
        _clipBoardMgr = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    /**
     * Used only below Android 6.0. It queries WifiManager through the application context and
     * returns the fallback string when there is no activity or no Wi-Fi service. An exception from
     * getConnectionInfo is swallowed and leads to the null return. Locale.ENGLISH keeps the
     * upper-casing independent of the device locale, so "ac:de" becomes "AC:DE".
     */
    private static String getMacDefault() {
        if (app == null) {
            return "02:00:00:00:00:00";
        }
        WifiManager wifi = (WifiManager) app.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifi == null) {
            return "02:00:00:00:00:00";
        }
        WifiInfo info = null;
        try {
            info = wifi.getConnectionInfo();
        } catch (Exception e) {
        }
        if (info == null) {
            return null;
        }
        String mac = info.getMacAddress();
        if (!mac.isEmpty()) {
            mac = mac.toUpperCase(Locale.ENGLISH);
        }
        return mac;
    }

    /**
     * Used from Android 6.0 up to, but not including, 7.0. It reads the first line of the wlan0
     * sysfs address file and keeps the fallback string if the file cannot be opened or read.
     * try-with-resources closes the reader on both paths.
     */
    private static String getMacAddress() {
        String strMac = "02:00:00:00:00:00";
        try (BufferedReader reader = new BufferedReader(new FileReader(new File("/sys/class/net/wlan0/address")))) {
            strMac = reader.readLine();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return strMac;
    }

    /**
     * Used from Android 7.0. It looks for the interface named wlan0, ignoring case, and formats
     * its hardware bytes as two upper-case hex digits plus a colon each. For example, bytes 0x0A
     * and 0xFF give "0A:FF:", and dropping the last colon gives "0A:FF". If wlan0 is not found or
     * an exception occurs, the fallback string is returned; if wlan0 has no hardware address, ""
     * is returned.
     */
    private static String getMacFromHardware() {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (!nif.getName().equalsIgnoreCase("wlan0")) continue;
                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    return "";
                }
                StringBuilder mac = new StringBuilder();
                for (byte b : macBytes) {
                    mac.append(String.format("%02X:", b));
                }
                if (mac.length() > 0) {
                    mac.deleteCharAt(mac.length() - 1);
                }
                return mac.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "02:00:00:00:00:00";
    }

    /**
     * The three branches cover every SDK level, so the initial value is always replaced by the
     * chosen helper's result, which may itself be the fallback, "" or null.
     */
    public static String getMAC() {
        String strMac = "02:00:00:00:00:00";
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            strMac = getMacDefault();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            strMac = getMacAddress();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            strMac = getMacFromHardware();
        }
        return strMac;
    }

    public static String getAndroidId() {
        // A null from Settings.Secure becomes "", so callers always get a string.
        String androidId = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidId == null) {
            return "";
        }
        return androidId;
    }

    /**
     * From Android 6.0, the slot count decides. On older versions, dual SIM is inferred by
     * reflecting getSimStateGemini and calling it for slots 0 and 1. result becomes true only if
     * both calls return without throwing, and any exception leaves it false.
     */
    public static boolean checkIsDoubleTelephone() {
        boolean result = false;
        TelephonyManager telephonyManager = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return telephonyManager.getPhoneCount() > 1;
        }
        try {
            Method method = TelephonyManager.class.getMethod("getSimStateGemini", new Class[]{int.class});

            method.invoke(telephonyManager, 0);
            method.invoke(telephonyManager, 1);
            result = true;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d("checkIsDoubleTelephone", (result ? "YES" : "NO"));
        return result;
    }

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Returns Build.MODEL, the same value as getPhoneModel.
     */
    public static String getOSBrand() {
        return Build.MODEL;
    }

    /**
     * Reads the JVM http.agent system property and turns null into "".
     */
    public static String getUserAgent() {
        String agent = System.getProperty("http.agent");
        if (agent == null) {
            agent = "";
        }
        Log.d("getUserAgent: ", agent);
        return agent;
    }

    public static int getSDKVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * Returns "" unless the phone-state permission for this SDK level is granted: READ_PHONE_STATE
     * up to Android 9 (P), READ_PRIVILEGED_PHONE_STATE after that. Below 6.0 it uses getDeviceId.
     * From 6.0 up to 8.0 it reads the ril.cdma.meid system property by reflecting on
     * SystemProperties. From 8.0 it calls getMeid reflectively. Exceptions are printed, and ret
     * keeps whatever it held before the failure.
     */
    public static String getMeId() {
        Log.d("getOSVersion: ", getOSVersion());
        Log.d("getOSBrand: ", getOSBrand());

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            if (ActivityCompat.checkSelfPermission(app, Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                return "";
            }
        } else {
            if (ActivityCompat.checkSelfPermission(app, Manifest.permission.READ_PRIVILEGED_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                return "";
            }
        }
        String ret = "";

        try {
            TelephonyManager telephonyManager = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                ret = telephonyManager.getDeviceId();
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                try {
                    Class<?> clazz = Class.forName("android.os.SystemProperties");
                    Method method = clazz.getMethod("get", new Class[]{String.class, String.class});
                    ret = (String) method.invoke(null, new Object[]{"ril.cdma.meid", ""});
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Class<?> clazz = telephonyManager.getClass();
                Method method = clazz.getMethod("getMeid");

                //方法調用
                ret = (String) method.invoke(telephonyManager);
            }

            Log.d("getMeId", ret);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Uses the same permission gate as getMeId. Below Android 5.0 it calls getDeviceId; otherwise
     * it reflects getImei() with no slot argument. If the lookup fails, the exception is printed
     * and "" is returned.
     */
    public static String getDeviceId() {
        String ret = "";
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            if (ActivityCompat.checkSelfPermission(app, Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                return "";
            }
        } else {
            if (ActivityCompat.checkSelfPermission(app, Manifest.permission.READ_PRIVILEGED_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                return "";
            }
        }
        try {
            TelephonyManager telephonyManager = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                ret = telephonyManager.getDeviceId();
            } else {
                Class<?> clazz = telephonyManager.getClass();
                Method method = clazz.getMethod("getImei");

                //方法調用
                ret = (String) method.invoke(telephonyManager);
            }

            Log.d("getDeviceId", ret);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Slot-specific variant. From Android 5.0, slotId is passed to getImei(int). Below that,
     * slotId is ignored and getDeviceId() returns the single device id.
     */
    public static String getDeviceId(int slotId) {
        String ret = "";
        Log.d("getDeviceId", slotId + "===>");
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            if (ActivityCompat.checkSelfPermission(app, Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                return "";
            }
        } else {
            if (ActivityCompat.checkSelfPermission(app, Manifest.permission.READ_PRIVILEGED_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                return "";
            }
        }
        try {
            TelephonyManager telephonyManager = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                ret = telephonyManager.getDeviceId();
            } else {
                Class<?> clazz = telephonyManager.getClass();
                Method method = clazz.getMethod("getImei", int.class);

                //方法調用
                ret = (String) method.invoke(telephonyManager, slotId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d("getDeviceId", slotId + " -> " + ret);
        return ret;
    }

    /**
     * From Android 8.0, the state of slotId is read. On earlier versions slotId is ignored and the
     * default SIM's state is returned. The switch only logs a label; callers receive the raw
     * TelephonyManager constant, such as SIM_STATE_READY.
     */
    public static int getSimState(int slotId) {
        Log.d("getSimState", "entry double" + slotId);
        TelephonyManager telephonyManager =
                (TelephonyManager) app.getSystemService(
                        Context.TELEPHONY_SERVICE);

        int simState;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            simState = telephonyManager.getSimState(slotId);
        } else {
            simState = telephonyManager.getSimState();
        }
        switch (simState) {
            case TelephonyManager.SIM_STATE_ABSENT:
                Log.d("getSimState", "simState:无卡");
                break;
            case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
                Log.d("getSimState", "simState:需要NetworkPIN解锁");
                break;
            case TelephonyManager.SIM_STATE_PIN_REQUIRED:
                Log.d("getSimState", "simState:需要PIN解锁");
                break;
            case TelephonyManager.SIM_STATE_PUK_REQUIRED:
                Log.d("getSimState", "simState:需要PUK解锁");
                break;
            case TelephonyManager.SIM_STATE_READY:
                Log.d("getSimState", "simState:良好");
                break;
            case TelephonyManager.SIM_STATE_UNKNOWN:
                Log.d("getSimState", "simState:未知状态");
                break;
            default:
                break;
        }
        Log.d("getSimState", "simState:" + simState);
        return simState;
    }

    /**
     * Replaces the primary clip with a plain-text clip under a fixed label.
     */
    public static void cpy2clp(String content) {

        ClipData myClip;
        String label = "simple text";


        myClip = ClipData.newPlainText(label, content);
        if (_clipBoardMgr != null) {
            _clipBoardMgr.setPrimaryClip(myClip);
        }
    }

    /**
     * Concatenates every item of the primary clip, coercing non-text items to text, with no
     * separator. For example, items "ab" and "cd" return "abcd".
     */
    public static String getValueFromClp() {
        if (_clipBoardMgr == null) {
            return "";
        }

        if (!_clipBoardMgr.hasPrimaryClip()) {
            return "";
        } else {
            ClipData clipData = _clipBoardMgr.getPrimaryClip();
            int count = clipData.getItemCount();
            String addedText = "";
            for (int i = 0; i < count; ++i) {
                ClipData.Item item = clipData.getItemAt(i);
                CharSequence str = item.coerceToText(app);
                addedText += str;
            }
            return addedText;
        }

    }

    /**
     * Vibrates only if the device reports a vibrator. The int duration in milliseconds is widened
     * to the long that vibrate takes.
     */
    public static void vibrate(int millisecond) {
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator.hasVibrator()) {
            vibrator.vibrate(millisecond);
        }
    }

    /**
     * The toast is posted to the UI thread, so this method can be called from any thread.
     */
    public static void showToast(final String msg) {
        app.runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(app,
                        msg,
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Opens the system package installer for the file at apkpath; a missing file shows a toast
     * instead. From Android 7.0, a content URI is built through the FileProvider whose authority
     * is the package name plus a fixed suffix, and read permission on it is granted to the
     * installer. Older versions use a plain file URI. FLAG_ACTIVITY_NEW_TASK starts the installer
     * in its own task.
     */
    public static void installapk(String apkpath) {
        if (app == null) {
            return;
        }

        File file = new File(apkpath);
        if (!file.exists()) {
            String noapk = "安装文件不存在: " + apkpath;
            showToast(noapk);
            return;
        }

        Uri apkuri;
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //7.0
            String package_name = app.getApplicationInfo().packageName;
            apkuri = FileProvider.getUriForFile(app,
                    package_name + ".DragonSkyInstallProvider",
                    file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            apkuri = Uri.fromFile(file);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(apkuri, "application/vnd.android.package-archive");
        app.startActivity(intent);
    }

    public static boolean createQRImageToFile(String content, int width, int height, int margin, String filePath) {
        return ImageComposite.createQRImageToFile(content, width, height, margin, filePath);
    }

    public static String getDownloadCacheDirectory() {
        // Returns the system download cache directory, not an app-specific directory.
        return Environment.getDownloadCacheDirectory().getAbsolutePath();
    }

    /**
     * Returns the absolute path of the shared public directory for type, for example
     * Environment.DIRECTORY_PICTURES, but only when external storage is mounted. Otherwise, or if
     * no directory is returned, it gives "".
     */
    public static String getExternalStoragePublicDirectory(String type) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File extDir = Environment.getExternalStoragePublicDirectory(type);
            if (extDir != null) {
                return extDir.getAbsolutePath();
            }
            return "";
        } else {
            Log.w("DragonSky", "getExternalStoragePublicDirectory: no sdcard");
            return "";
        }
    }

    /**
     * Builds the WebView GPU cache path from the parent of the files directory. For example,
     * "/data/data/pkg/files" gives "/data/data/pkg/app_webview/GPUCache/", which is then deleted
     * recursively. Any exception is printed and ignored.
     */
    public static void cleanWebviewGPUCache() {
        try {
            String appDir = app.getFilesDir().getAbsolutePath();

            String libDir = appDir.substring(0, appDir.lastIndexOf("/")) + "/app_webview/GPUCache/";
            Log.d("Systools", "cleanWebviewGPUCache: " + appDir + ", " + libDir);
            SysTools.deleteFolder(libDir);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes only regular files. Directories and missing paths return false.
     */
    public static boolean deleteFile(String filePath) {
        File file = new File(filePath);
        if (file.isFile() && file.exists()) {
            return file.delete();
        }
        return false;
    }

    /**
     * A trailing separator is added so paths with or without one behave the same. Children are
     * deleted depth-first, and the first failure stops the loop and returns false, leaving the
     * remaining entries and this directory in place. The directory itself is deleted last, once it
     * is empty. A missing path or a non-directory returns false.
     */
    public static boolean deleteDirectory(String dirPath) {
        if (!dirPath.endsWith(File.separator))
            dirPath = dirPath + File.separator;
        File dirFile = new File(dirPath);
        //如果dir对应的文件不存在，或者不是一个目录，则退出
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return false;
        }
        boolean flag = true;
        //删除文件夹下的所有文件(包括子目录)
        File[] files = dirFile.listFiles();
        for (int i = 0; i < files.length; i++) {
            //删除子文件
            if (files[i].isFile()) {
                flag = SysTools.deleteFile(files[i].getAbsolutePath());
                if (!flag) {
                    break;
                }
            } //删除子目录
            else {
                flag = SysTools.deleteDirectory(files[i].getAbsolutePath());
                if (!flag) break;
            }
        }
        if (!flag) return false;
        //删除当前目录
        if (dirFile.delete()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns false when nothing exists at the path; otherwise a file goes to deleteFile and a
     * directory to deleteDirectory.
     */
    public static boolean deleteFolder(String filePath) {
        File file = new File(filePath);
        if (!file.exists()) {
            return false;
        }
        if (file.isFile()) {
            return SysTools.deleteFile(filePath);
        } else {
            return SysTools.deleteDirectory(filePath);
        }
    }

    /**
     * Build.BRAND is reported here. getOSBrand and getPhoneModel both return Build.MODEL instead.
     */
    public static String getPhoneBrand() {
        Log.d(TAG, "getPhoneBrand: " + Build.BRAND);
        return Build.BRAND;
    }

    public static String getPhoneModel() {
        Log.d(TAG, "getPhoneModel: " + Build.MODEL);
        return Build.MODEL;
    }
}
