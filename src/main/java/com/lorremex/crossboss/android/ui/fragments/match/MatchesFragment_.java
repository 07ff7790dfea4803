/*
 * Builds the matches tab: it inflates its layout, fetches shared client, preference and tracking
 * objects, and binds views and click handlers. In onCreate this fragment's own notifier is made
 * current, and init_ registers the fragment with it and fetches the shared objects. onCreateView
 * then keeps or inflates the content view. onViewCreated fires the notifier, which calls
 * onViewChanged: that looks up views through internalFindViewById, attaches listeners and finally
 * runs afterViews. onDestroyView drops every view reference again, and FragmentBuilder_ creates
 * instances that carry their arguments.
 */
package com.lorremex.crossboss.android.ui.fragments.match;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.viewpager.widget.ViewPager;

import com.lorremex.crossboss.android.R;
import com.lorremex.crossboss.android.analytics.TrackingManager_;
import com.lorremex.crossboss.android.helper.SharedPreferenceManager_;
import com.lorremex.crossboss.api.CrossBossClient_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Generated subclass that inflates the matches tab layout, injects the shared beans and wires the
 * tab buttons and the new-match button.
 */
public final class MatchesFragment_
    extends MatchesFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static current notifier is swapped so the registration inside init_ lands on this
        // fragment's notifier; the old one is put back afterwards so whoever set it before is
        // unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static MatchesFragment_.FragmentBuilder_ builder() {
        return new MatchesFragment_.FragmentBuilder_();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null before onCreateView and after onDestroyView, so lookups made then return null and
        // onViewChanged skips those listeners.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the superclass wins; the layout is inflated only when it returns
        // null, with attachToRoot false because the fragment manager attaches the view itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_matches, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these lets the old view hierarchy be freed while the fragment object itself
        // stays alive, for example on the back stack.
        contentView_ = null;
        vp = null;
        activeMatchesButton = null;
        finishedMatchesButton = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // getActivity must be non-null here, which holds because init_ runs from onCreate.
        this.client = CrossBossClient_.getInstance_(getActivity());
        prefs = SharedPreferenceManager_.getInstance_(getActivity());
        trackingManager = TrackingManager_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the view exists, so the lookups in onViewChanged can find their views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        // Unchecked cast; a class never passed to putBean yields null.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any lookup can return null if the layout lacks that id, hence the null checks before
        // each listener.
        vp = ((ViewPager) hasViews.internalFindViewById(R.id.matches_viewpager));
        activeMatchesButton = ((Button) hasViews.internalFindViewById(R.id.active_matches));
        finishedMatchesButton = ((Button) hasViews.internalFindViewById(R.id.finished_matches));
        View view_new_match_button = hasViews.internalFindViewById(R.id.new_match_button);
        if (activeMatchesButton!= null) {
            activeMatchesButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MatchesFragment_.this.activeMatchesSelected();
                }

            }
            );
        }
        if (finishedMatchesButton!= null) {
            finishedMatchesButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MatchesFragment_.this.finishedMatchesSelected();
                }

            }
            );
        }
        if (view_new_match_button!= null) {
            view_new_match_button.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MatchesFragment_.this.newMatchClicked();
                }

            }
            );
        }
        // Called last, after the fields are assigned and the listeners attached, so afterViews can
        // rely on them.
        afterViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<MatchesFragment_.FragmentBuilder_, MatchesFragment>
    {


        @Override
        public MatchesFragment build() {
            MatchesFragment_ fragment_ = new MatchesFragment_();
            // args is collected by the builder; setting it as arguments lets the fragment read
            // them again after the system recreates it.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
