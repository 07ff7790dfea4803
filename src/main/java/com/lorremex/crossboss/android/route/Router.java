package com.lorremex.crossboss.android.route;

import android.content.Context;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Maps deep-link paths such as "matches/:matchId" to callbacks. A url may carry a scheme
 * ("crossboss://matches/m1"); it is ignored. Segments starting with ':' match any one segment and
 * are passed as params under their name. Each part of the query text is passed as a param key
 * holding the whole part, e.g. "hint=cancelled", with the text after '=' as its value.
 */
public class Router {

    private static final Router router = new Router();

    private final Map<String, RouterCallback> routes = new LinkedHashMap<>();

    public static Router sharedRouter() {
        return router;
    }

    /**
     * A pattern mapped again replaces its earlier callback.
     */
    public synchronized void map(String pattern, RouterCallback callback) {
        routes.put(pattern, callback);
    }

    /**
     * Runs the callback of the first pattern that matches the url's path, on the calling thread.
     * Throws IllegalArgumentException when no pattern matches.
     */
    public void open(String url, Context context) {
        String path = url;
        int schemeEnd = path.indexOf("://");
        if (schemeEnd >= 0) {
            path = path.substring(schemeEnd + 3);
        }
        String query = null;
        int queryStart = path.indexOf('?');
        if (queryStart >= 0) {
            query = path.substring(queryStart + 1);
            path = path.substring(0, queryStart);
        }
        String[] segments = trimSlashes(path).split("/");

        RouterCallback callback = null;
        Map<String, String> params = null;
        synchronized (this) {
            for (Map.Entry<String, RouterCallback> route : routes.entrySet()) {
                params = match(trimSlashes(route.getKey()).split("/"), segments);
                if (params != null) {
                    callback = route.getValue();
                    break;
                }
            }
        }
        if (callback == null) {
            throw new IllegalArgumentException("No route for " + url);
        }

        if (query != null && !query.isEmpty()) {
            for (String part : query.split("&")) {
                int valueStart = part.indexOf('=');
                params.put(part, valueStart >= 0 ? part.substring(valueStart + 1) : "");
            }
        }
        callback.run(new RouteContext(params, context));
    }

    /**
     * Returns the named params, or null when the segments do not fit the pattern.
     */
    private Map<String, String> match(String[] pattern, String[] segments) {
        if (pattern.length != segments.length) {
            return null;
        }
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i < pattern.length; i++) {
            if (pattern[i].startsWith(":")) {
                if (segments[i].isEmpty()) {
                    return null;
                }
                params.put(pattern[i].substring(1), segments[i]);
            } else if (!pattern[i].equals(segments[i])) {
                return null;
            }
        }
        return params;
    }

    private String trimSlashes(String path) {
        int start = 0;
        int end = path.length();
        while (start < end && path.charAt(start) == '/') {
            start++;
        }
        while (end > start && path.charAt(end - 1) == '/') {
            end--;
        }
        return path.substring(start, end);
    }

    public interface RouterCallback {
        void run(RouteContext context);
    }

    public static class RouteContext {

        private final Map<String, String> params;
        private final Context context;

        RouteContext(Map<String, String> params, Context context) {
            this.params = params;
            this.context = context;
        }

        public Map<String, String> getParams() {
            return params;
        }

        public Context getContext() {
            return context;
        }
    }
}
