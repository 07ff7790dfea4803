/*
 * Looks up app resources by name at runtime through getIdentifier, and reads raw resources as
 * UTF-8 text.
 */
package com.lorremex.crossboss.android.helper;

import android.content.Context;

import org.jetbrains.annotations.NotNull;

import java.io.IOException;
import java.io.InputStream;

/**
 * Helper class for working with android resources
 *
 */
public class ResourceManager {

    public static String getString(@NotNull Context context, String name) {
        // getIdentifier returns 0 for an unknown name, and getString then throws
        // Resources.NotFoundException.
        int resId = getResourceId(context, name, "string");
        return context.getString(resId);
    }

    public static int getDrawableId(Context context, String name) {
        return getResourceId(context, name, "drawable");
    }

    private static int getResourceId(@NotNull Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static String getRawFileContent(@NotNull Context context, int rawId) throws IOException {
        InputStream in = context.getResources().openRawResource(rawId);
        // The content is read with one call into a buffer sized by available(), then the stream is
        // closed and the bytes are decoded as UTF-8.
        byte[] b = new byte[in.available()];
        //noinspection ResultOfMethodCallIgnored
        in.read(b);
        in.close();
        return new String(b, "UTF-8");
    }
}
