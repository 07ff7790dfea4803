/*
 * Base for the app's fragments, holding the tracking manager, API client and preference helper
 * that subclasses such as BaseFragment_ assign during their setup.
 */
package com.lorremex.crossboss.android.ui.fragments;

import androidx.fragment.app.Fragment;

import com.lorremex.crossboss.android.analytics.TrackingManager;
import com.lorremex.crossboss.android.helper.SharedPreferenceManager;
import com.lorremex.crossboss.api.CrossBossClient;

public class BaseFragment extends Fragment {

    protected TrackingManager trackingManager;
    protected CrossBossClient client;
    protected SharedPreferenceManager prefs;
}
