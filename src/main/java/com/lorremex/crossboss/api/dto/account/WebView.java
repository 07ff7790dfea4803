/*
 * Request bundling client details (language, platform version, client version and login type)
 * under the GET_WEBVIEW type, with a fixed platform name.
 */
package com.lorremex.crossboss.api.dto.account;

import com.lorremex.crossboss.api.RequestType;
import com.lorremex.crossboss.api.dto.Request;

public class WebView implements Request {
    /**
     * The constructor takes no platform argument, so every instance carries this initializer
     * value.
     */
    private String platform = "Android";
    private int language;
    private String platformVersion;
    private int clientVersion;
    private String loginType;

    /**
     * All four arguments are stored unchanged without validation. Language and clientVersion are
     * both ints, so swapping them at a call site still compiles.
     */
    public WebView(int language, String platformVersion, int clientVersion, String loginType) {
        this.language = language;
        this.platformVersion = platformVersion;
        this.clientVersion = clientVersion;
        this.loginType = loginType;
    }

    @Override
    public RequestType getType() {
        return RequestType.GET_WEBVIEW;
    }

    public String getPlatform() {
        return platform;
    }

    public int getLanguage() {
        return language;
    }

    public String getPlatformVersion() {
        return platformVersion;
    }

    public int getClientVersion() {
        return clientVersion;
    }

    public String getLoginType() {
        return loginType;
    }
}
