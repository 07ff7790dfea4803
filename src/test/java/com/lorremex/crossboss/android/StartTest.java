/*
 * Starts the app with no stored player, waits for the initial screen, and collects the texts of
 * its visible views. The screen is then drawn into a PNG file and the texts printed. Native
 * graphics and fixed screen qualifiers make the drawing produce real pixels at a known size.
 */
package com.lorremex.crossboss.android;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorremex.crossboss.android.ui.activities.InitialActivity_;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/** The program's start (README): no stored player → the initial screen (a stored one: AccountTest's stored session). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest extends AppTest {

    @Test
    public void firstScreen() throws Exception {
        // The launched activity can hand off to another one, so the screen that is checked is the
        // current one after the wait.
        Activity first = launch();
        waitFor(InitialActivity_.class);
        first = current();
        View root = first.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("First screen: " + first.getClass().getSimpleName() + " " + texts);

        // The bitmap takes the decor view's size, which the qualifiers fix at 360x640 dp; at
        // xhdpi's 2x scale that is about 720x1280 pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory; if target does not exist there,
        // FileOutputStream throws FileNotFoundException.
        File file = new File("target/screenshot-first-screen.png");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
        assertTrue(texts.size() > 0);
    }

    /**
     * Walks the tree depth first; a view that is not VISIBLE is skipped together with its whole
     * subtree, and empty texts are left out.
     */
    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
