/*
 * Collects device and app details. getDeviceInfo fills a formatted string resource with the app
 * version name and code, the Android release, a readable device name, and the display name and
 * email stored in preferences. printHashKey logs a Base64 SHA digest of each signing signature of
 * the package. The prefs and context fields must be set before the instance methods are used,
 * which DeviceHelper_ does in init_.
 */
package com.lorremex.crossboss.android.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.util.Base64;

import com.lorremex.crossboss.android.common.R;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import timber.log.Timber;

@EBean
public class DeviceHelper {
    @Bean
    SharedPreferenceManager prefs;
    @RootContext
    Context context;

    public static boolean isHuawei() {
        // Upper-casing before comparing makes the check case-insensitive, e.g. "Huawei" matches.
        return "HUAWEI".equals(Build.MANUFACTURER.toUpperCase());
    }

    public String getDeviceInfo(String versionName, int versionCode) {
        return context.getString(R.string.device_info,
                                 versionName,
                                 versionCode,
                                 Build.VERSION.RELEASE,
                                 getDevice(),
                                 prefs.getDisplayName(),
                                 prefs.getEmail());
    }

    public String getDevice() {
        return humanizeManufacturer() + " " + Build.MODEL;
    }

    private String humanizeManufacturer() {
        // Only samsung and asus are rewritten, e.g. "samsung" becomes "Samsung" and "asus" becomes
        // "ASUS"; any other manufacturer string is returned exactly as reported.
        String result = Build.MANUFACTURER;
        //noinspection SwitchStatementWithoutDefaultBranch
        switch (result.toLowerCase()) {
            case "samsung":
                result = capitalize(result);
                break;
            case "asus":
                result = result.toUpperCase();
                break;
        }
        return result;
    }

    private String capitalize(String value) {
        // Only reached for a value that lower-cases to "samsung", so the string is never empty
        // here.
        return value.substring(0, 1).toUpperCase() + value.substring(1).toLowerCase();
    }

    public static void printHashKey(Context pContext) {
        try {
            @SuppressLint("PackageManagerGetSignatures") PackageInfo info = pContext.getPackageManager().getPackageInfo(pContext.getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                // A fresh digest is created per signature so each logged hash covers exactly one
                // signature.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Timber.i("%s printHashKey() Hash Key: %s", "CB_API", new String(Base64.encode(md.digest(), 0)));
            }
        } catch (NoSuchAlgorithmException e) {
            Timber.e(e, "printHashKey()");
        } catch (Exception e) {
            Timber.e(e, "printHashKey()");
        }
    }
}
