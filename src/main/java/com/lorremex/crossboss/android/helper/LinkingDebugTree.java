package com.lorremex.crossboss.android.helper;

import timber.log.Timber;

/**
 * Debug tree with a helper that names a calling line in the "(File.java:line)" form, which the
 * IDE's log view turns into a link.
 */
public class LinkingDebugTree extends Timber.DebugTree {

    /**
     * depth counts stack frames from this method: 1 is the method that calls it, 2 that method's
     * caller. Returns an empty string when the stack is not that deep.
     */
    public static String getCallerLink(int depth) {
        StackTraceElement[] stackTrace = new Throwable().getStackTrace();
        if (depth < 0 || depth >= stackTrace.length) {
            return "";
        }
        StackTraceElement element = stackTrace[depth];
        return "(" + element.getFileName() + ":" + element.getLineNumber() + ")";
    }
}
