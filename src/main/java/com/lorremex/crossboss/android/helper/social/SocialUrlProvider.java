/*
 * Builds URLs for Facebook share images and for the pages that shared posts redirect to. Image
 * URLs join a base URL from string resources with a file name that contains the share type and an
 * uppercase language code. The code falls back to EN when Language does not support the device
 * language. Achievement codes are resolved through ShareType, with fallbacks for unknown codes.
 */
package com.lorremex.crossboss.android.helper.social;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.lorremex.crossboss.android.R;
import com.lorremex.crossboss.android.config.ClientConfig;
import com.lorremex.crossboss.android.locale.Language;

import java.util.Locale;

import timber.log.Timber;

public class SocialUrlProvider {
    private static String getLocale() {
        // Locale.ROOT keeps the upper-casing independent of the device locale, so "de" becomes
        // "DE" on every device; an unsupported code such as "XX" turns into "EN".
        String locale = Locale.getDefault().getLanguage().toUpperCase(Locale.ROOT);
        return Language.isSupported(locale) ? locale : "EN";
    }

    private static String getStaticResourcesUrl(Context context) {
        return context.getString(R.string.static_resources_url);
    }

    public static String getAchievementImageUrl(Context context, int code) {
        String locale = getLocale();
        ShareType shareType = ShareType.getById(code);
        // For example, code 5 resolves to WINNER and gives "FB-sharing-achi-Winner-EN.jpg"; an
        // unknown code uses the generic icon, which carries no language suffix.
        String imageName = (shareType != null)
                ? "FB-sharing-achi-" + shareType.getImageName() + "-" + locale + ".jpg"
                : "CB-Icon-256.png";
        // The file name is appended directly, so the static_resources_url value has to end with a
        // path separator.
        return getStaticResourcesUrl(context) + imageName;
    }

    public static String getAchievementType(int code) {
        ShareType shareType = ShareType.getById(code);
        // Unknown codes are reported as the APP type, which matches the fallback icon used for
        // image URLs.
        return (shareType != null) ? shareType.name() : ShareType.APP.name();
    }

    public static String getWinBigImageUrl(Context context) {
        String locale = getLocale();
        return getStaticResourcesUrl(context) + "FB-sharing-Win-big-" + locale + ".jpg";
    }

    public static String getWinSmallImageUrl(Context context) {
        String locale = getLocale();
        return getStaticResourcesUrl(context) + "FB-sharing-Win-small-" + locale + ".jpg";
    }

    public static String getWinImageUrl(Context context) {
        String locale = getLocale();
        return getStaticResourcesUrl(context) + "FB-sharing-Win-" + locale + ".jpg";
    }

    public static String getShareAppImageUrl(Context context) {
        String locale = getLocale();
        return getStaticResourcesUrl(context) + "FB-sharing-app-" + locale + ".jpg";
    }

    public static String getRedirectionUrl(Context context) {
        return context.getString(R.string.crossboss_url);
    }

    public static String getAchievementRedirectionUrl(Context context, String type, String opponent) {
        String locale = getLocale();
        String url = "https://" + ClientConfig.getApiUrl(context) + "/sharing?type=" + type + "&lang=" + locale;
        if (!TextUtils.isEmpty(opponent)) {
            // The opponent name is URL-encoded, so spaces or an ampersand in it cannot split the
            // query string.
            url += "&opponent=" + Uri.encode(opponent);
        }
        Timber.d("Sharing url: %s", url);
        return url;
    }
}
