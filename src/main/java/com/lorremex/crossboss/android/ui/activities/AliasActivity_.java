/*
 * Wires the alias-entry screen to its collaborators, views, local broadcasts and threads by
 * extending AliasActivity and supplying its injection and dispatch. During onCreate, init_ fills
 * the inherited helper fields and registers ten LocalBroadcastManager receivers, each mapped to
 * one action. setContentView then raises a view-changed event that binds the root layout, the
 * alias field and the create button before afterViews runs. Broadcast handlers and some loaders
 * are pushed onto BackgroundExecutor, while dialog, toast and alias updates are sent to the UI
 * thread through UiThreadExecutor. Receivers live from onCreate until onDestroy, so events that
 * arrive while the screen is stopped are still handled.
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
import android.widget.EditText;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lorremex.crossboss.android.R;
import com.lorremex.crossboss.android.analytics.TrackingManager_;
import com.lorremex.crossboss.android.helper.SharedPreferenceManager_;
import com.lorremex.crossboss.android.helper.SystemKeyboardHelper_;
import com.lorremex.crossboss.android.helper.game.AchievementHelper_;
import com.lorremex.crossboss.android.helper.game.CrosswordFilesHelper_;
import com.lorremex.crossboss.android.helper.purchase.Billing_;
import com.lorremex.crossboss.android.helper.ui.DialogHelper_;
import com.lorremex.crossboss.api.CrossBossClient_;
import com.lorremex.crossboss.api.service.AccountServiceImpl_;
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
 * Subclass that is started in place of AliasActivity; callers should build intents through
 * intent(...) so that injection, receivers and threading take effect.
 */
public final class AliasActivity_ extends AliasActivity
    implements BeanHolder, HasViews, OnViewChangedListener {

  /**
   * Notifier owned by this instance; onCreate makes it current only while init_ and super.onCreate
   * run, so the listener registered in init_ attaches here and nowhere else.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  /**
   * Per-activity bean store for the BeanHolder contract; a class that was never put maps to
   * nothing, so getBean then returns null.
   */
  private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

  /**
   * Each filter below is paired with the receiver after it and is given exactly one action in
   * init_; the ten pairs are numbered 1 to 10 in the same order in both registration and
   * unregistration.
   */
  private final IntentFilter intentFilter1_ = new IntentFilter();

  /**
   * Ignores the intent and only calls socketReconnecting; the override further down moves that
   * work off the main thread.
   */
  private final BroadcastReceiver socketReconnectingReceiver_ = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      socketReconnecting();
    }
  };

  private final IntentFilter intentFilter2_ = new IntentFilter();

  private final BroadcastReceiver onLogoutReceiver_ = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      onLogout(intent);
    }
  };

  private final IntentFilter intentFilter3_ = new IntentFilter();

  private final BroadcastReceiver showWebViewReceiver_ = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      showWebView(intent);
    }
  };

  private final IntentFilter intentFilter4_ = new IntentFilter();

  private final BroadcastReceiver achievementsChangedReceiver_ = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      achievementsChanged(intent);
    }
  };

  private final IntentFilter intentFilter5_ = new IntentFilter();

  private final BroadcastReceiver socketDisconnectedReceiver_ = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      socketDisconnected(intent);
    }
  };

  private final IntentFilter intentFilter6_ = new IntentFilter();

  private final BroadcastReceiver universalErrorReceiverReceiver_ = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      universalErrorReceiver(intent);
    }
  };

  private final IntentFilter intentFilter7_ = new IntentFilter();

  private final BroadcastReceiver onGoogleErrorReceiver_ = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      onGoogleError(intent);
    }
  };

  private final IntentFilter intentFilter8_ = new IntentFilter();

  private final BroadcastReceiver loginReceiverReceiver_ = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      loginReceiver(intent);
    }
  };

  private final IntentFilter intentFilter9_ = new IntentFilter();

  private final BroadcastReceiver errorReceiverReceiver_ = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      errorReceiver(intent);
    }
  };

  private final IntentFilter intentFilter10_ = new IntentFilter();

  private final BroadcastReceiver onAliasTakenReceiver_ = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      onAliasTaken(intent);
    }
  };

  /**
   * The order matters: the notifier swap must come first so init_ registers with this activity's
   * notifier, and the fields must be set before super.onCreate so the parent can already use them.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    // Restores whatever notifier was current before, so nested or later inflation in other
    // components does not report to this activity.
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // The layout is set only after super.onCreate returns, so the parent's onCreate runs before
    // any view field is bound; this call ends up triggering onViewChanged.
    setContentView(R.layout.activity_alias);
  }

  /**
   * Gives the HasViews lookup used by onViewChanged; it searches the activity's content view.
   */
  @Override
  public <T extends View> T internalFindViewById(int id) {
    return findViewById(id);
  }

  /**
   * Runs once, before the superclass's onCreate, and fills every injected field and receiver
   * registration that the rest of the class relies on.
   */
  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    // Each helper comes from its own getInstance_ factory with this activity as context; some
    // factories take a second argument, passed here as null.
    client = CrossBossClient_.getInstance_(this);
    dialogHelper = DialogHelper_.getInstance_(this, null);
    achievementHelper = AchievementHelper_.getInstance_(this);
    trackingManager = TrackingManager_.getInstance_(this);
    crosswordFilesHelper = CrosswordFilesHelper_.getInstance_(this);
    prefs = SharedPreferenceManager_.getInstance_(this);
    billing = Billing_.getInstance_(this);
    systemKeyboardHelper = SystemKeyboardHelper_.getInstance_(this, null);
    accountService = AccountServiceImpl_.getInstance_(this, null);
    // Action strings must match the ones senders use with LocalBroadcastManager; a mismatch
    // silently means the handler never fires.
    intentFilter1_.addAction("crossboss.SOCKET_RECONNECTING");
    intentFilter2_.addAction("crossboss.LOGOUT");
    intentFilter3_.addAction("crossboss.WEB_VIEW");
    intentFilter4_.addAction("crossboss.ACHIEVEMENT_UPDATE");
    intentFilter5_.addAction("crossboss.SOCKET_DISCONNECTED");
    intentFilter6_.addAction("crossboss.RECEIVED_UNIVERSAL_ERROR");
    intentFilter7_.addAction("crossboss.GOOGLE_SERVICES_ERROR");
    intentFilter8_.addAction("crossboss.LOGIN_OK");
    intentFilter9_.addAction("crossboss.RECEIVED_ERROR");
    intentFilter10_.addAction("crossboss.ALIAS_TAKEN");
    // Registration happens in onCreate and undoing it happens in onDestroy, so the handlers can
    // fire while the activity is paused or stopped, and they stop only once it is destroyed.
    LocalBroadcastManager.getInstance(this).registerReceiver(socketReconnectingReceiver_, intentFilter1_);
    LocalBroadcastManager.getInstance(this).registerReceiver(onLogoutReceiver_, intentFilter2_);
    LocalBroadcastManager.getInstance(this).registerReceiver(showWebViewReceiver_, intentFilter3_);
    LocalBroadcastManager.getInstance(this).registerReceiver(achievementsChangedReceiver_, intentFilter4_);
    LocalBroadcastManager.getInstance(this).registerReceiver(socketDisconnectedReceiver_, intentFilter5_);
    LocalBroadcastManager.getInstance(this).registerReceiver(universalErrorReceiverReceiver_, intentFilter6_);
    LocalBroadcastManager.getInstance(this).registerReceiver(onGoogleErrorReceiver_, intentFilter7_);
    LocalBroadcastManager.getInstance(this).registerReceiver(loginReceiverReceiver_, intentFilter8_);
    LocalBroadcastManager.getInstance(this).registerReceiver(errorReceiverReceiver_, intentFilter9_);
    LocalBroadcastManager.getInstance(this).registerReceiver(onAliasTakenReceiver_, intentFilter10_);
  }

  /**
   * All three setContentView variants notify after the base call, so views are looked up only once
   * the hierarchy exists, whichever overload the parent uses.
   */
  @Override
  public void setContentView(int layoutResID) {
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

  /**
   * Entry point for starting this screen from any Context; the builder targets AliasActivity_ so
   * the injected setup runs.
   */
  public static AliasActivity_.IntentBuilder_ intent(Context context) {
    return new AliasActivity_.IntentBuilder_(context);
  }

  /**
   * Variant for fragments: a result started with a request code returns to the fragment instead of
   * its host activity.
   */
  public static AliasActivity_.IntentBuilder_ intent(Fragment supportFragment) {
    return new AliasActivity_.IntentBuilder_(supportFragment);
  }

  /**
   * Returns the stored bean cast to the requested type; the cast is unchecked, so the caller must
   * ask with the same class that was used in putBean.
   */
  @Override
  @SuppressWarnings("unchecked")
  public <T> T getBean(Class<T> clazz) {
    return (T) beans_.get(clazz);
  }

  @Override
  public <T> void putBean(Class<T> clazz, T bean) {
    beans_.put(clazz, bean);
  }

  /**
   * Invoked through the notifier after each setContentView; if content is set more than once,
   * lookups, the listener and afterViews run again.
   */
  @Override
  public void onViewChanged(HasViews hasViews) {
    // If the layout lacks one of these ids, the field becomes null instead of failing here, so
    // later code that uses it must cope.
    root = (ConstraintLayout) hasViews.internalFindViewById(R.id.root);
    aliasEdit = (EditText) hasViews.internalFindViewById(R.id.alias_edit);
    View view_create_alias_button = hasViews.internalFindViewById(R.id.create_alias_button);
    // A missing create button just leaves createAlias unreachable from a click instead of
    // throwing.
    if (view_create_alias_button!= null) {
      view_create_alias_button.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          createAlias();
        }
      });
    }
    // Called last, after root, aliasEdit and the click listener are bound, so the parent's setup
    // can rely on all of them.
    afterViews();
  }

  /**
   * Unregisters all ten receivers before super.onDestroy; background tasks already queued by
   * handlers are not cancelled and may still run afterwards.
   */
  @Override
  public void onDestroy() {
    LocalBroadcastManager.getInstance(this).unregisterReceiver(socketReconnectingReceiver_);
    LocalBroadcastManager.getInstance(this).unregisterReceiver(onLogoutReceiver_);
    LocalBroadcastManager.getInstance(this).unregisterReceiver(showWebViewReceiver_);
    LocalBroadcastManager.getInstance(this).unregisterReceiver(achievementsChangedReceiver_);
    LocalBroadcastManager.getInstance(this).unregisterReceiver(socketDisconnectedReceiver_);
    LocalBroadcastManager.getInstance(this).unregisterReceiver(universalErrorReceiverReceiver_);
    LocalBroadcastManager.getInstance(this).unregisterReceiver(onGoogleErrorReceiver_);
    LocalBroadcastManager.getInstance(this).unregisterReceiver(loginReceiverReceiver_);
    LocalBroadcastManager.getInstance(this).unregisterReceiver(errorReceiverReceiver_);
    LocalBroadcastManager.getInstance(this).unregisterReceiver(onAliasTakenReceiver_);
    super.onDestroy();
  }

  /**
   * Each UI override below wraps the parent method in a runnable posted to the main thread with no
   * delay, so callers on background tasks can call it directly; the call returns before the UI
   * change is made.
   */
  @Override
  public void showAchievementDialog(final Achievement achievement) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        AliasActivity_.super.showAchievementDialog(achievement);
      }
    }, 0L);
  }

  @Override
  protected void showToast(final String text) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        AliasActivity_.super.showToast(text);
      }
    }, 0L);
  }

  @Override
  protected void showToast(final int resId) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        AliasActivity_.super.showToast(resId);
      }
    }, 0L);
  }

  @Override
  public void showInfoDialog(final int msgResId, final Object... msgArgs) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        AliasActivity_.super.showInfoDialog(msgResId, msgArgs);
      }
    }, 0L);
  }

  @Override
  public void showInfoDialogWithExit(final int messageResId) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        AliasActivity_.super.showInfoDialogWithExit(messageResId);
      }
    }, 0L);
  }

  @Override
  public void showInfoDialog(final String msgText) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        AliasActivity_.super.showInfoDialog(msgText);
      }
    }, 0L);
  }

  @Override
  public void showInfoDialog(final String message, final String buttonText) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        AliasActivity_.super.showInfoDialog(message, buttonText);
      }
    }, 0L);
  }

  /**
   * Dismissing and showing are posted separately; if both are called, the UI thread applies them
   * in the order they were posted.
   */
  @Override
  public void dismissLoadingDialog() {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        AliasActivity_.super.dismissLoadingDialog();
      }
    }, 0L);
  }

  @Override
  public void showLoadingDialog() {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        AliasActivity_.super.showLoadingDialog();
      }
    }, 0L);
  }

  @Override
  protected void showGoogleError(final int err, final int requestCode) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        AliasActivity_.super.showGoogleError(err, requestCode);
      }
    }, 0L);
  }

  /**
   * Lets background handlers such as the alias callbacks update the alias field without touching
   * views off the main thread.
   */
  @Override
  protected void setAlias(final String alias) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        AliasActivity_.super.setAlias(alias);
      }
    }, 0L);
  }

  /**
   * Each override from here on runs the parent method as a BackgroundExecutor task with no delay,
   * so receivers return at once and the work must not touch views except through the UI-thread
   * overrides above.
   */
  @Override
  protected void socketReconnecting() {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
      @Override
      public void execute() {
        try {
          AliasActivity_.super.socketReconnecting();
        } catch (Throwable e) {
          // Any throwable from the parent method, errors included, goes to the thread's default
          // uncaught handler instead of being lost in the executor, which usually ends the
          // process.
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  /**
   * The intent is captured as final and passed unchanged to the parent on the worker thread; its
   * extras are read there, not on the main thread.
   */
  @Override
  protected void onLogout(final Intent intent) {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
      @Override
      public void execute() {
        try {
          AliasActivity_.super.onLogout(intent);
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
          AliasActivity_.super.showWebView(intent);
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
          AliasActivity_.super.achievementsChanged(intent);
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
          AliasActivity_.super.socketDisconnected(intent);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  @Override
  void universalErrorReceiver(final Intent intent) {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
      @Override
      public void execute() {
        try {
          AliasActivity_.super.universalErrorReceiver(intent);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  /**
   * Not tied to a receiver; the parent may call it with an achievement id, and the load then runs
   * off the main thread just like the broadcast handlers.
   */
  @Override
  protected void loadNewAchievementData(final long id) {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
      @Override
      public void execute() {
        try {
          AliasActivity_.super.loadNewAchievementData(id);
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
          AliasActivity_.super.onGoogleError(intent);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  @Override
  void loginReceiver(final Intent intent) {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
      @Override
      public void execute() {
        try {
          AliasActivity_.super.loginReceiver(intent);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  @Override
  void errorReceiver(final Intent intent) {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
      @Override
      public void execute() {
        try {
          AliasActivity_.super.errorReceiver(intent);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  @Override
  void onAliasTaken(final Intent intent) {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
      @Override
      public void execute() {
        try {
          AliasActivity_.super.onAliasTaken(intent);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  /**
   * Builds the intent for this screen; the starting path depends on whether a fragment or a plain
   * context was given.
   */
  public static class IntentBuilder_
      extends ActivityIntentBuilder<AliasActivity_.IntentBuilder_> {

    /**
     * Non-null only when built from a fragment; that makes startForResult route the result to the
     * fragment.
     */
    private Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, AliasActivity_.class);
    }

    /**
     * Uses the fragment's host activity as context, so the fragment should be attached when the
     * builder is made.
     */
    public IntentBuilder_(Fragment fragment) {
      super(fragment.getActivity(), AliasActivity_.class);
      fragmentSupport_ = fragment;
    }

    /**
     * Picks one of three launch paths and returns a starter bound to the context, for follow-up
     * calls after launch.
     */
    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // Fragment launch passes no options, so any lastOptions set on the builder are not used on
      // this path.
      if (fragmentSupport_!= null) {
        fragmentSupport_.startActivityForResult(intent, requestCode);
      } else {
        // Only an Activity can receive results, so the request code and lastOptions are honoured
        // here through ActivityCompat.
        if (context instanceof Activity) {
          ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
        } else {
          // Other contexts, for example an application context, start the screen without a request
          // code or options, so no result comes back.
          context.startActivity(intent);
        }
      }
      // Made for every path, including the plain start, so callers can chain the same way no
      // matter how the screen was launched.
      return new PostActivityStarter(context);
    }
  }
}
