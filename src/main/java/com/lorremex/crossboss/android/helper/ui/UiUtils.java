/*
 * Small view helpers: one puts a view into a hidden, pre-scaled state ready for an animation, and
 * the other loads an achievement PNG from the app's assets into an ImageView.
 */
package com.lorremex.crossboss.android.helper.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

import timber.log.Timber;

public class UiUtils {

    /**
     * The view is left invisible at the given scale, so the caller must make it visible and
     * animate the scale back.
     */
    public static void scaleView(View v, float startScale) {
        v.setVisibility(View.INVISIBLE);
        v.setScaleX(startScale);
        v.setScaleY(startScale);
    }

    public static void loadImageFromAssets(Context context, ImageView imageView, String imageName) {
        // For example, "Winner" maps to "images/achievements/winner.png"; lower-casing uses the
        // device locale.
        String imagePath = "images/achievements/" + imageName.toLowerCase(Locale.getDefault()) + ".png";
        try (InputStream ims = context.getAssets().open(imagePath)) {
            Drawable d = Drawable.createFromStream(ims, null);
            imageView.setImageDrawable(d);
        } catch (IOException ex) {
            // A missing or unreadable asset is only logged, and the ImageView keeps whatever it
            // showed before.
            Timber.e(ex, "Error in loading image:%s", imageName);
        }
    }
}
