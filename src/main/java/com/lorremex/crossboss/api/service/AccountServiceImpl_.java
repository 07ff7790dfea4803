/*
 * Builds AccountServiceImpl with a client obtained from CrossBossClient_ for the given Context.
 * Every getInstance_ call creates a new object, and rebind swaps the Context and fetches the
 * client again.
 */
package com.lorremex.crossboss.api.service;

import android.content.Context;

import com.lorremex.crossboss.api.CrossBossClient_;

public final class AccountServiceImpl_
    extends AccountServiceImpl
{

    private Context context_;
    private Object rootFragment_;

    private AccountServiceImpl_(Context context) {
        context_ = context;
        init_();
    }

    private AccountServiceImpl_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static AccountServiceImpl_ getInstance_(Context context) {
        return new AccountServiceImpl_(context);
    }

    public static AccountServiceImpl_ getInstance_(Context context, Object rootFragment) {
        return new AccountServiceImpl_(context, rootFragment);
    }

    /**
     * Reads context_, so each constructor and rebind set that field before calling this.
     */
    private void init_() {
        client = CrossBossClient_.getInstance_(context_);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
