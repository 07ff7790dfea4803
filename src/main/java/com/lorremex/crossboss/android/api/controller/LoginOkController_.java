/*
 * Concrete LoginOkController whose constructors fill every inherited collaborator field from that
 * type's static getInstance_ factory. Plain components receive only the stored context; the four
 * service implementations also receive the optional root fragment. Both constructors are private,
 * so instances come only from the getInstance_ methods, and each call builds a new controller.
 */
package com.lorremex.crossboss.android.api.controller;

import android.content.Context;

import com.lorremex.crossboss.android.db.DBContentProvider_;
import com.lorremex.crossboss.android.helper.SharedPreferenceManager_;
import com.lorremex.crossboss.android.helper.purchase.Billing_;
import com.lorremex.crossboss.api.CrossBossClient_;
import com.lorremex.crossboss.api.service.ChatServiceImpl_;
import com.lorremex.crossboss.api.service.FriendListServiceImpl_;
import com.lorremex.crossboss.api.service.MatchServiceImpl_;
import com.lorremex.crossboss.api.service.PurchaseServiceImpl_;

public final class LoginOkController_ extends LoginOkController {
    private Context context_;
    /**
     * Stays null when the one-argument factory is used and is passed on unchanged to the service
     * factories.
     */
    private Object rootFragment_;

    private LoginOkController_(Context context) {
        context_ = context;
        init_();
    }

    private LoginOkController_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static LoginOkController_ getInstance_(Context context) {
        return new LoginOkController_(context);
    }

    public static LoginOkController_ getInstance_(Context context, Object rootFragment) {
        return new LoginOkController_(context, rootFragment);
    }

    /**
     * Runs from both constructors, so all fields are assigned before processMessage can be
     * reached.
     */
    private void init_() {
        client = CrossBossClient_.getInstance_(context_);
        prefs = SharedPreferenceManager_.getInstance_(context_);
        matchService = MatchServiceImpl_.getInstance_(context_, rootFragment_);
        friendListService = FriendListServiceImpl_.getInstance_(context_, rootFragment_);
        chatService = ChatServiceImpl_.getInstance_(context_, rootFragment_);
        dbContentProvider = DBContentProvider_.getInstance_(context_);
        billing = Billing_.getInstance_(context_);
        purchaseService = PurchaseServiceImpl_.getInstance_(context_, rootFragment_);
    }

    /**
     * Keeps the current rootFragment_ and re-runs init_, which replaces every collaborator with
     * one obtained for the new context.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }
}
