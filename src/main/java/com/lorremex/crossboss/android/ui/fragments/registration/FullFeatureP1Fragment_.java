/*
 * Concrete friends page, the class getPageByPosition creates. It inflates the layout, fills the
 * parent's seven view fields once the view exists, and nulls them when the view is destroyed.
 * onCreate registers this instance as a listener on its own notifier, and onViewCreated fires that
 * notifier so onViewChanged looks each view up through internalFindViewById.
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

public final class FullFeatureP1Fragment_ extends FullFeatureP1Fragment
        implements BeanHolder, HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();
    private View contentView_;

    public FullFeatureP1Fragment_() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The current notifier is swapped for this instance's own during init_ and super.onCreate,
        // then restored, so registrations made in that window attach here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(
                onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null before onCreateView sets the view and after onDestroyView clears it.
        return contentView_ == null ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The parent may supply a view. Otherwise the friends layout is inflated without
        // attaching, which leaves the adding to the fragment framework.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_full_feature_friends,
                    container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // These nulls are what the null checks in the parent's reset, play and chain callbacks
        // detect.
        contentView_ = null;
        captionText = null;
        friendImage1 = null;
        friendImage2 = null;
        friendImage3 = null;
        starImage1 = null;
        starImage2 = null;
        starImage3 = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated, so the lookups see the content view returned by
        // onCreateView.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getBean(Class<T> beanClass) {
        // Yields null for a class never stored with putBean; a later putBean for the same class
        // replaces the earlier bean.
        return (T) beans_.get(beanClass);
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        captionText = hasViews.internalFindViewById(R.id.become_friends_caption);
        friendImage1 = hasViews.internalFindViewById(R.id.feature_friend_1);
        friendImage2 = hasViews.internalFindViewById(R.id.feature_friend_2);
        friendImage3 = hasViews.internalFindViewById(R.id.feature_friend_3);
        starImage1 = hasViews.internalFindViewById(R.id.feature_friend_star_1);
        starImage2 = hasViews.internalFindViewById(R.id.feature_friend_star_2);
        starImage3 = hasViews.internalFindViewById(R.id.feature_friend_star_3);
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, FullFeatureP1Fragment> {

        @Override
        public FullFeatureP1Fragment build() {
            // Arguments collected by the builder become the fragment's arguments.
            FullFeatureP1Fragment_ fragment_ = new FullFeatureP1Fragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
