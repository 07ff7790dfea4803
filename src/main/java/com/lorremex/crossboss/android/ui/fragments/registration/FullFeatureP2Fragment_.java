/*
 * Concrete account page, the class getPageByPosition creates. It inflates the account layout,
 * fills the parent's five view fields once the view exists, and nulls them when the view is
 * destroyed. onCreate registers this instance on its own notifier, and onViewCreated fires that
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

public final class FullFeatureP2Fragment_ extends FullFeatureP2Fragment
        implements BeanHolder, HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();
    private View contentView_;

    public FullFeatureP2Fragment_() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The current notifier is replaced by this instance's own during init_ and super.onCreate,
        // then put back, so the registration in init_ lands here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(
                onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null whenever no content view is held: before onCreateView and after onDestroyView.
        return contentView_ == null ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The parent may supply a view. Otherwise the account layout is inflated without attaching
        // to the container, which leaves that to the fragment framework.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_full_feature_account,
                    container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Clearing the fields lets the null checks in the parent's animation callbacks stop a
        // chain that outlives the view.
        super.onDestroyView();
        contentView_ = null;
        captionText = null;
        guestAvatarImage = null;
        styledAvatarImage = null;
        guestNameText = null;
        styledNameText = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated, so every lookup goes through the content view held from
        // onCreateView.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getBean(Class<T> beanClass) {
        // Yields null for a class never stored; storing again for the same class replaces the
        // bean.
        return (T) beans_.get(beanClass);
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        captionText = hasViews.internalFindViewById(R.id.style_yourself_caption);
        guestAvatarImage = hasViews.internalFindViewById(R.id.style_yourself_guest_avatar);
        styledAvatarImage = hasViews.internalFindViewById(R.id.style_yourself_avatar);
        guestNameText = hasViews.internalFindViewById(R.id.style_yourself_guest_name);
        styledNameText = hasViews.internalFindViewById(R.id.style_yourself_name);
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, FullFeatureP2Fragment> {

        @Override
        public FullFeatureP2Fragment build() {
            // Arguments gathered through the builder become the new fragment's arguments.
            FullFeatureP2Fragment_ fragment_ = new FullFeatureP2Fragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
