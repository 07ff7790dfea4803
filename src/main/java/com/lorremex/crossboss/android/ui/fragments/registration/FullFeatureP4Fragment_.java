/*
 * Subclass of FullFeatureP4Fragment that binds the caption and the three medal views and builds
 * instances. onCreate registers the fragment with its own OnViewChangedNotifier. In onViewCreated
 * that notifier calls onViewChanged, which finds each view inside the content view stored by
 * onCreateView. onDestroyView clears those references and the content view again.
 * builder().build() returns this subclass with the builder's arguments set on it.
 */
package com.lorremex.crossboss.android.ui.fragments.registration;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorremex.crossboss.android.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FullFeatureP4Fragment_
        extends FullFeatureP4Fragment
        implements BeanHolder, HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * A per-fragment store of objects keyed by class. putBean overwrites any earlier entry for the
     * same class, and getBean returns null when no entry exists.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();
    private View contentView_;

    public static FullFeatureP4Fragment_.FragmentBuilder_ builder() {
        return new FullFeatureP4Fragment_.FragmentBuilder_();
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Inflates the achievements layout, unattached, only when the parent returns no view of
        // its own. The view is kept in contentView_ so that the lookups below can search it.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_full_feature_achievements, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these fields after super.onDestroyView releases the destroyed views. The fields
        // stay null until the next onViewChanged binds the new views.
        contentView_ = null;
        captionText = null;
        medal1 = null;
        medal2 = null;
        medal3 = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this fragment's notifier while init_ runs, so the registration targets
        // onViewChangedNotifier_, then puts the previous notifier back. The restore must come
        // after super.onCreate so that the whole creation step uses this notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null while no content view exists, that is, before onCreateView or after
        // onDestroyView.
        return contentView_ == null ? null : contentView_.findViewById(id);
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        return (T) beans_.get(beanClass);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The notification comes after the parent's onViewCreated, so the views can be found once
        // the hierarchy is in place.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any id that is missing from the layout leaves its field null. Both resetState and
        // playAnimation later use these fields without checking for null.
        captionText = hasViews.internalFindViewById(R.id.complete_achievements_caption);
        medal1 = hasViews.internalFindViewById(R.id.achievement);
        medal2 = hasViews.internalFindViewById(R.id.achievement_2);
        medal3 = hasViews.internalFindViewById(R.id.achievement_3);
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FullFeatureP4Fragment_.FragmentBuilder_, FullFeatureP4Fragment> {

        @Override
        public FullFeatureP4Fragment build() {
            // Creates the binding subclass and passes it the builder's argument bundle before
            // returning it as the parent type.
            FullFeatureP4Fragment_ fragment_ = new FullFeatureP4Fragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
