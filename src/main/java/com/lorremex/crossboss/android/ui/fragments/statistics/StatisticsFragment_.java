/*
 * Gives StatisticsFragment its services and its view binding. onCreate installs this fragment's
 * notifier while init_ registers the listener and fetches the client, preferences, tracking and
 * statistics singletons, then restores the previous notifier. onCreateView inflates the statistics
 * layout unless the base supplies a view. onViewCreated then fires onViewChanged, which binds the
 * pager, wires both tab buttons and calls afterViews. onDestroyView drops the view references, so
 * a later view creation binds everything again.
 */
package com.lorremex.crossboss.android.ui.fragments.statistics;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorremex.crossboss.android.R;
import com.lorremex.crossboss.android.analytics.TrackingManager_;
import com.lorremex.crossboss.android.helper.SharedPreferenceManager_;
import com.lorremex.crossboss.api.CrossBossClient_;
import com.lorremex.crossboss.api.service.StatisticsServiceImpl_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class StatisticsFragment_ extends StatisticsFragment
    implements BeanHolder, HasViews, OnViewChangedListener {

  private View contentView_;
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Replacing the notifier makes init_'s registration land on onViewChangedNotifier_ rather than
    // on whatever notifier was active before.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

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
    // The base view wins when it is non-null; otherwise fragment_statistics is inflated without
    // being attached to the container.
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.fragment_statistics, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Clearing vp lets the destroyed pager be released; it is bound again in the next
    // onViewChanged.
    contentView_ = null;
    vp = null;
  }

  /**
   * Runs before super.onCreate, so the base onCreate already sees every injected service.
   */
  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    client = CrossBossClient_.getInstance_(getActivity());
    prefs = SharedPreferenceManager_.getInstance_(getActivity());
    trackingManager = TrackingManager_.getInstance_(getActivity());
    statisticsService = StatisticsServiceImpl_.getInstance_(getActivity(), this);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Delivers this fragment to its own onViewChanged, since init_ registered it as the listener.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static FragmentBuilder_ builder() {
    return new FragmentBuilder_();
  }

  @Override
  @SuppressWarnings("unchecked")
  public <T> T getBean(Class<T> beanClass) {
    return ((T) beans_.get(beanClass));
  }

  @Override
  public <T> void putBean(Class<T> beanClass, T bean) {
    beans_.put(beanClass, bean);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // afterViews calls vp.setAdapter, so the layout must contain R.id.viewpager.
    vp = hasViews.internalFindViewById(R.id.viewpager);
    View view_my_statistics = hasViews.internalFindViewById(R.id.my_statistics);
    View view_friends_statistics = hasViews.internalFindViewById(R.id.friends_statistics);
    // Buttons missing from the layout get no handler; afterViews still runs.
    if (view_my_statistics!= null) {
      view_my_statistics.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          myStatisticsSelected();
        }
      }
      );
    }
    if (view_friends_statistics!= null) {
      view_friends_statistics.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          friendsStatisticsSelected();
        }
      }
      );
    }
    // Runs after binding and click wiring, so afterViews finds vp and both buttons ready.
    afterViews();
  }

  public static class FragmentBuilder_
      extends FragmentBuilder<FragmentBuilder_, StatisticsFragment> {

    @Override
    public StatisticsFragment build() {
      // Builds this subclass rather than the plain base class, so lifecycle callbacks go through
      // the injection and binding above.
      StatisticsFragment_ fragment_ = new StatisticsFragment_();
      fragment_.setArguments(args);
      return fragment_;
    }
  }

}
