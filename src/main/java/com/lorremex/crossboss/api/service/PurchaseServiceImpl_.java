/*
 * Builds a PurchaseServiceImpl bound to a Context. init_ fetches the client from CrossBossClient_
 * for that context. Each getInstance_ call constructs a new object; the second factory also
 * records the root fragment. rebind swaps the context and runs init_ again, so the client follows
 * the new context.
 */
package com.lorremex.crossboss.api.service;

import android.content.Context;

import com.lorremex.crossboss.api.CrossBossClient_;

public final class PurchaseServiceImpl_
    extends PurchaseServiceImpl
{

    private Context context_;
    private Object rootFragment_;

    private PurchaseServiceImpl_(Context context) {
        context_ = context;
        // context_ must be set before init_ runs, because init_ passes it to CrossBossClient_.
        init_();
    }

    private PurchaseServiceImpl_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static PurchaseServiceImpl_ getInstance_(Context context) {
        return new PurchaseServiceImpl_(context);
    }

    public static PurchaseServiceImpl_ getInstance_(Context context, Object rootFragment) {
        return new PurchaseServiceImpl_(context, rootFragment);
    }

    private void init_() {
        client = CrossBossClient_.getInstance_(context_);
    }

    public void rebind(Context context) {
        context_ = context;
        // The context is assigned before init_ so that the client is looked up for the new
        // context.
        init_();
    }

}
