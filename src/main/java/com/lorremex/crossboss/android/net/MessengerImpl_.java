/*
 * Subclass that provides one lazily created instance per process, built from the application
 * context; later calls ignore the context passed. getInstance_ clears OnViewChangedNotifier while
 * constructing and restores the previous notifier afterwards, and init_ does nothing.
 */
package com.lorremex.crossboss.android.net;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MessengerImpl_ extends com.lorremex.crossboss.android.net.MessengerImpl {
  private Context context_;
  private Object rootFragment_;
  private static MessengerImpl_ instance_;

  private MessengerImpl_(Context context) {
    context_ = context;
  }

  private MessengerImpl_(Context context, Object rootFragment) {
    context_ = context;
    rootFragment_ = rootFragment;
  }

  public static MessengerImpl_ getInstance_(Context context) {
    if (instance_ == null) {
      OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
      instance_ = new MessengerImpl_(context.getApplicationContext());
      instance_.init_();
      OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }
    return instance_;
  }

  private void init_() {
  }

}
