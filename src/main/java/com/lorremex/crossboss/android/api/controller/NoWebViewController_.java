/*
 * Subclass of NoWebViewController that keeps the Context it was built with and offers factory
 * methods; init_ sets nothing, so instances behave like the parent controller.
 */
package com.lorremex.crossboss.android.api.controller;

import android.content.Context;

public final class NoWebViewController_
    extends NoWebViewController
{

    private Context context_;
    private Object rootFragment_;

    private NoWebViewController_(Context context) {
        context_ = context;
        init_();
    }

    private NoWebViewController_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    /**
     * Each call builds a new instance, and nothing is cached or shared between callers.
     */
    public static NoWebViewController_ getInstance_(Context context) {
        return new NoWebViewController_(context);
    }

    public static NoWebViewController_ getInstance_(Context context, Object rootFragment) {
        return new NoWebViewController_(context, rootFragment);
    }

    private void init_() {
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
