/*
 * Static helpers that restyle a two-tab header: the side chosen by the left flag gets the active
 * background and yellow text, and the other side gets the inactive background and grey text.
 */
package com.lorremex.crossboss.android.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.res.ResourcesCompat;

import com.lorremex.crossboss.android.R;

public class ViewUtils {

    /**
     * Variant for plain buttons, where the label colour is set on the button itself.
     */
    public static void switchTabBar(Context context, boolean left, Button leftButton, Button rightButton) {
        setButtonColors(context, left, leftButton, rightButton);

        leftButton.setTextColor(context.getResources().getColor(left ? R.color.cb_yellow : R.color.g50));
        rightButton.setTextColor(context.getResources().getColor(left ? R.color.g50 : R.color.cb_yellow));
    }

    /**
     * Variant for composite tabs. It also swaps the indicator icons: the active drawable goes to
     * the selected side and the inactive one to the other, each loaded once and assigned to one of
     * the two image views.
     */
    public static void switchTabBar(Context context, boolean left, View leftButton, View rightButton,
                                    TextView leftText, TextView rightText,
                                    ImageView leftIcon, ImageView rightIcon) {
        setButtonColors(context, left, leftButton, rightButton);

        leftText.setTextColor(context.getResources().getColor(left ? R.color.cb_yellow : R.color.g50));
        rightText.setTextColor(context.getResources().getColor(left ? R.color.g50 : R.color.cb_yellow));

        Drawable leftDr = AppCompatResources.getDrawable(context, R.drawable.ic_chat_indicator_active);
        Drawable rightDr = AppCompatResources.getDrawable(context, R.drawable.ic_chat_indicator_inactive);

        leftIcon.setImageDrawable(left ? leftDr : rightDr);
        rightIcon.setImageDrawable(left ? rightDr : leftDr);
    }

    /**
     * Each side has its own pair of active and inactive background drawables, so either flag value
     * leaves exactly one side looking active.
     */
    private static void setButtonColors(Context context, boolean left, View leftButton, View rightButton) {
        leftButton.setBackground(ResourcesCompat.getDrawable(context.getResources(),
                left ? R.drawable.tab_left_active_heading : R.drawable.tab_left_inactive_heading, null));

        rightButton.setBackground(ResourcesCompat.getDrawable(context.getResources(),
                left ? R.drawable.tab_right_inactive_heading : R.drawable.tab_right_active_heading, null));
    }

}
