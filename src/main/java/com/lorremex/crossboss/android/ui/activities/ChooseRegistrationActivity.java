/*
 * Shows a pager of feature slides with an indicator and offers either a trial account or a full
 * account. Players without a positive player id get the action bar hidden; players who have one
 * don't see the trial options. Selecting a page resets and replays that slide's animation and
 * stops the others. Trial creation is guarded by doingWork until a LOGIN_OK or ERROR broadcast
 * arrives.
 */
package com.lorremex.crossboss.android.ui.activities;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.lorremex.crossboss.CrossBossEvent;
import com.lorremex.crossboss.android.R;
import com.lorremex.crossboss.android.helper.LanguageHelper;
import com.lorremex.crossboss.android.helper.SharedPreferenceManager;
import com.lorremex.crossboss.android.ui.adapters.FullFeaturesViewPagerAdapter;
import com.lorremex.crossboss.android.ui.fragments.registration.Animated;
import com.lorremex.crossboss.api.service.LoginService;
import com.zhpan.indicator.IndicatorView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Receiver;
import org.androidannotations.annotations.ViewById;

import timber.log.Timber;

@EActivity
public class ChooseRegistrationActivity extends BaseABActivity {

  @ViewById
  ViewPager featuresPager;

  @ViewById
  IndicatorView featuresIndicator;

  @ViewById
  View trialButton;

  @ViewById
  TextView impatientTextView;

  @Bean
  protected LoginService loginService;

  @Bean
  protected SharedPreferenceManager prefs;

  private boolean doingWork;

  @AfterViews
  protected void afterViews() {

    // A player id of 0 or less is treated as having no account yet.
    if (prefs.getPlayerId() <= 0) {
      if (getSupportActionBar() != null) {
        getSupportActionBar().hide();
      }
    } else {
      impatientTextView.setVisibility(View.GONE);
      trialButton.setVisibility(View.GONE);
    }

    initActionBar();

    int pageMargin = (int) getResources().getDimension(R.dimen.full_feature_slide_pager_margin);
    featuresPager.setAdapter(new FullFeaturesViewPagerAdapter(getSupportFragmentManager()));
    featuresPager.setPageMargin(pageMargin);

    featuresIndicator.setSliderColor(getResources().getColor(R.color.g225), getResources().getColor(R.color.cb_yellow));
    featuresIndicator.setSlideMode(2);
    featuresIndicator.setIndicatorStyle(0);
    featuresIndicator.setupWithViewPager(featuresPager);
    // onPageSelected isn't fired for the page shown first, so the first scroll callback that
    // reports zero offset acts as selecting page 0, and the flag makes this happen only once.
    featuresPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      Boolean first = true;

      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (first && positionOffset == 0f && positionOffsetPixels == 0) {
          onPageSelected(0);
          first = false;
        }
      }

      @Override
      public void onPageSelected(int position) {
        Timber.d("%s onPageSelected: %s", "CB_GAME", position);
        onSelectFullFeatureSlide(position);
      }

      @Override
      public void onPageScrollStateChanged(int state) {

      }
    });
  }

  /**
   * Fragments are found by the ViewPager tag "android:switcher:<pager id>:<position>". The
   * selected one is reset and then played after 500 ms, and every other page among positions 0 to
   * 3 is stopped. Pages not yet created return null and fail the instanceof check.
   */
  private void onSelectFullFeatureSlide(int position) {
    Fragment fragment = getSupportFragmentManager().findFragmentByTag("android:switcher:" + featuresPager.getId() + ":" + position);

    if (fragment instanceof Animated) {
      Animated animatedFragment = (Animated) fragment;
      animatedFragment.resetState();
      new Handler().postDelayed(animatedFragment::playAnimation, 500);
    }

    for (int i = 0; i < 4; i++) {
      if (i != position) {
        fragment = getSupportFragmentManager().findFragmentByTag("android:switcher:" + featuresPager.getId() + ":" + i);
        if (fragment instanceof Animated) {
          ((Animated) fragment).stopAnimations();
        }
      }
    }
  }

  @Click
  protected void tryWithoutRegistration() {
    // doingWork drops repeat taps while a trial request is pending; the login or error receiver
    // clears it.
    if (doingWork) {
      return;
    }
    doingWork = true;
    showLoadingDialog();
    trackingManager.trackRegistrationStarted("trial");
    loginService.createTrialAccount(LanguageHelper.getLanguageCode(prefs));
  }

  @Click
  protected void createFullAccount() {
    CreateFullAccountActivity_.intent(this).start();
  }


  /**
   * Only a trial login on first launch is tracked and opens the trial-created screen; in every
   * case the activity finishes and the flag is cleared.
   */
  @Receiver(actions = CrossBossEvent.LOGIN_OK, local = true)
  void loginReceiver(Intent intent) {
    dismissLoadingDialog();
    if (intent.getBooleanExtra("trial", false)) {
      if (prefs.isFirstLaunch()) {
        trackingManager.trackRegistered("trial");
        trackingManager.trackLoggedIn("trial", prefs.getDisplayName());
        TrialAccountCreatedActivity_.intent(this).start();
      }
    }
    finish();
    doingWork = false;
  }


  /**
   * Clearing doingWork here lets the trial button be used again after a failure.
   */
  @Receiver(actions = CrossBossEvent.ERROR, registerAt = Receiver.RegisterAt.OnResumeOnPause)
  void errorReceiver(Intent intent) {
    dismissLoadingDialog();
    doingWork = false;
    trackingManager.trackRegistrationFailed("trial");
    logError(intent);
  }
}
