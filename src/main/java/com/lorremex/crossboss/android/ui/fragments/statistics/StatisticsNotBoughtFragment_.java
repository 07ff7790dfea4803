/*
 * Extends StatisticsNotBoughtFragment with dependency and view wiring through AndroidAnnotations.
 * During onCreate, init_ supplies the client, preferences, tracking and dialog helper while this
 * fragment's notifier is installed. After view creation, onViewChanged binds the image switcher
 * and buy button, attaches the shop click and then calls afterViews. onDestroyView clears those
 * references again.
 */
package com.lorremex.crossboss.android.ui.fragments.statistics;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorremex.crossboss.android.R;
import com.lorremex.crossboss.android.analytics.TrackingManager_;
import com.lorremex.crossboss.android.helper.SharedPreferenceManager_;
import com.lorremex.crossboss.android.helper.ui.DialogHelper_;
import com.lorremex.crossboss.api.CrossBossClient_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class StatisticsNotBoughtFragment_ extends StatisticsNotBoughtFragment   implements BeanHolder, HasViews, OnViewChangedListener {


    /**
     * Holds this fragment as its listener after init_ and fires onViewChanged from onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Class-keyed bean store for BeanHolder; putting a second bean of the same class replaces the
     * first.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap();
    private View contentView_;


    public static StatisticsNotBoughtFragment_.FragmentBuilder_ builder() {
        return new StatisticsNotBoughtFragment_.FragmentBuilder_();
    }

    /**
     * Returns null when no content view is held, that is, before onCreateView or after
     * onDestroyView.
     */
    public <T extends View> T internalFindViewById(int id) {
        return this.contentView_ == null ? null : (T) this.contentView_.findViewById(id);

    }

    /**
     * Falls back to inflating the not-bought layout, unattached, only when the parent returns no
     * view.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (this.contentView_ == null) {
            this.contentView_ = inflater.inflate(R.layout.fragment_stats_not_bought, container, false);
        }

        return this.contentView_;
    }

    /**
     * Runs before super.onCreate, so dialogHelper and prefs exist before the parent's onCreate and
     * before afterViews later reads them.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.client = CrossBossClient_.getInstance_(this.getActivity());
        this.prefs = SharedPreferenceManager_.getInstance_(this.getActivity());
        this.trackingManager = TrackingManager_.getInstance_(this.getActivity());
        this.dialogHelper = DialogHelper_.getInstance_(this.getActivity(), this);
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged after the parent's setup, so afterViews can use getView, which is
        // already set at this point.
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    public <T> T getBean(Class<T> clazz) {
        return (T) this.beans_.get(clazz);
    }

    public <T> void putBean(Class<T> clazz, T bean) {
        this.beans_.put(clazz, bean);
    }

    /**
     * The shop click is attached only if the button is found; afterViews runs last because it uses
     * both bound fields.
     */
    public void onViewChanged(HasViews hasViews) {
        this.imageSwitcher = hasViews.internalFindViewById(R.id.imageSwitcher);
        this.shopButton = hasViews.internalFindViewById(R.id.buy_now);
        if (this.shopButton != null) {
            this.shopButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    StatisticsNotBoughtFragment_.this.goToShop();
                }
            });
        }

        this.afterViews();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<StatisticsNotBoughtFragment_.FragmentBuilder_, StatisticsNotBoughtFragment> {
        public FragmentBuilder_() {
        }

        /**
         * Returns this subclass typed as the parent, with the builder's argument bundle applied as
         * its arguments.
         */
        public StatisticsNotBoughtFragment build() {
            StatisticsNotBoughtFragment_ fragment_ = new StatisticsNotBoughtFragment_();
            fragment_.setArguments(this.args);
            return fragment_;
        }
    }


    /**
     * Installs this notifier so init_ registers the fragment with it, then restores the previous
     * one after the parent's onCreate, so later components do not register with it.
     */
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        this.init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public void onDestroyView() {
        // Clears the bound views after the parent's teardown so the destroyed hierarchy is not
        // kept referenced.
        super.onDestroyView();
        this.contentView_ = null;
        this.imageSwitcher = null;
        this.shopButton = null;
    }

}
