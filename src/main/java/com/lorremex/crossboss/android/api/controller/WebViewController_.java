/*
 * Subclass of WebViewController that keeps the Context it was built with and offers factory
 * methods; init_ sets nothing, so instances behave like the parent controller.
 */
package com.lorremex.crossboss.android.api.controller;

import android.content.Context;

public final class WebViewController_
    extends WebViewController
{

    private Context context_;
    private Object rootFragment_;

    private WebViewController_(Context context) {
        context_ = context;
        init_();
    }

    private WebViewController_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    /**
     * Each call builds a new instance, and nothing is cached or shared between callers.
     */
    public static WebViewController_ getInstance_(Context context) {
        return new WebViewController_(context);
    }

    public static WebViewController_ getInstance_(Context context, Object rootFragment) {
        return new WebViewController_(context, rootFragment);
    }

    private void init_() {
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
