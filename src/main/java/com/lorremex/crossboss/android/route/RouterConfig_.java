/*
 * Builds RouterConfig objects whose inherited collaborators are looked up from an Android Context
 * and an optional fragment. Each getInstance_ call constructs a new object; both constructors
 * store their arguments and then run init_, which fetches the content provider, preferences, three
 * services and the rating controller and finally copies the context into the inherited context
 * field. rebind swaps in another context and repeats that wiring, keeping the fragment given at
 * construction.
 */
package com.lorremex.crossboss.android.route;

import android.content.Context;

import com.lorremex.crossboss.android.api.controller.AskForRatingController_;
import com.lorremex.crossboss.android.db.DBContentProvider_;
import com.lorremex.crossboss.android.helper.SharedPreferenceManager_;
import com.lorremex.crossboss.api.service.AchievementServiceImpl_;
import com.lorremex.crossboss.api.service.ChatServiceImpl_;
import com.lorremex.crossboss.api.service.MatchServiceImpl_;

public final class RouterConfig_
    extends RouterConfig
{

    private Context appContext_;
    /**
     * Stays null when the one-argument factory is used, and is then passed as null to the four
     * lookups that take a fragment.
     */
    private Object rootFragment_;

    private RouterConfig_(Context context) {
        appContext_ = context;
        init_();
    }

    private RouterConfig_(Context context, Object fragment) {
        appContext_ = context;
        rootFragment_ = fragment;
        init_();
    }

    public static RouterConfig_ getInstance_(Context context) {
        return new RouterConfig_(context);
    }

    public static RouterConfig_ getInstance_(Context context, Object fragment) {
        return new RouterConfig_(context, fragment);
    }

    /**
     * Must run only after appContext_ (and rootFragment_) are set, since every lookup reads them.
     */
    private void init_() {
        dbContentProvider = DBContentProvider_.getInstance_(appContext_);
        prefs = SharedPreferenceManager_.getInstance_(appContext_);
        matchService = MatchServiceImpl_.getInstance_(appContext_, rootFragment_);
        chatService = ChatServiceImpl_.getInstance_(appContext_, rootFragment_);
        achievementService = AchievementServiceImpl_.getInstance_(appContext_, rootFragment_);
        askForRatingController = AskForRatingController_.getInstance_(appContext_, rootFragment_);
        context = appContext_;
    }

    public void rebind(Context context) {
        appContext_ = context;
        init_();
    }

}
