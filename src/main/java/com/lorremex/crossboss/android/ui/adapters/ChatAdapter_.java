/*
 * Supplies the chat adapter's context. Both factory methods and rebind store the given context and
 * copy it into the inherited field that getView uses for inflation. The optional root fragment is
 * only kept.
 */
package com.lorremex.crossboss.android.ui.adapters;

import android.content.Context;

public final class ChatAdapter_
    extends ChatAdapter
{
    private Context context_;
    private Object rootFragment_;

    private ChatAdapter_(Context context) {
        context_ = context;
        init_();
    }

    private ChatAdapter_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static ChatAdapter_ getInstance_(Context context) {
        return new ChatAdapter_(context);
    }

    public static ChatAdapter_ getInstance_(Context context, Object rootFragment) {
        return new ChatAdapter_(context, rootFragment);
    }

    private void init_() {
        context = context_;
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
