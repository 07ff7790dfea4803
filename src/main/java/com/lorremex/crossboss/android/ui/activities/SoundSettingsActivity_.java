/*
 * Puts the annotated settings screen into effect by filling the collaborator fields, registering
 * seven local broadcast receivers, binding views and listeners, and moving selected base-class
 * calls onto the main thread or a background executor. onCreate installs this instance's
 * view-change notifier while init_ runs, then sets the layout. setContentView fires that notifier,
 * which calls onViewChanged to look up views, attach listeners and finally run afterViews. The
 * receivers stay registered from onCreate until onDestroy removes them. Callers start the screen
 * through the static intent builders, which always target this subclass.
 */
package com.lorremex.crossboss.android.ui.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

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

/**
 * Being final and the target of the intent builders, this is the class actually launched;
 * BeanHolder keeps per-instance beans, HasViews lets onViewChanged find views, and
 * OnViewChangedListener receives the callback that follows the layout.
 */
public final class SoundSettingsActivity_ extends SoundSettingsActivity
        implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Per-instance notifier that onCreate makes current only while init_ and super.onCreate run;
     * each setContentView variant calls it to rebind views.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this instance's notifier makes the registration inside init_ land here, and
        // the previous one is restored afterwards so later registrations elsewhere are not sent to
        // this activity.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so the collaborator fields and receivers are already
        // set when the base creation logic runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last triggers onViewChanged through the overridden setContentView, so
        // the views are bound and afterViews runs at the end of onCreate.
        setContentView(R.layout.activity_sound_settings);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * The listener registration relies on the notifier installed by onCreate, and the seven filter
     * and receiver pairs set up here must match the seven unregistrations in onDestroy.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        client = CrossBossClient_.getInstance_(this);
        dialogHelper = DialogHelper_.getInstance_(this, null);
        achievementHelper = AchievementHelper_.getInstance_(this);
        trackingManager = TrackingManager_.getInstance_(this);
        crosswordFilesHelper = CrosswordFilesHelper_.getInstance_(this);
        // prefs has to be set before the views are bound, because afterViews and every
        // checked-change handler read or write it.
        prefs = SharedPreferenceManager_.getInstance_(this);
        billing = Billing_.getInstance_(this);
        // Each filter holds exactly one action, so each receiver below handles only that action.
        intentFilter1_.addAction("crossboss.SOCKET_RECONNECTING");
        intentFilter2_.addAction("crossboss.LOGOUT");
        intentFilter3_.addAction("crossboss.WEB_VIEW");
        intentFilter4_.addAction("crossboss.ACHIEVEMENT_UPDATE");
        intentFilter5_.addAction("crossboss.SOCKET_DISCONNECTED");
        intentFilter6_.addAction("crossboss.RECEIVED_UNIVERSAL_ERROR");
        intentFilter7_.addAction("crossboss.GOOGLE_SERVICES_ERROR");
        // LocalBroadcastManager delivers only broadcasts sent through it within this process, on
        // the main thread. These receivers stay active from onCreate to onDestroy, including while
        // the screen is stopped.
        LocalBroadcastManager.getInstance(this).registerReceiver(socketReconnectingReceiver_, intentFilter1_);
        LocalBroadcastManager.getInstance(this).registerReceiver(onLogoutReceiver_, intentFilter2_);
        LocalBroadcastManager.getInstance(this).registerReceiver(showWebViewReceiver_, intentFilter3_);
        LocalBroadcastManager.getInstance(this).registerReceiver(achievementsChangedReceiver_, intentFilter4_);
        LocalBroadcastManager.getInstance(this).registerReceiver(socketDisconnectedReceiver_, intentFilter5_);
        LocalBroadcastManager.getInstance(this).registerReceiver(universalErrorReceiverReceiver_, intentFilter6_);
        LocalBroadcastManager.getInstance(this).registerReceiver(onGoogleErrorReceiver_, intentFilter7_);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView variant notifies after the content is in place, so replacing the
        // content re-finds the fields, reattaches the listeners and runs afterViews again.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Entry point for starting this screen from a Context; the builder targets this subclass so
     * that the wiring above runs.
     */
    public static SoundSettingsActivity_.IntentBuilder_ intent(Context context) {
        return new SoundSettingsActivity_.IntentBuilder_(context);
    }

    /**
     * Fragment variant: a result requested through startForResult is delivered to the fragment
     * instead of its host activity.
     */
    public static SoundSettingsActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new SoundSettingsActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onDestroy() {
        // Removes the same seven receivers that init_ registered; any receiver added there needs a
        // matching line here.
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
        // The task is queued onto the main thread with no delay, so the method may be called from
        // any thread and returns before the dialog is shown.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SoundSettingsActivity_.super.showAchievementDialog(achievement);
            }
        }, 0L);
    }

    @Override
    protected void showToast(final String text) {
        // Same main-thread hand-off, with the text captured in the final parameter for the queued
        // task.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SoundSettingsActivity_.super.showToast(text);
            }
        }, 0L);
    }

    @Override
    protected void showToast(final int resourceId) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SoundSettingsActivity_.super.showToast(resourceId);
            }
        }, 0L);
    }

    @Override
    public void showInfoDialog(final int textId, final Object... params) {
        // The varargs array is captured as is and passed unchanged to the base overload when the
        // task runs.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SoundSettingsActivity_.super.showInfoDialog(textId, params);
            }
        }, 0L);
    }

    @Override
    public void showInfoDialogWithExit(final int textId) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SoundSettingsActivity_.super.showInfoDialogWithExit(textId);
            }
        }, 0L);
    }

    @Override
    public void showInfoDialog(final String text) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SoundSettingsActivity_.super.showInfoDialog(text);
            }
        }, 0L);
    }

    @Override
    public void showInfoDialog(final String text, final String buttonText) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SoundSettingsActivity_.super.showInfoDialog(text, buttonText);
            }
        }, 0L);
    }

    @Override
    public void dismissLoadingDialog() {
        // Loading show and dismiss go through the same main-thread queue, so calls made in that
        // order from one thread run on the main thread in that order.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SoundSettingsActivity_.super.dismissLoadingDialog();
            }
        }, 0L);
    }

    @Override
    public void showLoadingDialog() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SoundSettingsActivity_.super.showLoadingDialog();
            }
        }, 0L);
    }

    @Override
    protected void showGoogleError(final int errorCode, final int requestCode) {
        // Error code and request code are captured and forwarded unchanged to the base method on
        // the main thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SoundSettingsActivity_.super.showGoogleError(errorCode, requestCode);
            }
        }, 0L);
    }

    @Override
    protected void socketReconnecting() {
        // Runs the base handling on the background executor. The receivers call this from the main
        // thread, so the work moves off it and the receiver returns at once.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    SoundSettingsActivity_.super.socketReconnecting();
                } catch (Throwable e) {
                    // Any throwable goes to the process's default uncaught-exception handler on
                    // the worker thread, so a failure is reported like an uncaught throw instead
                    // of being lost inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    protected void onLogout(final Intent intent) {
        // The intent is captured and passed unchanged to the base method on the worker thread,
        // with the same error routing as above.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    SoundSettingsActivity_.super.onLogout(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    protected void showWebView(final Intent intent) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    SoundSettingsActivity_.super.showWebView(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    protected void achievementsChanged(final Intent intent) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    SoundSettingsActivity_.super.achievementsChanged(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    protected void socketDisconnected(final Intent intent) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    SoundSettingsActivity_.super.socketDisconnected(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Package-private like the method it overrides; the local receiver below still reaches it
     * because it belongs to the same class.
     */
    @Override
    void universalErrorReceiver(final Intent intent) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    SoundSettingsActivity_.super.universalErrorReceiver(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    protected void loadNewAchievementData(final long achievementId) {
        // No receiver in this class calls this; any caller gets the base work moved to the
        // background executor and returns immediately.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    SoundSettingsActivity_.super.loadNewAchievementData(achievementId);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    protected void onGoogleError(final Intent intent) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    SoundSettingsActivity_.super.onGoogleError(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * One filter per receiver, each given its action in init_, so the filter holds no action until
     * onCreate runs.
     */
    private final IntentFilter intentFilter1_ = new IntentFilter();

    private final BroadcastReceiver socketReconnectingReceiver_ = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The intent is dropped here because socketReconnecting takes no argument; only the
            // event itself is forwarded.
            SoundSettingsActivity_.this.socketReconnecting();
        }
    };

    private final IntentFilter intentFilter2_ = new IntentFilter();

    private final BroadcastReceiver onLogoutReceiver_ = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Forwards the intent to onLogout, which then moves the work to the background
            // executor.
            SoundSettingsActivity_.this.onLogout(intent);
        }
    };

    private final IntentFilter intentFilter3_ = new IntentFilter();

    private final BroadcastReceiver showWebViewReceiver_ = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            SoundSettingsActivity_.this.showWebView(intent);
        }
    };

    private final IntentFilter intentFilter4_ = new IntentFilter();

    private final BroadcastReceiver achievementsChangedReceiver_ = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            SoundSettingsActivity_.this.achievementsChanged(intent);
        }
    };

    private final IntentFilter intentFilter5_ = new IntentFilter();

    private final BroadcastReceiver socketDisconnectedReceiver_ = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            SoundSettingsActivity_.this.socketDisconnected(intent);
        }
    };

    private final IntentFilter intentFilter6_ = new IntentFilter();

    private final BroadcastReceiver universalErrorReceiverReceiver_ = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            SoundSettingsActivity_.this.universalErrorReceiver(intent);
        }
    };

    private final IntentFilter intentFilter7_ = new IntentFilter();

    private final BroadcastReceiver onGoogleErrorReceiver_ = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            SoundSettingsActivity_.this.onGoogleError(intent);
        }
    };

    /**
     * Beans stored through BeanHolder, keyed by class: there is one entry per class, so putting a
     * second bean of the same class replaces the first.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> beanClass) {
        // Returns null when no bean was put for that class; the unchecked cast holds only because
        // putBean pairs each class with a value of that type.
        return (T) beans_.get(beanClass);
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each call re-finds the two checkbox fields from the current layout, so they follow any
        // replaced content.
        soundCB = ((CheckBox) hasViews.internalFindViewById(R.id.cb_sound));
        pushSoundCB = ((CheckBox) hasViews.internalFindViewById(R.id.cb_push_sound));
        View view_soundView = hasViews.internalFindViewById(R.id.sound_view);
        View view_pushSoundView = hasViews.internalFindViewById(R.id.push_sound_view);
        CompoundButton view_cbShowTipsView = (CompoundButton) hasViews.internalFindViewById(R.id.cb_show_tips);
        // A view missing from the layout gets no listener, so tapping or switching it does
        // nothing.
        if (view_soundView != null) {
            view_soundView.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SoundSettingsActivity_.this.soundClicked();
                }
            });
        }
        if (view_pushSoundView != null) {
            view_pushSoundView.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SoundSettingsActivity_.this.pushSound();
                }
            });
        }
        // The field is read into a local before the null check, so the listener goes onto the
        // checkbox found in this pass.
        CompoundButton view_cb_sound = soundCB;
        if (view_cb_sound != null) {
            view_cb_sound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isSelected) {
                    SoundSettingsActivity_.this.soundChanged(isSelected);
                }
            });
        }
        CompoundButton view_cb_push_sound = pushSoundCB;
        if (view_cb_push_sound != null) {
            view_cb_push_sound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isSelected) {
                    SoundSettingsActivity_.this.pushSoundChanged(isSelected);
                }
            });
        }
        // The show-tips box has no field; this listener is its only wiring, passing each switch to
        // showTipsChanged.
        if (view_cbShowTipsView != null) {
            view_cbShowTipsView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isSelected) {
                    SoundSettingsActivity_.this.showTipsChanged(isSelected);
                }
            });
        }
        // Listeners are attached before afterViews, so its setChecked calls fire them when the
        // state changes. For example, if the sound box starts unchecked and prefs.isSound() is
        // true, setChecked(true) calls soundChanged(true), which stores the same true back.
        afterViews();
    }

    /**
     * Builder returned by the static intent methods; it always targets SoundSettingsActivity_ and
     * remembers the fragment when built from one.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SoundSettingsActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Uses the fragment's host activity as the context, so the fragment must be attached
            // when the builder is created.
            super(fragment.getActivity(), SoundSettingsActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // With a fragment, the result comes back to that fragment. An Activity context starts
            // the screen for result with any options set earlier. Any other context starts it
            // plainly, ignoring requestCode, so no result is returned.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            // Returned so callers can chain follow-up calls against the same context.
            return new PostActivityStarter(context);
        }

    }

}
