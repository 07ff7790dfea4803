/*
 * Wires AchievementsFragment for AndroidAnnotations. onCreate resolves the client, preferences,
 * tracking manager, dialog helper and achievement service. onCreateView inflates
 * fragment_achievements when the superclass gives no view, and onViewCreated triggers
 * onViewChanged, which binds the ViewPager, attaches click handlers to the two tab buttons and
 * then runs afterViews. The view references are dropped in onDestroyView, and a static builder
 * creates instances carrying an argument bundle.
 */
package com.lorremex.crossboss.android.ui.fragments.achievement;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.lorremex.crossboss.android.R;
import com.lorremex.crossboss.android.analytics.TrackingManager_;
import com.lorremex.crossboss.android.helper.SharedPreferenceManager_;
import com.lorremex.crossboss.android.helper.ui.DialogHelper_;
import com.lorremex.crossboss.api.CrossBossClient_;
import com.lorremex.crossboss.api.service.AchievementServiceImpl_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AchievementsFragment_
    extends AchievementsFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap brackets init_ so the listener registration inside it lands on this
        // fragment's own notifier, which onViewCreated fires later.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static AchievementsFragment_.FragmentBuilder_ builder() {
        return new AchievementsFragment_.FragmentBuilder_();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, which is why the button
        // bindings below check for null.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Inflated without attaching to the container, leaving that step to the fragment
            // framework.
            contentView_ = inflater.inflate(R.layout.fragment_achievements, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Cleared so the destroyed view's pager is not kept; a new one is bound when the view is
        // recreated.
        vp = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.client = CrossBossClient_.getInstance_(getActivity());
        prefs = SharedPreferenceManager_.getInstance_(getActivity());
        trackingManager = TrackingManager_.getInstance_(getActivity());
        // The dialog helper and achievement service also receive this fragment, unlike the three
        // shared fields, which are resolved from the activity alone.
        dialogHelper = DialogHelper_.getInstance_(getActivity(), this);
        achievementService = AchievementServiceImpl_.getInstance_(getActivity(), this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        vp = ((ViewPager) hasViews.internalFindViewById(R.id.viewpager));
        View view_completed_achievements = hasViews.internalFindViewById(R.id.completed_achievements);
        View view_all_achievements = hasViews.internalFindViewById(R.id.all_achievements);
        // A layout without either button simply gets no listener for it, and afterViews still
        // runs.
        if (view_completed_achievements!= null) {
            view_completed_achievements.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // Taps go to completedAchievementsSelected, which moves the pager to page 0
                    // and restyles the tab bar.
                    AchievementsFragment_.this.completedAchievementsSelected();
                }

            }
            );
        }
        if (view_all_achievements!= null) {
            view_all_achievements.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // Taps go to allAchievementsSelected, which moves the pager to page 1.
                    AchievementsFragment_.this.allAchievementsSelected();
                }

            }
            );
        }
        // Runs last so that vp is already set when afterViews installs the adapter.
        afterViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<AchievementsFragment_.FragmentBuilder_, AchievementsFragment>
    {


        @Override
        public AchievementsFragment build() {
            AchievementsFragment_ fragment_ = new AchievementsFragment_();
            // args is the builder's bundle; this builder adds no keys of its own.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
