/*
 * Wires ReconnectActivity at runtime. It fills the parent's fields with two animations and helper
 * singletons, binds views once a layout is set, and moves two callbacks onto specific threads.
 * During onCreate a private view-change notifier is installed, and this activity registers as its
 * listener, so setContentView leads to onViewChanged, which looks up views and then calls
 * afterViews. A local broadcast for the socket-connected action is routed to socketConnected,
 * which runs on a background executor, while onConnected is posted to the UI thread. The nested
 * builder creates intents that start this activity from a context or a support fragment.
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
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lorremex.crossboss.android.R;
import com.lorremex.crossboss.android.helper.DeviceHelper_;
import com.lorremex.crossboss.api.CrossBossClient_;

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

public final class ReconnectActivity_
    extends ReconnectActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installing this activity's notifier first means the listener registration inside init_
        // attaches to it. The previous notifier is restored once the parent's onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set last so every field assigned in init_ is ready when onViewChanged
        // binds views and runs afterViews.
        setContentView(R.layout.activity_reconnect);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lets onViewChanged look up views through the HasViews interface. It returns null when
        // the id is absent from the current layout.
        return findViewById(id);
    }

    /**
     * Assigns dependencies and registers the receiver before the parent's onCreate runs, so the
     * parent can already use client, deviceHelper and both animations.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        reconnectIn = AnimationUtils.loadAnimation(this, R.anim.reconnect_in);
        reconnectOut = AnimationUtils.loadAnimation(this, R.anim.reconnect_out);
        client = CrossBossClient_.getInstance_(this);
        deviceHelper = DeviceHelper_.getInstance_(this);
        {
            intentFilter1_.addAction("crossboss.SOCKET_CONNECTED");
            // Registered on each onCreate and released in onDestroy. Both the receiver and the
            // filter are field initializers, so they already exist here even though they are
            // declared further down.
            LocalBroadcastManager.getInstance(this).registerReceiver(socketConnectedReceiver_, intentFilter1_);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each setContentView overload notifies after the layout is installed, so onViewChanged,
        // and with it afterViews, runs again on every call, not only the one in onCreate.
        super.setContentView(layoutResID);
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

    public static ReconnectActivity_ .IntentBuilder_ intent(Context context) {
        return new ReconnectActivity_ .IntentBuilder_(context);
    }

    public static ReconnectActivity_ .IntentBuilder_ intent(Fragment supportFragment) {
        return new ReconnectActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public <T> T getBean(Class<T> beanName) {
        // Returns null for a class that was never stored. The cast is unchecked, so a bean stored
        // under a mismatched class fails only where the result is used.
        return((T) beans_.get(beanName));
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Views are bound before afterViews so that it can rely on reconnectLayout and
        // reconnectText.
        reconnectLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.rootlinear_reconnect));
        reconnectText = ((TextView) hasViews.internalFindViewById(R.id.reconnect_text));
        View view_email = hasViews.internalFindViewById(R.id.email);
        // The email view is optional: if the layout lacks it, no click handler is attached and
        // emailClick is not triggered from here.
        if (view_email!= null) {
            view_email.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    emailClick();
                }

            }
            );
        }
        afterViews();
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy pairs with the single registration made in init_.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(socketConnectedReceiver_);
        super.onDestroy();
    }

    private BroadcastReceiver socketConnectedReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            socketConnected();
        }

    };
    private IntentFilter intentFilter1_ = new IntentFilter();

    @Override
    protected void onConnected() {
        Runnable task_ = new Runnable() {


            @Override
            public void run() {
                // Posting the parent's onConnected to the UI thread lets it be called from any
                // thread.
                ReconnectActivity_.super.onConnected();
            }

        }
;
        UiThreadExecutor.runTask("", task_, 0L);
    }

    @Override
    protected void socketConnected() {
        // The parent's socketConnected runs on a background executor, so the receiver's onReceive,
        // which runs on the main thread, returns at once. Any Throwable is handed to the default
        // uncaught-exception handler instead of being lost inside the worker task.
        BackgroundExecutor.Task task_ = new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    ReconnectActivity_.super.socketConnected();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
;
        BackgroundExecutor.execute(task_);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ReconnectActivity_ .IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ReconnectActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // getActivity() supplies the context the base builder needs, and the fragment is kept
            // so startForResult can start from it.
            super(fragment.getActivity(), ReconnectActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A stored fragment takes precedence, so the result is delivered back to that
            // fragment.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    // A context that is not an Activity cannot receive a result, so requestCode is
                    // dropped here and the activity is simply started.
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
