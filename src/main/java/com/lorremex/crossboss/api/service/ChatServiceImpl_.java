/*
 * Builds ChatServiceImpl with a client from CrossBossClient_ and copies the given Context into the
 * inherited context field. Each getInstance_ call makes a new object. rebind swaps the Context and
 * reruns the setup, so both fields follow the new Context.
 */
package com.lorremex.crossboss.api.service;

import android.content.Context;

import com.lorremex.crossboss.api.CrossBossClient_;

public final class ChatServiceImpl_
    extends ChatServiceImpl
{

    private Context context_;
    private Object rootFragment_;

    private ChatServiceImpl_(Context context) {
        context_ = context;
        init_();
    }

    private ChatServiceImpl_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static ChatServiceImpl_ getInstance_(Context context) {
        return new ChatServiceImpl_(context);
    }

    public static ChatServiceImpl_ getInstance_(Context context, Object rootFragment) {
        return new ChatServiceImpl_(context, rootFragment);
    }

    private void init_() {
        client = CrossBossClient_.getInstance_(context_);
        context = context_;
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
