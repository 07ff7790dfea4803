/*
 * Draws a step-by-step tutorial as layered bitmaps on a custom view. An external caller advances a
 * step counter with nextStep. Each onDraw first loads the image set for the step's phase when that
 * set is missing, then redraws the whole scene for the current step. Steps 3 and 7 fade an image
 * in by redrawing themselves on a short timer. Touches that land inside the single element
 * registered for the current step are reported to the click listener once.
 */
package com.lorremex.crossboss.android.ui.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.lorremex.crossboss.android.R;

import java.util.ArrayList;

public class TutorialSurface extends View {

    /**
     * Current tutorial step: 0-3 use the first image set, 4-11 the second and 12-16 the third;
     * values above 16 draw nothing.
     */
    private int step = 0;
    /**
     * Paint whose alpha drives the fade-in in steps 3 and 7; it starts transparent and is reset to
     * 0 when steps 4 and 8 are drawn.
     */
    private Paint alphaPaint = new Paint();
    /**
     * Drawers whose destination rectangles accept touches; each step that wants a tap clears the
     * list and registers exactly one drawer.
     */
    private ArrayList<TutorialDrawer> touchables = new ArrayList<>();
    private View.OnClickListener clickListener = null;
    /**
     * Set during onDraw to ask for another frame once drawing ends; a nonzero invalidateDelay, in
     * milliseconds, posts a delayed redraw instead of an immediate one.
     */
    private boolean invalidate = false;
    private int invalidateDelay = 0;

    /**
     * Drawers of the currently loaded phase; destroy empties this list, while the named fields
     * below keep their drawers.
     */
    private ArrayList<TutorialDrawer> bitmaps = new ArrayList<>();

    /**
     * Ratio of on-screen to source size of the first background; only loadP1Bitmaps sets it, and
     * the later phases size their images with it, so they depend on phase 1 having loaded first.
     */
    float scaleX;
    float scaleY;

    private TutorialDrawer bg1;
    private TutorialDrawer bg2;

    private TutorialDrawer unblurredPic;
    private TutorialDrawer brightBlurredPic;
    private TutorialDrawer greenBlurredPic;

    private TutorialDrawer clue1;
    private TutorialDrawer clue2;
    private TutorialDrawer clue3;
    private TutorialDrawer clue4;

    private TutorialDrawer lbHighlight;

    private TutorialDrawer letter1;
    private TutorialDrawer letter1_2;
    private TutorialDrawer letter1_3;

    private TutorialDrawer hint;

    private TutorialDrawer letters1b;
    private TutorialDrawer letters2;
    private TutorialDrawer letters3;
    private TutorialDrawer letters4;
    private TutorialDrawer letters5;

    /**
     * Once true, onDraw returns at once and never loads images again.
     */
    private boolean destroyed = false;


    public TutorialSurface(Context context) {
        super(context);
        init();
    }

    public TutorialSurface(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TutorialSurface(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TutorialSurface(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    @SuppressLint("ClickableViewAccessibility")
    protected void init() {
        alphaPaint.setAlpha(0);

        this.setOnTouchListener((v, event) -> {
            if (clickListener != null) {
                for (TutorialDrawer drawer : touchables) {
                    if (drawer.getDst().contains(event.getX(), event.getY())) {
                        // The break right after the removal keeps the for-each iterator from
                        // advancing over the modified list.
                        touchables.remove(drawer);
                        clickListener.onClick(null);
                        break;
                    }
                }
            }

            // Every event is consumed, so the view receives whole gestures whether or not an
            // element was hit.
            return true;
        });
    }

    /**
     * Must run after layout, because sizes come from getWidth(). The background fills the view
     * width and keeps its aspect ratio: a 640x1310 source in a 1080-wide view gets a 1080x2210.625
     * destination.
     */
    protected void loadP1Bitmaps() {
        Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.tut_background1);
        bg1 = new TutorialDrawer(bitmap);
        bg1.setDst(new RectF(0, 0, this.getWidth(), bg1.getSrc().height() * ((float) this.getWidth() / bg1.getSrc().width())));
        bitmaps.add(bg1);

        // Scale factor between the background's source size and its on-screen size, reused for all other images
        scaleX = bg1.getDst().width()
                / bg1.getSrc().width();
        scaleY = bg1.getDst().height()
                / bg1.getSrc().height();

        bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.unblurred_picture);
        unblurredPic = new TutorialDrawer(bitmap);
        // The overlay pictures all sit at the top-left corner, scaled by the same factors as the
        // background, so they line up with it.
        unblurredPic.setDst(new RectF(0, 0, unblurredPic.getSrc().width() * scaleX, unblurredPic.getSrc().height() * scaleY));
        bitmaps.add(unblurredPic);

        bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.bright_blurred_picture);
        brightBlurredPic = new TutorialDrawer(bitmap);
        brightBlurredPic.setDst(new RectF(0, 0, brightBlurredPic.getSrc().width() * scaleX, brightBlurredPic.getSrc().height() * scaleY));
        bitmaps.add(brightBlurredPic);

        bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.green_blurred_picture);
        greenBlurredPic = new TutorialDrawer(bitmap);
        greenBlurredPic.setDst(new RectF(0, 0, greenBlurredPic.getSrc().width() * scaleX, greenBlurredPic.getSrc().height() * scaleY));
        bitmaps.add(greenBlurredPic);
    }

    protected void loadP2Bitmaps() {
        Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.tut_background2);
        bg2 = new TutorialDrawer(bitmap);
        bg2.setDst(new RectF(0, 0, bg2.getSrc().width() * scaleX, bg2.getSrc().height() * scaleY));

        // Positions are fractions of the scaled background size, so overlays land on the same spot
        // at any width: with a 1080-wide background, clue1 starts at x = 1080 * 0.284375 =
        // 307.125.
        float startX = bg2.getDst().width() * 0.284375f;
        float startY = bg2.getDst().height() * 0.061068702f;
        bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.clue1);
        clue1 = new TutorialDrawer(bitmap);
        clue1.setDst(new RectF(startX, startY, clue1.getSrc().width() * scaleX + startX, clue1.getSrc().height() * scaleY + startY));

        bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.clue2);
        clue2 = new TutorialDrawer(bitmap);
        // clue2 and clue3 share clue1's RectF object, so all three are drawn into exactly the same
        // rectangle whatever their own pixel sizes.
        clue2.setDst(clue1.getDst());

        bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.clue3);
        clue3 = new TutorialDrawer(bitmap);
        clue3.setDst(clue1.getDst());

        startX = bg2.getDst().width() * 0.346875f;
        startY = bg2.getDst().height() * 0.10209924f;
        bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.clue_revealed);
        clue4 = new TutorialDrawer(bitmap);
        clue4.setDst(new RectF(startX, startY, clue4.getSrc().width() * scaleX + startX, clue4.getSrc().height() * scaleY + startY));

        startX = bg2.getDst().width() * 0.443750f;
        startY = bg2.getDst().height() * 0.060114503f;
        bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.letter_box_highlight);
        lbHighlight = new TutorialDrawer(bitmap);
        lbHighlight.setDst(new RectF(startX, startY, lbHighlight.getSrc().width() * scaleX + startX,
                lbHighlight.getSrc().height() * scaleY + startY));

        startX = bg2.getDst().width() * 0.5125f;
        startY = bg2.getDst().height() * 0.10114504f;
        bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.letters1);
        letter1 = new TutorialDrawer(bitmap);
        letter1.setDst(new RectF(startX, startY, letter1.getSrc().width() * scaleX + startX, letter1.getSrc().height() * scaleY + startY));

        bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.letters1_c2);
        letter1_2 = new TutorialDrawer(bitmap);
        letter1_2.setDst(letter1.getDst());

        bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.letters1_c3);
        letter1_3 = new TutorialDrawer(bitmap);
        letter1_3.setDst(letter1.getDst());

        bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.hint_letter);
        hint = new TutorialDrawer(bitmap);
        startX = bg2.getDst().width() * 0.5296875f;
        startY = bg2.getDst().height() * 0.110687025f;
        hint.setDst(new RectF(startX, startY, hint.getSrc().width() * scaleX + startX, hint.getSrc().height() * scaleY + startY));

        // The list is filled only after every drawer is built; it is what destroy clears at the
        // next phase change.
        this.bitmaps.add(bg2);
        this.bitmaps.add(clue1);
        this.bitmaps.add(clue2);
        this.bitmaps.add(clue3);
        this.bitmaps.add(clue4);
        this.bitmaps.add(lbHighlight);
        this.bitmaps.add(letter1);
        this.bitmaps.add(letter1_2);
        this.bitmaps.add(letter1_3);
        this.bitmaps.add(hint);
    }

    protected void loadP3Bitmaps() {
        // Builds a fresh background drawer because destroy emptied the list. The five letter
        // images share letters1b's rectangle, the same way the clue variants share clue1's.
        Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.tut_background2);
        bg2 = new TutorialDrawer(bitmap);
        bg2.setDst(new RectF(0, 0, bg2.getSrc().width() * scaleX, bg2.getSrc().height() * scaleY));

        float startX = bg2.getDst().width() * 0.5125f;
        float startY = bg2.getDst().height() * 0.10114504f;
        bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.letters1b);
        letters1b = new TutorialDrawer(bitmap);
        letters1b.setDst(new RectF(startX, startY, letters1b.getSrc().width() * scaleX + startX, letters1b.getSrc().height() * scaleY + startY));

        bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.letters2);
        letters2 = new TutorialDrawer(bitmap);
        letters2.setDst(letters1b.getDst());

        bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.letters3);
        letters3 = new TutorialDrawer(bitmap);
        letters3.setDst(letters1b.getDst());

        bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.letters4);
        letters4 = new TutorialDrawer(bitmap);
        letters4.setDst(letters1b.getDst());

        bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.letters5);
        letters5 = new TutorialDrawer(bitmap);
        letters5.setDst(letters1b.getDst());

        this.bitmaps.add(bg2);
        this.bitmaps.add(letters1b);
        this.bitmaps.add(letters2);
        this.bitmaps.add(letters3);
        this.bitmaps.add(letters4);
        this.bitmaps.add(letters5);
    }

    public void onDestroy() {
        this.destroyed = true;
        // Sets the flag before clearing, so any later onDraw returns instead of loading a phase
        // again.
        destroy();
    }

    protected void destroy() {
        // Only the list is cleared; bg1, bg2 and letters5 stay set, and onDraw relies on that to
        // avoid reloading a phase that has already loaded.
        this.bitmaps.clear();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        if (destroyed) {
            return;
        }

        // Checks run from the latest phase down, and each phase loads once because its marker
        // field becomes non-null. For example, step 4 with bg2 null loads phase 2; step 5 then
        // skips every branch, since bg2 and bg1 are both set.
        if (letters5 == null && step >= 12) {
            destroy();
            this.loadP3Bitmaps();
        } else if (bg2 == null && step >= 4) {
            destroy();
            this.loadP2Bitmaps();
        } else if (bg1 == null && step >= 0) {
            destroy();
            this.loadP1Bitmaps();
        }

        // Each case redraws the full scene for its step on top of the background.
        switch (step) {
            case 0: {
                bg1.draw(canvas, null);
                break;
            }
            case 1: {
                bg1.draw(canvas, null);
                // Touch registration is repeated on every draw of the step, including after the
                // touch listener has removed the drawer.
                touchables.clear();
                touchables.add(brightBlurredPic);
                brightBlurredPic.draw(canvas, null);
                break;
            }
            case 2: {
                bg1.draw(canvas, null);
                greenBlurredPic.draw(canvas, null);
                break;
            }
            case 3: {
                bg1.draw(canvas, null);
                // Each frame raises alpha by 20, capped at 255, and schedules a redraw 50 ms
                // later. Starting from 0, that takes 13 frames (20, 40, ... 240, 255), about 650
                // ms. The blurred picture stays underneath until alpha reaches 255, and the 14th
                // frame ends the chain.
                if (alphaPaint.getAlpha() < 255) {
                    brightBlurredPic.draw(canvas, null);
                    alphaPaint.setAlpha(Math.min(alphaPaint.getAlpha() + 20, 255));
                    invalidateDelay = 50;
                    invalidate = true;
                }
                unblurredPic.draw(canvas, alphaPaint);
                break;
            }
            case 4: {
                // Resets the fade paint so the step 7 fade starts from transparent again.
                alphaPaint.setAlpha(0);
                bg2.draw(canvas, null);
                break;
            }
            case 5: {
                bg2.draw(canvas, null);
                clue1.draw(canvas, null);
                touchables.clear();
                touchables.add(clue1);
                break;
            }
            case 6: {
                bg2.draw(canvas, null);
                clue2.draw(canvas, null);
                break;
            }
            case 7: {
                bg2.draw(canvas, null);
                // Same fade as step 3: clue2 stays underneath while clue3 rises to full opacity in
                // steps of 20 every 50 ms.
                if (alphaPaint.getAlpha() < 255) {
                    clue2.draw(canvas, null);
                    alphaPaint.setAlpha(Math.min(alphaPaint.getAlpha() + 20, 255));
                    invalidateDelay = 50;
                    invalidate = true;
                }
                clue3.draw(canvas, alphaPaint);
                break;
            }
            case 8: {
                // Resets the fade paint after the clue fade, leaving it at 0 for later steps.
                alphaPaint.setAlpha(0);
                bg2.draw(canvas, null);
                clue4.draw(canvas, null);
                lbHighlight.draw(canvas, null);
                touchables.clear();
                touchables.add(lbHighlight);
                break;
            }
            case 9: {
                bg2.draw(canvas, null);
                letter1.draw(canvas, null);
                letter1_2.draw(canvas, null);
                letter1_3.draw(canvas, null);
                clue4.draw(canvas, null);
                break;
            }
            case 11: {
                // Only step 11 makes the hint tappable; step 10 shows the same scene without
                // registering any element.
                touchables.clear();
                touchables.add(hint);
                // falls through: step 11 draws the same content as step 10
            }
            case 10: {
                bg2.draw(canvas, null);
                lbHighlight.draw(canvas, null);
                hint.draw(canvas, null);
                clue4.draw(canvas, null);
                break;
            }
            case 12: {
                bg2.draw(canvas, null);
                letters1b.draw(canvas, null);
                break;
            }
            case 13: {
                bg2.draw(canvas, null);
                letters2.draw(canvas, null);
                break;
            }
            case 14: {
                bg2.draw(canvas, null);
                letters3.draw(canvas, null);
                break;
            }
            case 15: {
                bg2.draw(canvas, null);
                letters4.draw(canvas, null);
                break;
            }
            case 16: {
                bg2.draw(canvas, null);
                letters5.draw(canvas, null);
                break;
            }

        }

        // The flags are cleared after posting, so a frame that does not set them again ends the
        // redraw chain.
        if (invalidate) {
            if (invalidateDelay != 0) {
                postInvalidateDelayed(invalidateDelay);
            } else {
                invalidate();
            }
            invalidate = false;
            invalidateDelay = 0;
        }
    }

    public void nextStep() {
        // The new step's phase loading and touch registration happen in the following onDraw, not
        // here.
        step += 1;
        invalidate();
    }

    public void setOnElementTouched(View.OnClickListener listener) {
        // Touches are reported only while a listener is set, and the View passed to it is always
        // null.
        clickListener = listener;
    }
}
