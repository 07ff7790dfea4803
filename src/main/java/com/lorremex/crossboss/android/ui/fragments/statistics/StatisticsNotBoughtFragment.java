/*
 * Shows the statistics upsell: a three-image preview carousel with dot indicators that pages on
 * left and right swipes, a buy button that opens the shop in MainActivity, and an upgrade prompt
 * for trial accounts. afterViews configures the host's caption bar, the image factory, the first
 * image and dot, and the swipe handling. onResume disables the buy button again for trial
 * accounts.
 */
package com.lorremex.crossboss.android.ui.fragments.statistics;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorremex.crossboss.android.R;
import com.lorremex.crossboss.android.helper.ui.DialogHelper;
import com.lorremex.crossboss.android.ui.activities.CreateFullAccountActivity_;
import com.lorremex.crossboss.android.ui.activities.MainActivity;
import com.lorremex.crossboss.android.ui.fragments.BaseFragment;
import com.lorremex.crossboss.android.ui.view.OnSwipeTouchListener;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_stats_not_bought)
public class StatisticsNotBoughtFragment extends BaseFragment {


    @ViewById
    ImageSwitcher imageSwitcher;

    Animation animation;
    /**
     * imageIds and dots are parallel arrays indexed by currentIndex; the swipe bounds check only
     * imageIds.length, so dots needs at least as many entries.
     */
    int[] imageIds = {R.drawable.stats_preview1, R.drawable.stats_preview2, R.drawable.stats_preview3};
    int[] dots = {R.id.dot1, R.id.dot2, R.id.dot3};
    /**
     * Stays between 0 and imageIds.length - 1 (0 to 2), because each swipe handler checks the
     * bound before moving.
     */
    int currentIndex = 0;

    @Bean
    protected DialogHelper dialogHelper;
    @ViewById(R.id.buy_now)
    Button shopButton;


    /**
     * Lint is silenced because a raw touch listener is set on the switcher without a matching
     * performClick.
     */
    @SuppressLint("ClickableViewAccessibility")
    @AfterViews
    public void afterViews() {
        initView();
        // The factory must be set before setImageResource, since ImageSwitcher draws the image
        // into views the factory supplies; each view fills the switcher and scales the image to
        // fit.
        imageSwitcher.setFactory(() -> {
            ImageView myView = new ImageView(getActivity());

            myView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            myView.setLayoutParams(new
                    ImageSwitcher.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            return myView;
        });

        getView().findViewById(dots[currentIndex]).setBackgroundResource(R.drawable.imageswitcher_dot_dark);
        imageSwitcher.setImageResource(imageIds[currentIndex]);

        // Swipes page through the preview images and move the highlighted dot
        imageSwitcher.setOnTouchListener(new OnSwipeTouchListener(getActivity().getApplicationContext()) {
            public void onSwipeLeft() {
                // Swiping left on the last image does nothing; from index 1 the old dot is
                // cleared, the index moves to 2, then that dot is darkened and its image shown.
                if (currentIndex < imageIds.length - 1) {
                    getView().findViewById(dots[currentIndex]).setBackgroundResource(R.drawable.imageswitcher_dot);
                    animation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_right);
                    imageSwitcher.setAnimation(animation);
                    currentIndex++;
                    getView().findViewById(dots[currentIndex]).setBackgroundResource(R.drawable.imageswitcher_dot_dark);
                    imageSwitcher.setImageResource(imageIds[currentIndex]);
                }
            }

            public void onSwipeRight() {
                if (currentIndex > 0) {
                    animation = AnimationUtils.loadAnimation(getActivity(), android.R.anim.slide_in_left);
                    imageSwitcher.setAnimation(animation);
                    getView().findViewById(dots[currentIndex]).setBackgroundResource(R.drawable.imageswitcher_dot);
                    currentIndex--;
                    getView().findViewById(dots[currentIndex]).setBackgroundResource(R.drawable.imageswitcher_dot_dark);
                    imageSwitcher.setImageResource(imageIds[currentIndex]);
                }
            }

        });

        // Checked every time the view is built, so a trial user sees the upgrade dialog on each
        // visit; confirming opens account creation and closes the dialog.
        if (prefs.isTrialAccount()) {
            dialogHelper.showConfirmDialog(getString(R.string.purchases_disabled_trial),
                    R.string.upgrade_trial, R.string.not_now, dialog -> {
                        CreateFullAccountActivity_.intent(this).start();
                        dialog.dismiss();
                    });
        }

    }

    /**
     * Changes views owned by the host activity, so that activity's layout must contain all of
     * these ids or the lookups return null and throw.
     */
    private void initView() {
        getActivity().findViewById(R.id.bottom_navigation).setVisibility(View.VISIBLE);
        getActivity().findViewById(R.id.caption_help_button).setVisibility(View.VISIBLE);
        getActivity().findViewById(R.id.caption_info_button).setVisibility(View.VISIBLE);
        getActivity().findViewById(R.id.caption_back_button).setVisibility(View.GONE);
        ((TextView) getActivity().findViewById(R.id.caption_title)).setText(getString(R.string.title_statistics));
    }


    @Click(R.id.buy_now)
    public void goToShop() {
        // The null check only covers a detached fragment; a host that is not a MainActivity would
        // fail on the cast.
        MainActivity activity = (MainActivity) getActivity();
        if (activity != null) {
            activity.goToShop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-evaluated on every resume, so the button becomes enabled again when the user returns
        // after upgrading from a trial account.
        shopButton.setEnabled(!prefs.isTrialAccount());
    }
}
