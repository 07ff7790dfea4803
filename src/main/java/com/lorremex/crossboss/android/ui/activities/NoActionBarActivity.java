package com.lorremex.crossboss.android.ui.activities;

/**
 * Base for the screens that run without the caption bar (their theme has no action bar, and they
 * never call initActionBar). Everything they use comes from BaseABActivity.
 */
public abstract class NoActionBarActivity extends BaseABActivity {
}
