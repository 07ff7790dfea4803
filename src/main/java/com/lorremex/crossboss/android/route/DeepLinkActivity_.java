/*
 * Extends DeepLinkActivity with view-change notification, a bean map for each instance and
 * builders for intents that launch it. onCreate installs this instance's notifier around init_ and
 * the parent's onCreate, so view-bound setup during them registers with this activity, and then
 * puts the previous notifier back. Each setContentView variant notifies after the content is set.
 * IntentBuilder_ starts the activity from a context or a fragment. When a result is wanted, it
 * goes through the fragment, then an activity, and otherwise falls back to a plain start.
 */
package com.lorremex.crossboss.android.route;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DeepLinkActivity_
    extends DeepLinkActivity
    implements BeanHolder, HasViews
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap< Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier that was installed before is kept so it can be restored after creation.
        // Leaving this one installed would send later registrations from elsewhere to this
        // activity.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so anything it sets up is ready when the parent's code runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static DeepLinkActivity_.IntentBuilder_ intent(Context context) {
        return new DeepLinkActivity_.IntentBuilder_(context);
    }

    public static DeepLinkActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new DeepLinkActivity_.IntentBuilder_(fragment);
    }

    @Override
    public <T> T getBean(Class<T> beanId) {
        // Unchecked cast. It returns null for a class that was never put.
        return ((T) beans_.get(beanId));
    }

    @Override
    public <T> void putBean(Class<T> beanId, T bean) {
        // Putting the same class again replaces the earlier bean.
        beans_.put(beanId, bean);
    }

    private void init_(Bundle savedInstanceState) {

    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<DeepLinkActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, DeepLinkActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), DeepLinkActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment is tried first so the result reaches that fragment's onActivityResult.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    // A context that is not an activity cannot receive results, so the request
                    // code is dropped and the activity is simply started.
                    context.startActivity(intent);
                }
            }
            // The returned starter is bound to the same context, for steps taken after the launch.
            return new PostActivityStarter(context);
        }

    }

}
