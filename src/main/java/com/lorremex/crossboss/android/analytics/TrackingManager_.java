/*
 * Keeps one process-wide TrackingManager, built on first request with the application context and
 * wired to the shared preference manager.
 */
package com.lorremex.crossboss.android.analytics;

import android.content.Context;

import com.lorremex.crossboss.android.helper.SharedPreferenceManager_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TrackingManager_
    extends TrackingManager {

  private static TrackingManager_ instance;

  private Context appContext;
  private Object rootFragment;

  private TrackingManager_(Context context) {
    appContext = context;
  }

  private TrackingManager_(Context context, Object rootFragment) {
    appContext = context;
    this.rootFragment = rootFragment;
  }

  /**
   * Lazily creates the single instance, clearing the view notifier during construction and
   * restoring it afterwards. init_ only assigns prefs and context, so init must still be called
   * before tracking.
   */
  public static TrackingManager_ getInstance_(Context context) {
    if (instance == null) {
      OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
      instance = new TrackingManager_(context.getApplicationContext());
      instance.init_();
      OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }
    return instance;
  }

  private void init_() {
    prefs = SharedPreferenceManager_.getInstance_(appContext);
    context = appContext;
  }

}
