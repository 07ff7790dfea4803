package com.lorremex.crossboss.android.config;

public final class R {
    private R() {}

    public static final class string {
        public static final int analytics_event_prefix;
        public static final int api_scheme;
        public static final int api_url;

        public static final int app_name = 2131951675;
        public static final int fcmTopicPrefix;

        static {

            analytics_event_prefix = 2131951670;
            api_scheme = 2131951673;
            api_url = 2131951674;

            fcmTopicPrefix = 2131951865;
        }

        private string() {}
    }
}
