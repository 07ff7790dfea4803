/*
 * Subclass of FullFeatureP3Fragment that binds its view fields and builds instances. During
 * onCreate it registers itself with its own OnViewChangedNotifier. In onViewCreated that notifier
 * calls onViewChanged, which looks up each view through internalFindViewById in the content view
 * that onCreateView stored. onDestroyView clears those references again, which is what the null
 * checks in the parent's animation listeners rely on. Instances come from builder().build(), which
 * attaches the builder's arguments.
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

public final class FullFeatureP3Fragment_
        extends FullFeatureP3Fragment
        implements BeanHolder, HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Holds objects keyed by their class for putBean and getBean. Each class keeps at most one
     * entry, and a later put replaces the earlier one.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();
    private View contentView_;

    public static FullFeatureP3Fragment_.FragmentBuilder_ builder() {
        return new FullFeatureP3Fragment_.FragmentBuilder_();
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // If the parent creates no view itself, the chat layout is inflated here without attaching
        // it to the container. The result is stored so that internalFindViewById can search it.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_full_feature_chat, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the content view and every bound field lets the destroyed views be released. It
        // also makes the listeners in playAnimation return early instead of touching stale views.
        contentView_ = null;
        captionText = null;
        chatGreenImage = null;
        smileImage = null;
        chatRedImage = null;
        thumbImage = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped for this fragment's own notifier for the length of
        // onCreate. This makes the registration in init_ land on onViewChangedNotifier_, and the
        // previous notifier is put back afterward.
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
        // Returns null when called before onCreateView or after onDestroyView, because
        // contentView_ is null at those times.
        return contentView_ == null ? null : contentView_.findViewById(id);
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        return (T) beans_.get(beanClass);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires only after super.onViewCreated, so the view hierarchy already exists when
        // onViewChanged looks up the fields.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup can return null when the id is missing from the layout. In that case the
        // matching field stays null.
        captionText = hasViews.internalFindViewById(R.id.use_chat_caption);
        chatGreenImage = hasViews.internalFindViewById(R.id.chat_green);
        smileImage = hasViews.internalFindViewById(R.id.chat_smile);
        chatRedImage = hasViews.internalFindViewById(R.id.chat_red);
        thumbImage = hasViews.internalFindViewById(R.id.chat_thumbs_up);
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FullFeatureP3Fragment_.FragmentBuilder_, FullFeatureP3Fragment> {

        @Override
        public FullFeatureP3Fragment build() {
            FullFeatureP3Fragment_ fragment_ = new FullFeatureP3Fragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
