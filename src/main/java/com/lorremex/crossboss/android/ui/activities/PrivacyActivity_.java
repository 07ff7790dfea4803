/*
 * Extends PrivacyActivity to fill its helper fields, bind its layout views, listen for seven local
 * broadcast actions and move selected superclass methods onto the main thread or a background
 * executor. In onCreate, init_ fills the helper fields and registers the broadcast receivers
 * before super.onCreate runs. The later setContentView call fires onViewChangedNotifier_, which
 * leads to onViewChanged; that method looks up the views, wires the opt-out checkbox and then
 * calls afterViews. Receivers registered in init_ stay active until onDestroy unregisters them.
 * IntentBuilder_ starts this activity from either a Context or a support Fragment.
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ScrollView;
import android.widget.TextView;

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

public final class PrivacyActivity_ extends PrivacyActivity
    implements BeanHolder, HasViews, OnViewChangedListener {

  /**
   * Holds the listeners that the setContentView overloads notify, so onViewChanged runs only once
   * a layout has been set.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  /**
   * Backs the BeanHolder methods and is keyed by class; getBean returns null for any class that
   * was never put.
   */
  private final Map<Class<?>, Object> beans_ = new HashMap<>();

  /**
   * Each of the seven filters is created empty and gets its single action in init_. Its paired
   * receiver only forwards to the matching override further down, which hands the superclass
   * method to a background thread so onReceive returns at once.
   */
  private final IntentFilter intentFilter1_ = new IntentFilter();

  private final BroadcastReceiver socketReconnectingReceiver_ = new BroadcastReceiver() {

    @Override
    public void onReceive(Context context, Intent intent) {
      PrivacyActivity_.this.socketReconnecting();
    }
  };

  private final IntentFilter intentFilter2_ = new IntentFilter();

  private final BroadcastReceiver onLogoutReceiver_ = new BroadcastReceiver() {

    @Override
    public void onReceive(Context context, Intent intent) {
      PrivacyActivity_.this.onLogout(intent);
    }
  };

  private final IntentFilter intentFilter3_ = new IntentFilter();

  private final BroadcastReceiver showWebViewReceiver_ = new BroadcastReceiver() {

    @Override
    public void onReceive(Context context, Intent intent) {
      PrivacyActivity_.this.showWebView(intent);
    }
  };

  private final IntentFilter intentFilter4_ = new IntentFilter();

  private final BroadcastReceiver achievementsChangedReceiver_ = new BroadcastReceiver() {

    @Override
    public void onReceive(Context context, Intent intent) {
      PrivacyActivity_.this.achievementsChanged(intent);
    }
  };

  private final IntentFilter intentFilter5_ = new IntentFilter();

  private final BroadcastReceiver socketDisconnectedReceiver_ = new BroadcastReceiver() {

    @Override
    public void onReceive(Context context, Intent intent) {
      PrivacyActivity_.this.socketDisconnected(intent);
    }
  };

  private final IntentFilter intentFilter6_ = new IntentFilter();

  private final BroadcastReceiver universalErrorReceiverReceiver_ = new BroadcastReceiver() {

    @Override
    public void onReceive(Context context, Intent intent) {
      PrivacyActivity_.this.universalErrorReceiver(intent);
    }
  };

  private final IntentFilter intentFilter7_ = new IntentFilter();

  private final BroadcastReceiver onGoogleErrorReceiver_ = new BroadcastReceiver() {

    @Override
    public void onReceive(Context context, Intent intent) {
      PrivacyActivity_.this.onGoogleError(intent);
    }
  };

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Swaps in this instance's notifier so that the registerOnViewChangedListener call inside
    // init_ lands here. The previous notifier is restored after super.onCreate, so this activity
    // does not capture listeners registered by other components.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    // Runs after init_, so the superclass onCreate already sees client, prefs, billing and the
    // other helper fields set.
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Runs after the notifier is restored. Because it goes through the override below, it triggers
    // notifyViewChanged, then onViewChanged, then afterViews, so afterViews always runs with its
    // view fields bound.
    setContentView(R.layout.activity_tos_privacy);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // The cast is unchecked; if the found view's type does not match the caller's field, the
    // ClassCastException appears at the caller's assignment.
    return (T) findViewById(id);
  }

  private void init_(Bundle savedInstanceState) {
    // Registers with whatever notifier is current, which is onViewChangedNotifier_ only because
    // onCreate swapped it in first; calling init_ from anywhere else would register with a
    // different notifier.
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    client = CrossBossClient_.getInstance_(this);
    dialogHelper = DialogHelper_.getInstance_(this, null);
    achievementHelper = AchievementHelper_.getInstance_(this);
    trackingManager = TrackingManager_.getInstance_(this);
    crosswordFilesHelper = CrosswordFilesHelper_.getInstance_(this);
    prefs = SharedPreferenceManager_.getInstance_(this);
    billing = Billing_.getInstance_(this);
    // These action strings must exactly match the ones senders broadcast through
    // LocalBroadcastManager; any mismatch means the receiver is simply never called, and no error
    // is raised.
    intentFilter1_.addAction("crossboss.SOCKET_RECONNECTING");
    intentFilter2_.addAction("crossboss.LOGOUT");
    intentFilter3_.addAction("crossboss.WEB_VIEW");
    intentFilter4_.addAction("crossboss.ACHIEVEMENT_UPDATE");
    intentFilter5_.addAction("crossboss.SOCKET_DISCONNECTED");
    intentFilter6_.addAction("crossboss.RECEIVED_UNIVERSAL_ERROR");
    intentFilter7_.addAction("crossboss.GOOGLE_SERVICES_ERROR");
    // Registration happens in onCreate, so the receivers keep firing while the activity is in the
    // background, up until onDestroy.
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
    // The notification comes after the layout is attached, so internalFindViewById in
    // onViewChanged can resolve the ids. The same pattern repeats in the two overloads below.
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
   * Callers build and launch this activity through the returned builder rather than constructing
   * the Intent themselves.
   */
  public static PrivacyActivity_.IntentBuilder_ intent(Context context) {
    return new PrivacyActivity_.IntentBuilder_(context);
  }

  public static PrivacyActivity_.IntentBuilder_ intent(Fragment supportFragment) {
    return new PrivacyActivity_.IntentBuilder_(supportFragment);
  }

  @Override
  public <T> T getBean(Class<T> beanClass) {
    return (T) beans_.get(beanClass);
  }

  @Override
  public <T> void putBean(Class<T> beanClass, T bean) {
    beans_.put(beanClass, bean);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Any of these fields stays null if the layout lacks that id; only the checkbox is
    // null-checked here.
    textViewPart1 = hasViews.internalFindViewById(R.id.content_above_checkbox);
    textViewPart2 = hasViews.internalFindViewById(R.id.content_below_checkbox);
    optOutCheckBox1 = hasViews.internalFindViewById(R.id.opt_out_checkbox);
    optOutTextView = hasViews.internalFindViewById(R.id.opt_out_text);
    infoScroll = hasViews.internalFindViewById(R.id.info_scroll);
    if (optOutCheckBox1 != null) {
      // Each toggle of the checkbox passes its new checked state to optOutChanged.
      optOutCheckBox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
          PrivacyActivity_.this.optOutChanged(isChecked);
        }
      });
    }
    // Runs on every setContentView call, not only the first one, so afterViews can run more than
    // once.
    afterViews();
  }

  @Override
  public void onDestroy() {
    // Unregisters each receiver that init_ registered, before super.onDestroy runs; a receiver
    // added to init_ without a matching line here would outlive the activity.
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
    // Posts the superclass call to the main thread with no delay, and the caller returns without
    // waiting. This lets background handlers such as achievementsChanged show dialogs; the
    // overrides down to showGoogleError follow the same pattern.
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        PrivacyActivity_.super.showAchievementDialog(achievement);
      }
    }, 0);
  }

  @Override
  protected void showToast(final String message) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        PrivacyActivity_.super.showToast(message);
      }
    }, 0);
  }

  @Override
  protected void showToast(final int message) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        PrivacyActivity_.super.showToast(message);
      }
    }, 0);
  }

  @Override
  public void showInfoDialog(final int key, final Object... params) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        PrivacyActivity_.super.showInfoDialog(key, params);
      }
    }, 0);
  }

  @Override
  public void showInfoDialogWithExit(final int key) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        PrivacyActivity_.super.showInfoDialogWithExit(key);
      }
    }, 0);
  }

  @Override
  public void showInfoDialog(final String message) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        PrivacyActivity_.super.showInfoDialog(message);
      }
    }, 0);
  }

  @Override
  public void showInfoDialog(final String message, final String buttonText) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        PrivacyActivity_.super.showInfoDialog(message, buttonText);
      }
    }, 0);
  }

  @Override
  public void dismissLoadingDialog() {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        PrivacyActivity_.super.dismissLoadingDialog();
      }
    }, 0);
  }

  @Override
  public void showLoadingDialog() {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        PrivacyActivity_.super.showLoadingDialog();
      }
    }, 0);
  }

  @Override
  protected void showGoogleError(final int errorCode, final int requestCode) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        PrivacyActivity_.super.showGoogleError(errorCode, requestCode);
      }
    }, 0);
  }

  @Override
  protected void socketReconnecting() {
    // Runs the superclass handler on a background thread. Any Throwable is passed to the thread's
    // default uncaught-exception handler instead of being lost inside the executor. Because the
    // overrides from here to onGoogleError run off the main thread, any UI work they do has to go
    // through the main-thread overrides above.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
      @Override
      public void execute() {
        try {
          PrivacyActivity_.super.socketReconnecting();
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  @Override
  protected void onLogout(final Intent intent) {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
      @Override
      public void execute() {
        try {
          // Runs on a background thread, even though the LOGOUT broadcast arrives on the main
          // thread.
          PrivacyActivity_.super.onLogout(intent);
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
          PrivacyActivity_.super.showWebView(intent);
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
          PrivacyActivity_.super.achievementsChanged(intent);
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
          PrivacyActivity_.super.socketDisconnected(intent);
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
          PrivacyActivity_.super.universalErrorReceiver(intent);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  @Override
  protected void loadNewAchievementData(final long achievementId) {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
      @Override
      public void execute() {
        try {
          PrivacyActivity_.super.loadNewAchievementData(achievementId);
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
          PrivacyActivity_.super.onGoogleError(intent);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  public static class IntentBuilder_
      extends ActivityIntentBuilder<PrivacyActivity_.IntentBuilder_> {

    /**
     * Set only by the Fragment constructor; when it is non-null, startForResult takes the fragment
     * path.
     */
    private Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, PrivacyActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      // Uses the fragment's host activity as the context, so the fragment must be attached when
      // the builder is created.
      super(fragment.getActivity(), PrivacyActivity_.class);
      fragmentSupport_ = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      if (fragmentSupport_ != null) {
        // Starting from the fragment sends the result to that fragment's onActivityResult rather
        // than to its host activity's.
        fragmentSupport_.startActivityForResult(intent, requestCode);
      } else {
        if (context instanceof Activity) {
          // lastOptions carries any launch options set on the builder.
          ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
        } else {
          // A context that is not an Activity cannot receive a result, so the activity is started
          // plainly and requestCode is dropped.
          context.startActivity(intent);
        }
      }
      // The returned starter wraps the same context that was used for the launch.
      return new PostActivityStarter(context);
    }
  }
}
