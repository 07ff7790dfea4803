// Stand-in for the Facebook SDK's AccessToken: the token of the stand-in user (see LoginManager), kept in
// memory; it is valid for 60 days from its login or refresh.
package com.facebook;

import java.util.Date;
import java.util.concurrent.TimeUnit;

public class AccessToken {

    private static final long VALIDITY = TimeUnit.DAYS.toMillis(60);

    private static AccessToken current;

    private final String userId;
    private final Date expires;
    private final Date lastRefresh;

    public AccessToken(String userId) {
        this.userId = userId;
        this.lastRefresh = new Date();
        this.expires = new Date(lastRefresh.getTime() + VALIDITY);
    }

    public static synchronized AccessToken getCurrentAccessToken() {
        return current;
    }

    public static synchronized void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
    }

    /**
     * Replaces the current token by a fresh one of the same user; fails when there is no current token.
     */
    public static void refreshCurrentAccessTokenAsync(AccessTokenRefreshCallback callback) {
        AccessToken old = getCurrentAccessToken();
        if (old == null) {
            callback.OnTokenRefreshFailed(new FacebookException("No current access token"));
            return;
        }
        AccessToken refreshed = new AccessToken(old.getUserId());
        setCurrentAccessToken(refreshed);
        callback.OnTokenRefreshed(refreshed);
    }

    public String getUserId() {
        return userId;
    }

    public Date getExpires() {
        return expires;
    }

    public Date getLastRefresh() {
        return lastRefresh;
    }

    public boolean isExpired() {
        return new Date().after(expires);
    }

    public interface AccessTokenRefreshCallback {

        void OnTokenRefreshed(AccessToken accessToken);

        void OnTokenRefreshFailed(FacebookException exception);
    }
}
