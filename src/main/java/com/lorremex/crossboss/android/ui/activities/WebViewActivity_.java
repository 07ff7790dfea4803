/*
 * Wires up the behaviour of WebViewActivity: onCreate fills its service fields, reads the "url"
 * extra and registers seven local broadcast receivers before the parent's onCreate runs, then sets
 * the layout, which calls onViewChanged to bind the WebView, the close-image click and afterViews.
 * The dialog and toast overrides re-run the parent's version on the UI thread through
 * UiThreadExecutor, while the broadcast handlers and loadNewAchievementData re-run it on a
 * background thread through BackgroundExecutor. onDestroy unregisters the same seven receivers.
 * The nested IntentBuilder_ builds the launching intent, and its url() writes the same extra key
 * that injectExtras_ reads.
 */
package com.lorremex.crossboss.android.ui.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lorremex.crossboss.android.R;
import com.lorremex.crossboss.android.analytics.TrackingManager_;
import com.lorremex.crossboss.android.helper.SharedPreferenceManager_;
import com.lorremex.crossboss.android.helper.game.AchievementHelper_;
import com.lorremex.crossboss.android.helper.game.CrosswordFilesHelper_;
import com.lorremex.crossboss.android.helper.purchase.Billing_;
import com.lorremex.crossboss.android.helper.ui.DialogHelper_;
import com.lorremex.crossboss.api.CrossBossClient_;
import com.lorremex.crossboss.entity.Achievement;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WebViewActivity_
    extends WebViewActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Intent extra key shared by IntentBuilder_.url(), which writes it, and injectExtras_(), which
     * reads it into the url field.
     */
    public final static String URL_EXTRA = "url";
    /**
     * Collects listeners during init_ and is fired by each setContentView override, which is what
     * leads to onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Holds at most one bean per class for getBean/putBean; a second putBean for the same class
     * replaces the first.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();
    /**
     * Each filter below is empty until init_ adds its single action, and it pairs with the
     * receiver declared right after it.
     */
    private final IntentFilter socketReconnectingFilter_ = new IntentFilter();
    /**
     * LocalBroadcastManager delivers on the main thread, so each receiver's call lands in an
     * override further down that moves the work to a background thread.
     */
    private final BroadcastReceiver socketReconnectingReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            socketReconnecting();
        }

    }
    ;
    private final IntentFilter logoutFilter_ = new IntentFilter();
    private final BroadcastReceiver onLogoutReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            onLogout(intent);
        }

    }
    ;
    private final IntentFilter webViewFilter_ = new IntentFilter();
    private final BroadcastReceiver showWebViewReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            showWebView(intent);
        }

    }
    ;
    private final IntentFilter achievementUpdateFilter_ = new IntentFilter();
    private final BroadcastReceiver achievementsChangedReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            achievementsChanged(intent);
        }

    }
    ;
    private final IntentFilter socketDisconnectedFilter_ = new IntentFilter();
    private final BroadcastReceiver socketDisconnectedReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            socketDisconnected(intent);
        }

    }
    ;
    private final IntentFilter universalErrorFilter_ = new IntentFilter();
    private final BroadcastReceiver universalErrorReceiverReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            universalErrorReceiver(intent);
        }

    }
    ;
    private final IntentFilter googleServicesErrorFilter_ = new IntentFilter();
    private final BroadcastReceiver onGoogleErrorReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            onGoogleError(intent);
        }

    }
    ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this activity's notifier so that init_ and anything created during it register
        // with onViewChangedNotifier_ rather than with whichever notifier was current before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the parent's onCreate already sees the injected fields,
        // the url extra and the live receivers.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Puts the earlier notifier back so later registrations elsewhere do not attach to this
        // activity.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout goes through the override below, which fires the notifier and so
        // calls onViewChanged, binding views and calling afterViews only after onCreate's set-up
        // is done.
        setContentView(R.layout.activity_webview);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // Registers this activity so that the notifier's later notifyViewChanged calls
        // onViewChanged.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        client = CrossBossClient_.getInstance_(this);
        dialogHelper = DialogHelper_.getInstance_(this, null);
        achievementHelper = AchievementHelper_.getInstance_(this);
        trackingManager = TrackingManager_.getInstance_(this);
        crosswordFilesHelper = CrosswordFilesHelper_.getInstance_(this);
        prefs = SharedPreferenceManager_.getInstance_(this);
        billing = Billing_.getInstance_(this);
        // Reads the url extra before the filters are set up, so url is already set when onCreate
        // finishes.
        injectExtras_();
        socketReconnectingFilter_.addAction("crossboss.SOCKET_RECONNECTING");
        logoutFilter_.addAction("crossboss.LOGOUT");
        webViewFilter_.addAction("crossboss.WEB_VIEW");
        achievementUpdateFilter_.addAction("crossboss.ACHIEVEMENT_UPDATE");
        socketDisconnectedFilter_.addAction("crossboss.SOCKET_DISCONNECTED");
        universalErrorFilter_.addAction("crossboss.RECEIVED_UNIVERSAL_ERROR");
        googleServicesErrorFilter_.addAction("crossboss.GOOGLE_SERVICES_ERROR");
        // Every registration here is undone in onDestroy. A broadcast can arrive at any point
        // after this line, even before super.onCreate has run.
        LocalBroadcastManager.getInstance(this).registerReceiver(socketReconnectingReceiver_, socketReconnectingFilter_);
        LocalBroadcastManager.getInstance(this).registerReceiver(onLogoutReceiver_, logoutFilter_);
        LocalBroadcastManager.getInstance(this).registerReceiver(showWebViewReceiver_, webViewFilter_);
        LocalBroadcastManager.getInstance(this).registerReceiver(achievementsChangedReceiver_, achievementUpdateFilter_);
        LocalBroadcastManager.getInstance(this).registerReceiver(socketDisconnectedReceiver_, socketDisconnectedFilter_);
        LocalBroadcastManager.getInstance(this).registerReceiver(universalErrorReceiverReceiver_, universalErrorFilter_);
        LocalBroadcastManager.getInstance(this).registerReceiver(onGoogleErrorReceiver_, googleServicesErrorFilter_);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant fires the notifier after the layout is in place, so
        // onViewChanged and afterViews run again whenever the content is replaced.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Entry point for building the launch intent from any Context; chain url(...) and then start
     * the activity.
     */
    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    /**
     * Same as above but launched from a support Fragment, so a result comes back to that fragment.
     */
    public static IntentBuilder_ intent(Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public <T >T getBean(Class<T> beanClass) {
        // Unchecked cast; it returns null when no bean was stored for that class.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T >void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The cast passes through a null when the layout has no R.id.webview, so web is null
        // rather than an exception being thrown.
        web = ((WebView) hasViews.internalFindViewById(R.id.webview));
        View crossImage = hasViews.internalFindViewById(R.id.cross_image);
        // The close image is optional; without it no click handler is set and cross() is never
        // reached from here.
        if (crossImage!= null) {
            crossImage.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    cross();
                }

            }
            );
        }
        // Called last so afterViews can rely on web and the click handler already being set.
        afterViews();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // With no extras, or without the "url" key, url keeps its previous value; a value stored
        // as null under the key does set url to null.
        if (extras_!= null) {
            if (extras_.containsKey(URL_EXTRA)) {
                url = extras_.getString(URL_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the url extra so that url follows whatever intent is set later, not just the
        // one that started the activity.
        injectExtras_();
    }

    @Override
    public void onDestroy() {
        // Unregisters the seven receivers added in init_, before the parent's onDestroy runs, so
        // no broadcast reaches a destroyed activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(socketReconnectingReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(onLogoutReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(showWebViewReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(achievementsChangedReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(socketDisconnectedReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(universalErrorReceiverReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(onGoogleErrorReceiver_);
        super.onDestroy();
    }

    @Override
    public void showAchievementDialog(final Achievement achievement) {
        // The task has no delay, so the parent's dialog runs on the UI thread whichever thread
        // calls this. The same pattern is used by every dialog, toast and loading-indicator
        // override down to showGoogleError.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                // WebViewActivity_.super calls the parent's version; a plain call here would come
                // back to this override and post again without end.
                WebViewActivity_.super.showAchievementDialog(achievement);
            }

        }
        , 0);
    }

    @Override
    protected void showToast(final String message) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                WebViewActivity_.super.showToast(message);
            }

        }
        , 0);
    }

    @Override
    protected void showToast(final int messageRes) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                WebViewActivity_.super.showToast(messageRes);
            }

        }
        , 0);
    }

    @Override
    public void showInfoDialog(final int titleId, final Object... args) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                WebViewActivity_.super.showInfoDialog(titleId, args);
            }

        }
        , 0);
    }

    @Override
    public void showInfoDialogWithExit(final int titleId) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                WebViewActivity_.super.showInfoDialogWithExit(titleId);
            }

        }
        , 0);
    }

    @Override
    public void showInfoDialog(final String message) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                WebViewActivity_.super.showInfoDialog(message);
            }

        }
        , 0);
    }

    @Override
    public void showInfoDialog(final String message, final String buttonText) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                WebViewActivity_.super.showInfoDialog(message, buttonText);
            }

        }
        , 0);
    }

    @Override
    public void dismissLoadingDialog() {
        // Like showLoadingDialog below, it goes through the UI thread, so a background caller can
        // show or hide the loading indicator directly.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                WebViewActivity_.super.dismissLoadingDialog();
            }

        }
        , 0);
    }

    @Override
    public void showLoadingDialog() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                WebViewActivity_.super.showLoadingDialog();
            }

        }
        , 0);
    }

    @Override
    protected void showGoogleError(final int statusCode, final int requestCode) {
        // statusCode and requestCode are final so that the posted Runnable can capture them
        // unchanged.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                WebViewActivity_.super.showGoogleError(statusCode, requestCode);
            }

        }
        , 0);
    }

    @Override
    protected void socketReconnecting() {
        // Runs the parent's handler off the main thread. Any code in it that touches views has to
        // go through the UI-thread overrides above.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    WebViewActivity_.super.socketReconnecting();
                } catch (Throwable e) {
                    // A Throwable from the parent's handler is passed to the default
                    // uncaught-exception handler along with the background thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    protected void onLogout(final Intent intent) {
        // The broadcast intent is captured as final and handed unchanged to the parent's handler
        // on the background thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    WebViewActivity_.super.onLogout(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    protected void showWebView(final Intent intent) {
        // Fed by the crossboss.WEB_VIEW broadcast; the intent is passed on as received and is not
        // read here.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    WebViewActivity_.super.showWebView(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    protected void achievementsChanged(final Intent intent) {
        // Fed by the crossboss.ACHIEVEMENT_UPDATE broadcast and runs on a background thread like
        // the other handlers.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    WebViewActivity_.super.achievementsChanged(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    protected void socketDisconnected(final Intent intent) {
        // Fed by the crossboss.SOCKET_DISCONNECTED broadcast; the intent goes on to the parent's
        // handler unchanged.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    WebViewActivity_.super.socketDisconnected(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void universalErrorReceiver(final Intent intent) {
        // Package-private like the parent's method, so only classes in this package can call it
        // directly.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    WebViewActivity_.super.universalErrorReceiver(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    protected void loadNewAchievementData(final long id) {
        // Not tied to any receiver here; any caller gets the parent's version run on a background
        // thread with the given id.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    WebViewActivity_.super.loadNewAchievementData(id);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    protected void onGoogleError(final Intent intent) {
        // Fed by the crossboss.GOOGLE_SERVICES_ERROR broadcast; showing the error dialog can then
        // go through the UI-thread showGoogleError above.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    WebViewActivity_.super.onGoogleError(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Chains extras onto the intent for WebViewActivity_ and starts it from a Context or a
     * Fragment.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        /**
         * Non-null only with the Fragment constructor, and it decides the launch route in
         * startForResult.
         */
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, WebViewActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity serves as the context, so the fragment has to be
            // attached when the builder is made.
            super(fragment.getActivity(), WebViewActivity_.class);
            fragment_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Order of choice: a fragment launches for a result; otherwise an Activity context
            // launches for a result with any options already set; any other Context starts the
            // activity plainly, and requestCode is ignored. For example, a Service context with
            // requestCode 7 gets a plain start and no result.
            if (fragment_!= null) {
                fragment_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    Activity activity = ((Activity) context);
                    ActivityCompat.startActivityForResult(activity, intent, requestCode,lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            // The returned starter wraps the context, including the fragment's activity in the
            // Fragment case.
            return new PostActivityStarter(context);
        }

        public IntentBuilder_ url(String url) {
            // Stores the value under URL_EXTRA, which injectExtras_ reads into the url field when
            // the activity is created.
            return super.extra(URL_EXTRA, url);
        }

    }

}
