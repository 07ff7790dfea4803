/*
 * Gives SettingsFragment its collaborators, its view bindings and its threading. onCreate puts
 * this fragment's own notifier in place while init_ runs, so init_ registers this fragment as a
 * view listener. init_ also reads the openShop argument, fetches the singleton services and adds
 * the locale action to the filter. After that, onCreate registers the locale receiver, which
 * onDestroy later removes. Once the view exists, onViewCreated fires onViewChanged, which looks up
 * views through contentView_, attaches click handlers and then calls afterViews. Four base methods
 * are overridden so they run either on the UI thread or on a background executor.
 */
package com.lorremex.crossboss.android.ui.fragments.settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lorremex.crossboss.android.CrossBossApplication_;
import com.lorremex.crossboss.android.R;
import com.lorremex.crossboss.android.analytics.TrackingManager_;
import com.lorremex.crossboss.android.helper.SharedPreferenceManager_;
import com.lorremex.crossboss.android.helper.game.AvatarHelper_;
import com.lorremex.crossboss.api.CrossBossClient_;
import com.lorremex.crossboss.api.service.LoginServiceImpl_;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SettingsFragment_ extends SettingsFragment
    implements BeanHolder, HasViews, OnViewChangedListener {

  /**
   * Argument key shared by the builder's openShop setter and injectFragmentArguments_, so a value
   * written by one is read by the other.
   */
  public final static String OPEN_SHOP_ARG = "openShop";

  private View contentView_;
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();
  /**
   * Starts with no actions; init_ adds the locale action before onCreate registers the receiver
   * with it.
   */
  private final IntentFilter intentFilter1_ = new IntentFilter();
  /**
   * Forwards every matching broadcast to localeReceiver, which this class overrides to run off the
   * UI thread.
   */
  private final BroadcastReceiver localeReceiverReceiver_ = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent_) {
      localeReceiver(intent_);
    }
  };

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The static notifier is swapped for this fragment's own while init_ runs, so the listener
    // registration lands on onViewChangedNotifier_; the previous notifier is restored afterwards
    // so other components keep theirs.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    // Must follow init_, because the filter only gains its action there; the matching unregister
    // is in onDestroy.
    LocalBroadcastManager.getInstance(getActivity()).registerReceiver(localeReceiverReceiver_, intentFilter1_);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  /**
   * Lookups return null while there is no content view, that is, before onCreateView and after
   * onDestroyView.
   */
  @Override
  public <T extends View> T internalFindViewById(int id) {
    View view = contentView_;
    if (view == null) {
      return null;
    }
    return ((T) view.findViewById(id));
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The base class may build its own view; the settings layout is inflated only when it returns
    // null.
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.fragment_settings, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // The fragment instance can outlive its view, so dropping these references lets the old view
    // hierarchy be released; base code that runs after this point sees null fields.
    contentView_ = null;
    usernameText = null;
    avatarImage = null;
    languageStatus = null;
    botLevelStatus = null;
    accountButton = null;
    accountSettingIcon = null;
    accountSettingArrowIcon = null;
  }

  /**
   * Runs before super.onCreate, so the injected fields and the argument are already set when the
   * base onCreate executes.
   */
  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    // openShop is assigned only when the key is present; without arguments it keeps its field
    // default.
    injectFragmentArguments_();
    application = CrossBossApplication_.getInstance();
    client = CrossBossClient_.getInstance_(getActivity());
    prefs = SharedPreferenceManager_.getInstance_(getActivity());
    trackingManager = TrackingManager_.getInstance_(getActivity());
    loginService = LoginServiceImpl_.getInstance_(getActivity(), this);
    avatarHelper = AvatarHelper_.getInstance_(getActivity());
    intentFilter1_.addAction("crossboss.LOCALE_UPDATE");
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Calls onViewChanged on this fragment, which init_ registered with this notifier.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static FragmentBuilder_ builder() {
    return new FragmentBuilder_();
  }

  @Override
  @SuppressWarnings("unchecked")
  public <T> T getBean(Class<T> beanClass) {
    // Returns null for a class that was never stored; putBean replaces any earlier bean for the
    // same class.
    return ((T) beans_.get(beanClass));
  }

  @Override
  public <T> void putBean(Class<T> beanClass, T bean) {
    beans_.put(beanClass, bean);
  }

  /**
   * Bound fields become null when an id is missing from the layout, and such views get no click
   * handler. For example, a layout without logout_button just leaves logout unwired. afterViews
   * runs last, so it sees every field already bound.
   */
  @Override
  public void onViewChanged(HasViews hasViews) {
    usernameText = ((TextView) hasViews.internalFindViewById(R.id.username_text));
    avatarImage = ((CircleImageView) hasViews.internalFindViewById(R.id.avatar));
    languageStatus = ((TextView) hasViews.internalFindViewById(R.id.lang_status));
    botLevelStatus = ((TextView) hasViews.internalFindViewById(R.id.bot_level_status));
    accountButton = hasViews.internalFindViewById(R.id.account_view);
    accountSettingIcon = ((ImageView) hasViews.internalFindViewById(R.id.acc_image));
    accountSettingArrowIcon = ((ImageView) hasViews.internalFindViewById(R.id.account_arrow));
    View view_logout_button = hasViews.internalFindViewById(R.id.logout_button);
    View view_language_view = hasViews.internalFindViewById(R.id.language_view);
    View view_bot_level_view = hasViews.internalFindViewById(R.id.bot_level_view);
    View view_sound_group_view = hasViews.internalFindViewById(R.id.sound_group_view);
    View view_blocking_view = hasViews.internalFindViewById(R.id.blocking_view);
    View view_additional_settings_view = hasViews.internalFindViewById(R.id.additional_settings_view);
    if (view_logout_button!= null) {
      view_logout_button.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          onLogout();
        }
      }
      );
    }
    if (view_language_view!= null) {
      view_language_view.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          languageClicked();
        }
      }
      );
    }
    if (view_bot_level_view!= null) {
      view_bot_level_view.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          botLevelClicked();
        }
      }
      );
    }
    if (view_sound_group_view!= null) {
      view_sound_group_view.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          soundGroupClicked();
        }
      }
      );
    }
    if (view_blocking_view!= null) {
      view_blocking_view.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          blockingPlayerClicked();
        }
      }
      );
    }
    if (view_additional_settings_view!= null) {
      view_additional_settings_view.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          additionalSettingsClicked();
        }
      }
      );
    }
    // accountButton is both a bound field and a click target, so it shares the null check used for
    // the local views.
    if (accountButton!= null) {
      accountButton.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          accountClicked();
        }
      }
      );
    }
    afterViews();
  }

  private void injectFragmentArguments_() {
    Bundle args_ = getArguments();
    if (args_!= null) {
      if (args_.containsKey(OPEN_SHOP_ARG)) {
        openShop = args_.getBoolean(OPEN_SHOP_ARG);
      }
    }
  }

  @Override
  public void onDestroy() {
    // Unregistering here pairs with the registration in onCreate, so no broadcast reaches a
    // destroyed fragment.
    LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(localeReceiverReceiver_);
    super.onDestroy();
  }

  @Override
  protected void updateAvatar(final Bitmap bitmap) {
    // Posts the base call to the UI thread with zero delay, so callers on background threads can
    // still update the avatar view.
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        SettingsFragment_.super.updateAvatar(bitmap);
      }
    }
    , 0);
  }

  @Override
  protected void setLanguageStatus() {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        SettingsFragment_.super.setLanguageStatus();
      }
    }
    , 0);
  }

  @Override
  void localeReceiver(final Intent intent_) {
    // Runs the base handler on a background thread; any Throwable is handed to the default
    // uncaught-exception handler instead of being lost in the executor.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
      @Override
      public void execute() {
        try {
          SettingsFragment_.super.localeReceiver(intent_);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    }
    );
  }

  @Override
  protected void loadAvatar() {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
      @Override
      public void execute() {
        try {
          SettingsFragment_.super.loadAvatar();
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    }
    );
  }

  /**
   * Usage example: builder().openShop(true).build() returns a SettingsFragment_ whose arguments
   * hold openShop=true, and injectFragmentArguments_ copies that value into the field during
   * onCreate.
   */
  public static class FragmentBuilder_
      extends FragmentBuilder<FragmentBuilder_, SettingsFragment> {

    @Override
    public SettingsFragment build() {
      SettingsFragment_ fragment_ = new SettingsFragment_();
      fragment_.setArguments(args);
      return fragment_;
    }

    public FragmentBuilder_ openShop(boolean openShop) {
      args.putBoolean(OPEN_SHOP_ARG, openShop);
      return this;
    }
  }

}
