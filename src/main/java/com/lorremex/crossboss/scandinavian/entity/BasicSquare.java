/*
 * Models one crossword cell (a white letter cell, a yellow letter cell, or a key cell holding clue
 * text) and draws whole lists of cells with libGDX. A key cell builds its word by walking
 * neighbouring cells in generateSubsequentSquare, and each letter cell keeps back-references to
 * the key cells that own it, so selection and targeting can move between a cell's parent words.
 * Game state (solvedBy, drawLine, revealed, hintShowing) is kept apart from what is drawn
 * (uiSolvedBy, uiDrawLine, drawCircle), so animations can show a change later than the logic
 * applies it. renderList draws in two passes, filled shapes first and then sprites and text, and
 * for a hidden key cell it reads its own drawn text back from the frame buffer once to build a
 * blurred texture. A shared static GlyphLayout and a shared key font are reused by every cell, so
 * each use must set its text and scale again before reading sizes.
 */
package com.lorremex.crossboss.scandinavian.entity;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.ScreenUtils;
import com.lorremex.crossboss.BasicCrosswordDrawer;
import com.lorremex.crossboss.Settings;
import com.lorremex.crossboss.scandinavian.ScandinavianCrosswordDrawer;
import com.lorremex.crossboss.scandinavian.ScandinavianCrosswordGDX;
import com.lorremex.crossboss.scandinavian.ui.animation.AnimationCollection;
import com.lorremex.crossboss.scandinavian.ui.animation.ParticleEffectCollection;
import com.lorremex.crossboss.scandinavian.ui.tween.TweenQueueObject;
import com.lorremex.crossboss.scandinavian.util.BlurUtils;
import com.lorremex.crossboss.sound.CrossBossSound;
import com.lorremex.crossboss.sound.SoundHelper;
import com.lorremex.crossboss.util.GDXHelper;

import java.util.ArrayList;
import java.util.List;

public class BasicSquare {
    /**
     * Created by the first constructor call only and then shared by every square, so all hinted
     * cells fade in step; their position and size come from whichever square was built first.
     */
    public static BasicAnimationHolder hintHolder;
    public static BasicAnimationHolder hintCircleHolder;
    public interface SQUARE_TYPE{
        int WHITE_CELL = 0;
        int YELLOW_CELL = 1;
        int KEY_CELL = 8;

    }

    /**
     * A letter stored under this value counts as empty in isEmptyCurrentLetter, the same as the
     * empty string.
     */
    public static final String INCORRECT_LETTER = "*";
    public static final String DEFAULT_ANSWER = "_";
    // the size of the square
    public static final float WIDTH = 41;
    /**
     * Also the default for wordId and clueId; reveal treats a clueId still at this value as having
     * no clue.
     */
    public static final int NOT_SOLVED = -1;
    public static final int SOLVED_BY_PLAYER = 0;
    public static final int SOLVED_BY_OPPONENT = 1;

    public static final int HINT_NONE = 0;
    public static final int HINT_SHOW = 1;
    public static final int HINT_SECRET = 2;
    /**
     * Mutable statics passed straight to BlurUtils.blur when a key cell's blurred texture is first
     * built, so changing them only affects textures not yet cached.
     */
    public static int BLUR_RADIUS = 3;
    public static int BLUR_ITERATIONS = 2;

    /**
     * Built once, in renderList, for an unrevealed key cell; while it is non-null the clue text is
     * not captured again and the texture is drawn in its place.
     */
    public Texture blurredKeyTexture = null;
    //the bounds of the square
    private Rectangle rect;
    private int wordId;
    private int clueId;
    // the clue text of a key cell
    private String text;
    /**
     * Starts as DEFAULT_ANSWER; solve copies it into currentLetter, and hints draw it directly.
     */
    private String correctLetter;
    // the current guess
    private String currentLetter;

    private boolean revealed;
    /**
     * Arrows are drawn in the sprite pass and also steer word building in
     * generateSubsequentSquare.
     */
    private ArrayList<BasicArrow> arrows;
    // which type of cell (white, yellow, key)
    private int type;
    private boolean isTargeted;
    private boolean isSelected;
    /**
     * Animation state for the letter circle; its alpha and size drive both circle ellipses in
     * renderList.
     */
    private BasicAnimationHolder circle;
    /**
     * Animation state for the targeted key-cell overlay; its alpha is copied into innerGreenColor
     * each frame.
     */
    private BasicAnimationHolder targetSquare;

    /**
     * Game-side flag for whether this key cell's word line is drawn; uiDrawLine is the flag
     * renderList actually reads, and they differ while an explode animation is pending.
     */
    private boolean drawLine;
    private boolean uiDrawLine;
    // the key cells whose words pass through this square
    private ArrayList<BasicSquare> parentKeys;
    // all child squares of a key cell
    private ArrayList<BasicSquare> childSquares;
    /**
     * Index into parentKeys of the word this cell currently belongs to; getAllChildren and
     * getCurrentParent read it without a bounds check.
     */
    private int selectedParentKey;
    private boolean drawCircle;
    /**
     * These three hold references to the Settings colours, not copies, so writing their alpha in
     * renderList changes the shared Settings instances for every square; innerGreenColor, by
     * contrast, is a private copy.
     */
    private Color outerCircleColor = Settings.OUTER_CIRCLE_COLOR;
    private Color innerGreenColor = new Color(Settings.INNER_SQUARE_COLOR);
    private Color hintColor = Settings.HINT_COLOR, hintCircleColor  = Settings.HINT_CIRCLE_COLOR;
    /**
     * Extra height added by adjustHeight; stored but only the rectangle and targetSquare actually
     * change.
     */
    private int adjustedHeight = 0;
    /**
     * One of HINT_NONE, HINT_SHOW or HINT_SECRET; renderList tests it with > HINT_NONE, so any
     * positive value draws the hint circle.
     */
    private int hintShowing = HINT_NONE;
    private BitmapFont squareFont = null;
    /**
     * One layout shared by all squares and by adjustTextSize, which also overwrites its height
     * field; every caller sets text before reading it.
     */
    private static GlyphLayout layout = new GlyphLayout();

    /**
     * When set, renderList fills the cell with the player or opponent move colour chosen by
     * actionOverlayP1.
     */
    private boolean drawActionOverlay = false;
    private boolean actionOverlayP1 = true;

    /**
     * Created lazily from this key cell's children the first time getAllChildren or setDrawLine
     * needs it.
     */
    private WordLine wordLine = null;

    /**
     * Guards adjustHeight so the extra height is added at most once.
     */
    private boolean adjusted = false;
    /**
     * Per-square key font scale; adjustTextSize only ever lowers it in 0.01 steps, so a shrink
     * persists across frames.
     */
    private float keyfontScale = .37f;
    /**
     * solvedBy changes immediately on solve, while uiSolvedBy can be set later by an animation
     * callback; renderList colours cells from uiSolvedBy.
     */
    private int solvedBy = NOT_SOLVED;
    private int uiSolvedBy = NOT_SOLVED;

    /**
     * Reused each time a key cell's corner is projected to screen space, so the capture step does
     * not allocate a new vector.
     */
    private Vector3 tempPos = new Vector3(0, 0, 0);

    /**
     * create the square at the given x, y
     *
     * @param width
     * @param height
     * @param x
     * @param y
     * @param type
     */
    public BasicSquare(float width, float height, float x, float y, int type) {
        // The rectangle is first made WIDTH square and then resized to the given width and height,
        // so WIDTH only matters as a transient value.
        this.arrows = new ArrayList<BasicArrow>();
        this.parentKeys = new ArrayList<BasicSquare>();
        this.childSquares = new ArrayList<BasicSquare>();
        this.rect = new Rectangle(0, 0, WIDTH, WIDTH);
        rect.setX(x);
        rect.setY(y);
        rect.setWidth(width);
        rect.setHeight(height);
        this.wordId = NOT_SOLVED;
        this.clueId = NOT_SOLVED;
        this.text = "";
        this.correctLetter = DEFAULT_ANSWER;
        this.currentLetter = "";
        this.revealed = false;
        this.isTargeted = false;
        this.isSelected = false;
        this.drawLine = false;
        this.uiDrawLine = false;
        // The circle starts fully opaque, while targetSquare starts at the inner colour's
        // configured alpha.
        this.circle = new BasicAnimationHolder(x, y, width, height, 1);
        this.targetSquare = new BasicAnimationHolder(x, y, width, height, innerGreenColor.a);

        // Only the first square constructed creates the shared hint holders and starts their
        // reveal animations; later squares reuse them untouched.
        if (hintHolder==null){
            hintHolder = new BasicAnimationHolder(x, y, width, height, 1);
            AnimationCollection.revealLetter(hintHolder, .05f);
        }

        if (hintCircleHolder==null){
            hintCircleHolder = new BasicAnimationHolder(x, y, width, height, .8f);
            AnimationCollection.revealLetter(hintCircleHolder, .3f);
        }

        this.selectedParentKey = 0;
        isTargeted = false;
        this.type = type;
        // Letter cells are treated as revealed from the start and get the square font; key cells
        // stay unrevealed with no font, so squareFont is only safe to use for letter cells.
        if (type == SQUARE_TYPE.WHITE_CELL || type == SQUARE_TYPE.YELLOW_CELL) {
            squareFont = GDXHelper.getSquareFont();
            revealed = true;
        }
    }

    /**
     * Key-cell constructor: the clue is trimmed and the font scale shrunk to fit at once, so the
     * first rendered frame already uses the fitted scale.
     */
    public BasicSquare(float width, float height, float x, float y, int type, String text) {
        this(width, height, x, y, type);
        this.text = text.trim();
        adjustTextSize(this);
    }

    /**
     * Draws every square in two passes: filled shapes with alpha blending (backgrounds, borders,
     * word lines, overlays, circles), then the sprite batch for arrows, letters and key text. The
     * shape pass must finish before batch.begin because a ShapeRenderer and SpriteBatch cannot be
     * open together; key cells that need extra shapes close and reopen the batch themselves.
     */
    public static void renderList(List<BasicSquare> hints, ShapeRenderer shapeRenderer, SpriteBatch batch, boolean drawBackground) {
        Gdx.gl.glEnable(GL20.GL_BLEND);
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);

        // The size is read once per pass and any index that has become invalid is skipped, so a
        // list that shrinks during drawing drops entries instead of throwing.
        int hintsSize = hints.size();
        for (int i = 0; i < hintsSize; i++) {
            BasicSquare hint;
            try {
                hint = hints.get(i);
            } catch (IndexOutOfBoundsException e) {
                continue;
            }
            if (hint != null) {
                if (drawBackground) {
                    if (hint.type == SQUARE_TYPE.WHITE_CELL || hint.type == SQUARE_TYPE.YELLOW_CELL) {
                        shapeRenderer.setColor(hint.type == SQUARE_TYPE.WHITE_CELL ? Color.WHITE : Settings.YELLOW_SQUARE_COLOR);
                        shapeRenderer.rect(hint.rect.x, hint.rect.y, hint.rect.getWidth(), hint.rect.getHeight());
                    }
                }
                // Four one-pixel strips along the edges form the cell border, drawn inside the
                // rectangle.
                shapeRenderer.setColor(Color.BLACK);
                shapeRenderer.rect(hint.rect.x, hint.rect.y, 1, hint.rect.height);
                shapeRenderer.rect(hint.rect.x + hint.rect.width - 1, hint.rect.y, 1, hint.rect.height);
                shapeRenderer.rect(hint.rect.x, hint.rect.y, hint.rect.width, 1);
                shapeRenderer.rect(hint.rect.x, hint.rect.y + hint.rect.height - 1, hint.rect.width, 1);


                // Only key cells own a word line, and it uses solvedBy (not uiSolvedBy) for its
                // colour.
                if (hint.uiDrawLine && hint.type == SQUARE_TYPE.KEY_CELL && hint.wordLine != null) {
                    shapeRenderer.setColor(hint.solvedBy() == SOLVED_BY_PLAYER ? Settings.PLAYER_MOVE_COLOR_SOLID : Settings.OPPONENT_MOVE_COLOR_SOLID);
                    hint.wordLine.render(shapeRenderer);
                }

                if (hint.drawActionOverlay) {
                    shapeRenderer.setColor(hint.actionOverlayP1 ?
                            Settings.PLAYER_MOVE_COLOR : Settings.OPPONENT_MOVE_COLOR);
                    shapeRenderer.rect(hint.rect.getX() + 1, hint.rect.getY() + 1, hint.rect.getWidth() - 2, hint.rect.getHeight() - 2);
                }
                if (hint.type != SQUARE_TYPE.KEY_CELL) {
                    // The hint ring shows on letter cells that have a hint, no active circle, and
                    // an empty or wrong letter; it uses the shared hintCircleHolder, so all hinted
                    // rings pulse together.
                    if (!hint.drawCircle && (hint.isEmptyCurrentLetter() || !hint.currentLetter.equals(hint.correctLetter)) && hint.getHintShowing() > HINT_NONE) {
                        if (hintCircleHolder!=null){
                            hint.hintCircleColor.a = hintCircleHolder.getAlpha();

                            shapeRenderer.setColor(hint.hintCircleColor);
                            // Outer ellipse inset 6 and inner ellipse inset 9 in the cell colour
                            // leave a 3-pixel ring; for a 41-wide holder on a 41-wide cell the
                            // outer one is 29 wide at x+6 and the inner 23 wide at x+9.
                            shapeRenderer.ellipse(hint.rect.getX() + 6 - hintCircleHolder.getWidth() / 2 + hint.rect.getWidth() / 2,
                                    hint.rect.getY() + 6 - hintCircleHolder.getHeight() / 2 + hint.rect.getHeight() / 2,
                                    hintCircleHolder.getWidth() - 12,
                                    hintCircleHolder.getHeight() - 12, 50);

                            shapeRenderer.setColor(hint.type == SQUARE_TYPE.YELLOW_CELL ? Settings.YELLOW_SQUARE_COLOR : Color.WHITE);
                            shapeRenderer.ellipse(hint.rect.getX() + 9 - hintCircleHolder.getWidth() / 2 + hint.rect.getWidth() / 2,
                                    hint.rect.getY() + 9 - hintCircleHolder.getHeight() / 2 + hint.rect.getHeight() / 2,
                                    hintCircleHolder.getWidth() - 18,
                                    hintCircleHolder.getHeight() - 18, 40);
                        }
                    }
                    // Outer ring colour: the solver's colour once uiSolvedBy is set, otherwise the
                    // outer circle colour whose alpha follows the circle animation.
                    if (hint.drawCircle) {
                        hint.outerCircleColor.a = hint.circle.getAlpha();
                        if(hint.uiSolvedBy != NOT_SOLVED)
                            shapeRenderer.setColor(hint.uiSolvedBy== SOLVED_BY_PLAYER?Settings.PLAYER_MOVE_COLOR_SOLID:Settings.OPPONENT_MOVE_COLOR_SOLID);
                        else
                            shapeRenderer.setColor(hint.outerCircleColor);

                        shapeRenderer.ellipse(hint.rect.getX() + 6 - hint.circle.getWidth() / 2 + hint.rect.getWidth() / 2,
                                hint.rect.getY() + 6 - hint.circle.getHeight() / 2 + hint.rect.getHeight() / 2,
                                hint.circle.getWidth() - 12,
                                hint.circle.getHeight() - 12, 50);
                        // Inner fill: the solver's colour for a solved cell with a letter, the
                        // selection or outer colour when a letter is present, or the cell's own
                        // background when empty so the ring looks hollow; white and yellow cells
                        // differ only in that last case.
                        if (hint.type != SQUARE_TYPE.YELLOW_CELL) {
                            if(!hint.isEmptyCurrentLetter() && hint.uiSolvedBy != NOT_SOLVED)
                                shapeRenderer.setColor(hint.uiSolvedBy== SOLVED_BY_PLAYER?Settings.PLAYER_MOVE_COLOR_SOLID:Settings.OPPONENT_MOVE_COLOR_SOLID);
                            else if(!hint.isEmptyCurrentLetter())
                                shapeRenderer.setColor(hint.isSelected ? Settings.INNER_CIRCLE_COLOR : Settings.OUTER_CIRCLE_COLOR);
                            else
                                shapeRenderer.setColor(hint.isSelected ? Settings.INNER_CIRCLE_COLOR : Color.WHITE);
                        } else {
                            if(!hint.isEmptyCurrentLetter() && hint.uiSolvedBy != NOT_SOLVED)
                                shapeRenderer.setColor(hint.uiSolvedBy== SOLVED_BY_PLAYER?Settings.PLAYER_MOVE_COLOR_SOLID:Settings.OPPONENT_MOVE_COLOR_SOLID);
                            else if(!hint.isEmptyCurrentLetter())
                                shapeRenderer.setColor(hint.isSelected ? Settings.INNER_CIRCLE_COLOR : Settings.OUTER_CIRCLE_COLOR);
                            else
                                shapeRenderer.setColor(hint.isSelected ? Settings.INNER_CIRCLE_COLOR :  Settings.YELLOW_SQUARE_COLOR);
                        }
                        shapeRenderer.ellipse(hint.rect.getX() + 9 - hint.circle.getWidth() / 2 + hint.rect.getWidth() / 2,
                                hint.rect.getY() + 9 - hint.circle.getHeight() / 2 + hint.rect.getHeight() / 2,
                                hint.circle.getWidth() - 18,
                                hint.circle.getHeight() - 18, 40);
                    }

                }
            }
        }
        shapeRenderer.end();
        Gdx.gl.glDisable(GL20.GL_BLEND);
        // Second pass: arrows and text. Blending was disabled above, and the batch manages its own
        // blending.
        batch.begin();
        hintsSize = hints.size();
        for (int i = 0; i < hintsSize; i++) {
            BasicSquare hint;
            try {
                hint = hints.get(i);
            } catch (IndexOutOfBoundsException e) {
                continue;
            }
            // Zero-size squares (image keys have zero width) are skipped in this pass so nothing
            // is drawn or captured for them.
            if (hint != null && hint.rect.getWidth() != 0 && hint.rect.getHeight() != 0) {
                if (hint.arrows.isEmpty() == false) {
                    int size = hint.arrows.size();
                    for (int j = 0; j < size; j++) {
                        BasicArrow arrow;
                        try {
                            arrow = hint.arrows.get(j);
                        } catch (IndexOutOfBoundsException e) {
                            continue;
                        }
                        arrow.render(batch);
                    }
                }

                if (hint.type == SQUARE_TYPE.YELLOW_CELL || hint.type == SQUARE_TYPE.WHITE_CELL) {
                    // A letter entered with an active circle is drawn in white over the ring,
                    // centred using the layout's measured width and height.
                    if (!hint.isEmptyCurrentLetter() && hint.drawCircle) {
                        hint.squareFont.setColor(Color.WHITE);
                        BasicSquare.layout.setText(hint.squareFont, hint.currentLetter);

                        hint.squareFont.draw(batch, hint.currentLetter,
                                hint.rect.getX() + hint.rect.getWidth() / 2 - BasicSquare.layout.width / 2,
                                hint.rect.getY() + hint.rect.getHeight() / 2 - BasicSquare.layout.height / 2);
                    } else if ((hint.drawCircle && !hint.isTargeted) || (!hint.isEmptyCurrentLetter() && hint.currentLetter.equals(hint.correctLetter)) || hint.getHintShowing() <= HINT_NONE) {
                        if(hint.uiSolvedBy!=NOT_SOLVED){
                            hint.squareFont.setColor(Color.WHITE);
                            BasicSquare.layout.setText(hint.squareFont, hint.currentLetter);

                            hint.squareFont.draw(batch, hint.correctLetter ,
                                    hint.rect.getX() + hint.rect.getWidth() / 2 - BasicSquare.layout.width / 2,
                                    hint.rect.getY() + hint.rect.getHeight() / 2 - BasicSquare.layout.height / 2
                            );
                        }
                    } else {
                        // Hint text: HINT_SHOW draws the correct letter and any other positive
                        // value draws "?", both fading with the shared hintHolder alpha.
                        if(hintHolder!=null)
                            hint.hintColor.a = hintHolder.getAlpha();

                        hint.squareFont.setColor(hint.hintColor);
                        BasicSquare.layout.setText(hint.squareFont, hint.hintShowing == HINT_SHOW ? hint.correctLetter : "?");

                        hint.squareFont.draw(batch,hint.hintShowing == HINT_SHOW ? hint.correctLetter : "?" ,
                                hint.rect.getX() + hint.rect.getWidth() / 2 - BasicSquare.layout.width / 2,
                                hint.rect.getY() + hint.rect.getHeight() / 2 - BasicSquare.layout.height / 2
                        );
                    }
                }
                if (hint.type == SQUARE_TYPE.KEY_CELL) {
                    // First frame of an unrevealed key cell: the clue is drawn normally, the batch
                    // is ended to flush it to the frame buffer, and the drawn pixels are read
                    // back, blurred and cached, so later frames draw only the blurred texture.
                    if(hint.blurredKeyTexture==null && !hint.isRevealed()) {
                        GDXHelper.getKeyFont().setColor(Color.BLACK);
                        GDXHelper.getKeyFont().getData().setScale(hint.keyfontScale);
                        BitmapFont keyFont = GDXHelper.getKeyFont();
                        BasicSquare.layout.setText(keyFont, hint.text);


                        // adjustTextSize resets the layout with the fitted scale and overwrites
                        // layout.height, which the draw call below uses for vertical centring.
                        adjustTextSize(hint);
                        keyFont.draw(batch, hint.text,
                                hint.rect.getX(),
                                hint.rect.getY() + (hint.rect.getHeight() / 2 - BasicSquare.layout.height / getTextMargin(BasicSquare.layout)), hint.rect.getWidth(), Align.center, true);
                        batch.end();
                        hint.tempPos.x = hint.getRect().getX() + 2;
                        hint.tempPos.y = hint.getRect().getY() + 2;
                        hint.tempPos.z = 0;
                        // Projects the inner corner (2 pixels in) from world to screen coordinates
                        // so the right frame-buffer pixels can be read.
                        BasicCrosswordDrawer.camera.project(hint.tempPos);

                        // Ratio of screen to world units taken from the x coordinate; for a corner
                        // at world x 102 projected to 204 the ratio is 2, so the inner 37x37 area
                        // of a 41-wide cell is read as 74x74 pixels.
                        float adjustedScale = (hint.tempPos.x)/(hint.getRect().getX() + 2);
                        Pixmap pixmap = BlurUtils.blur(ScreenUtils.getFrameBufferPixmap(
                                (int) hint.tempPos.x,
                                (int) (hint.tempPos.y - adjustedScale * (hint.getRect().getHeight() - 4)),
                                (int)(adjustedScale * (hint.getRect().getWidth() - 4)),
                                (int)(adjustedScale * (hint.getRect().getHeight() - 4))), BLUR_RADIUS, BLUR_ITERATIONS, true);
                        hint.blurredKeyTexture = new Texture(pixmap);
                        // The pixmap is no longer needed once uploaded to the texture, so it is
                        // disposed here.
                        pixmap.dispose();
                        batch.begin();
                    }

                    // A targeted key cell gets a white fill under its text, and with an action
                    // overlay also the move colour plus the pulsing inner colour, whose alpha
                    // follows targetSquare.
                    if(hint.isTargeted()) {
                        batch.end();
                        // mask the targeted key square
                        Gdx.gl.glEnable(GL20.GL_BLEND);
                        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
                        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
                        shapeRenderer.setColor(Color.WHITE);
                        shapeRenderer.rect(hint.rect.x + 1, hint.rect.y + 1, hint.rect.width - 2, hint.rect.height - 2);
                        hint.innerGreenColor.a = hint.targetSquare.getAlpha();
                        if(hint.drawActionOverlay) {
                            shapeRenderer.setColor(hint.actionOverlayP1 ?
                                    Settings.PLAYER_MOVE_COLOR : Settings.OPPONENT_MOVE_COLOR);
                            shapeRenderer.rect(hint.rect.getX() + 1, hint.rect.getY() + 1, hint.rect.getWidth() - 2, hint.rect.getHeight()- 2);
                            shapeRenderer.setColor(hint.innerGreenColor);
                            shapeRenderer.rect(hint.rect.x + 1, hint.rect.y + 1, hint.rect.width - 2, hint.rect.height - 2);
                        }
                        shapeRenderer.end();
                        Gdx.gl.glDisable(GL20.GL_BLEND);
                        batch.begin();
                    }
                    // Revealed keys draw their clue text at the fitted scale; hidden keys draw the
                    // cached blurred texture inset 2 pixels on each side.
                    if (hint.isRevealed()) {
                        BitmapFont keyFont = GDXHelper.getKeyFont();
                        BasicSquare.layout.setText(keyFont, hint.text);
                        keyFont.getData().setScale(hint.keyfontScale);
                        adjustTextSize(hint);
                        keyFont.draw(batch, hint.text,
                                hint.rect.getX(),
                                hint.rect.getY() + (hint.rect.getHeight() / 2 - BasicSquare.layout.height / getTextMargin(BasicSquare.layout)),
                                hint.rect.getWidth(), Align.center, true);
                    } else {
                        batch.draw(hint.blurredKeyTexture, hint.getRect().getX() + 2, hint.getRect().getY() + 2, hint.getRect().getWidth() - 4, hint.getRect().getHeight() - 4);

                    }
                }
            }
        }
        batch.end();
    }

    /**
     * Returns the divisor used to centre key text vertically: tall, narrow text (height over three
     * times its width, such as 30 by 8 giving 3.75) uses 1.7, anything else 2. A zero width gives
     * an infinite ratio and so 1.7, and zero height and width give NaN and so 2.
     */
    private static float getTextMargin(GlyphLayout layout){
        float baselineReview = layout.height/layout.width;
        return baselineReview > 3? 1.7f: 2;
    }

    /**
     * Shrinks the square's key font scale in 0.01 steps until the clue fits inside the rectangle
     * with a 3-pixel margin, first by width and then by line count times line height. It never
     * enlarges the scale, returns at once for empty text, and leaves layout.height set to lines
     * times (line height minus ascent) for the caller's centring.
     */
    private static void adjustTextSize(BasicSquare key){
        if(key.getText().isEmpty()) return;
        BitmapFont keyFont = GDXHelper.getKeyFont();
        BasicSquare.layout.setText(keyFont, key.getText());
        keyFont.getData().setScale(key.keyfontScale);
        while (BasicSquare.layout.width > key.rect.getWidth() - 3){
            key.keyfontScale -= 0.01f;
            keyFont.getData().setScale(key.keyfontScale);
            BasicSquare.layout.setText(keyFont, key.text);
        }

        // Height is estimated from the number of glyph runs rather than taken from the layout,
        // since the text is laid out without wrapping here.
        BasicSquare.layout.height = BasicSquare.layout.runs.size * keyFont.getLineHeight();
        while (BasicSquare.layout.height > key.rect.getHeight() - 3){
            key.keyfontScale -= 0.01f;
            keyFont.getData().setScale(key.keyfontScale);
            BasicSquare.layout.setText(keyFont, key.text);
            BasicSquare.layout.height = BasicSquare.layout.runs.size * (keyFont.getLineHeight() + Math.abs(keyFont.getAscent()));
        }
        BasicSquare.layout.height = BasicSquare.layout.runs.size * (keyFont.getLineHeight()-Math.abs(keyFont.getAscent()));
    }

    /**
     * Extends the cell downward by the given amount once; later calls are ignored. targetSquare is
     * rebuilt to the new height because its size is fixed at construction, so a 41-high cell
     * adjusted by 20 becomes 61 high with a matching overlay.
     */
    public void adjustHeight(int adjustedHeight) {
        if (adjusted) return;
        adjusted = true;
        this.adjustedHeight = adjustedHeight;
        this.getRect().setHeight(this.getRect().getHeight() + adjustedHeight);
        targetSquare = new BasicAnimationHolder(targetSquare.getX(), targetSquare.getY(), targetSquare.getWidth(), targetSquare.getHeight() + adjustedHeight, innerGreenColor.a);
    }

    /**
     * Returns whether the tap hit this square, ignoring solved squares entirely. Every tap first
     * deselects a key cell, so a tap elsewhere clears its selection, and a hit reselects it only
     * while its clue is still hidden.
     */
    public boolean processTap(float x, float y) {
        if(this.solvedBy != NOT_SOLVED) return false;
        if (this.type == SQUARE_TYPE.KEY_CELL)setSelected(false);
        if (GDXHelper.pointInRectangle(rect, x, y)) {
            if (this.type == SQUARE_TYPE.KEY_CELL && !isRevealed())setSelected(true);
            return true;
        }
        return false;
    }

    /**
     * Reveals a key cell's clue at most once, and only if a clue id was assigned. The pooled poof
     * effect is sized to the cell and its emission scaled by height, so a 41-high cell emits 410
     * and a 61-high one 610; the overlay colour marks which side revealed it.
     */
    public void reveal(boolean p1) {
        if (!this.revealed && clueId != NOT_SOLVED) {
            ParticleEffectPool.PooledEffect effect = ScandinavianCrosswordDrawer.poofEffectPool.obtain();
            effect.setPosition(rect.getX() + rect.getWidth() / 2f, rect.getY() + rect.getHeight() / 2f);
            for (ParticleEmitter emitter : effect.getEmitters()) {
                emitter.getSpawnHeight().setHigh(rect.getHeight(), rect.getHeight());
                emitter.getSpawnWidth().setHigh(rect.getWidth(), rect.getWidth());
                emitter.getEmission().setHigh((rect.getHeight() / 40) * 400, (rect.getHeight() / 40) * 400);
            }
            effect.reset();
            BasicCrosswordDrawer.effects.add(effect);
            drawActionOverlay = true;
            this.actionOverlayP1 = p1;
            this.revealed = true;
            SoundHelper.play(CrossBossSound.REVEAL_CLUE);

        }
    }

    /**
     * Moves to the next parent word in a cycle and targets that key cell, after clearing the old
     * word's selection. It returns false when there is one parent or none: with one, (0+1)%1 is 0,
     * the same index; with none, the first test fails before the modulo can divide by zero.
     */
    public boolean changeParent() {
        if (this.selectedParentKey<this.parentKeys.size() &&
                this.selectedParentKey!=((this.selectedParentKey+1)%this.parentKeys.size())) {
            this.parentKeys.get(this.selectedParentKey).deselectAllSquares();
            this.selectedParentKey = (this.selectedParentKey+1)%this.parentKeys.size();
            if (this.selectedParentKey<parentKeys.size()) {
                this.parentKeys.get(this.selectedParentKey).setTargeted(true, 0);
            }
            return true;
        }
        return false;
    }

    /**
     * Requires at least one parent key; with an empty list, ArrayList.get throws.
     */
    public BasicSquare getCurrentParent() {
        return this.parentKeys.get(this.selectedParentKey);
    }

    /**
     * Picks the parent by equals; if it appears more than once the last match wins, and if absent
     * the index is left as it was.
     */
    public void setCurrentParent(BasicSquare parent) {
        for (int i=0; i<this.parentKeys.size(); i++) {
            if (this.parentKeys.get(i).equals(parent)) {
                this.selectedParentKey = i;
            }
        }

    }

    /**
     * Clears targeting and selection on this square and on every child of its word; for a letter
     * cell that word is the current parent's, so the parent key itself is not changed here.
     */
    public void deselectAllSquares() {
        this.isTargeted = false;
        this.isSelected = false;
        ArrayList<BasicSquare> children = this.getAllChildren();
        for (BasicSquare child : children) {
            child.setTargeted(false,0);
            child.setSelected(false);
        }
        return;
    }

    /**
     * For a letter cell this returns the current parent's children, so it requires a parent key.
     * For a key cell it lazily builds the word line once children exist and returns a copy of the
     * child list, so callers cannot change the word.
     */
    public ArrayList<BasicSquare> getAllChildren() {
        if (type!=SQUARE_TYPE.KEY_CELL) {
            return this.parentKeys.get(selectedParentKey).getAllChildren();
        } else if (!this.childSquares.isEmpty() && this.wordLine == null) {
                this.wordLine = new WordLine(this.childSquares);
        }
        return new ArrayList<BasicSquare> (this.childSquares);
    }

    /**
     * Returns the first child in word order that is not yet solved, or null when the word is empty
     * or fully solved.
     */
    public BasicSquare getFirstNotSolvedChild (){
        List<BasicSquare> children = getAllChildren();
        if(!children.isEmpty()){
            for (BasicSquare child : children){
                if(!child.isSolved()){
                    return child;
                }
            }
        }
        return null;
    }

    public void addChildSquare (BasicSquare child) {
        this.childSquares.add(child);
    }

    public String getCorrectLetter() {
        return correctLetter;
    }

    public void setCorrectLetter(String correctLetter) {
        this.correctLetter = correctLetter;
    }

    public boolean isTargeted()
    {
        return isTargeted;
    }
    /**
     * Targeting does nothing on a solved square. For a letter cell the circle animation restarts:
     * if already selected the circle shows at once; otherwise it bounces after the delay and only
     * becomes visible, with the optional sound, when the animation's callback runs. Untargeting
     * hides the circle at once, and targeting a key cell only sets the flag.
     */
    public void setTargeted(boolean flag, float delay){
        this.setTargeted(flag, delay, null);
    }
    public void setTargeted(boolean flag, float delay, Sound sound) {
        if(solvedBy != NOT_SOLVED) return;
        isTargeted = flag;
        if (isTargeted && type != BasicSquare.SQUARE_TYPE.KEY_CELL) {
            circle.reset();
            if (isSelected) {
                AnimationCollection.targetSelectedBox(circle);
                drawCircle = true;
            } else {
                AnimationCollection.bounceBox(circle, delay, () -> {
                    drawCircle = true;
                    SoundHelper.play(sound);
                });
            }
        }else if (!isTargeted){
            drawCircle = false;
        }
    }

    /**
     * Arrows whose sprite is null are not kept, so they are neither drawn nor used in word
     * building.
     */
    public void addArrow(boolean wrongPoint, int direction) {
        BasicArrow newArrow = new BasicArrow(wrongPoint, direction, rect.getX(), rect.getY());
        if (newArrow.getSprite() != null) {
            arrows.add(newArrow);
        }
    }

    /**
     * Duplicates are ignored, so rebuilding a word does not give a cell the same parent twice.
     */
    public void addParentKey(BasicSquare parent) {
        if (!parentKeys.contains(parent)) {
            this.parentKeys.add(parent);
        }
    }

    /**
     * Recursively adds cells to the parent's word, one 40-pixel step at a time, to the right when
     * horizontal or downward otherwise, stopping at the grid edge or a key cell. With justYellow
     * only yellow cells count: going right it may turn down onto a yellow cell, and going down it
     * may turn right only when the cell to the right is yellow and the one to the left is not. The
     * firstTime call ignores this square's own arrows.
     */
    public void generateSubsequentSquare(ScandinavianCrosswordGDX crosswordRef, boolean horizontal,
                                         BasicSquare parent, boolean firstTime, boolean justYellow) {
        // an arrow on this square overrides the direction: 1 continues horizontally, 0 vertically
        if (!firstTime && !arrows.isEmpty()) {
            // Only the first arrow with direction 0 or 1 decides; arrows with other directions are
            // skipped.
            for (BasicArrow arrow : arrows) {
                if (arrow.getArrowDirection() == 1) {
                    horizontal = true;
                    break;
                } else if (arrow.getArrowDirection() == 0) {
                    horizontal = false;
                    break;
                }
            }
        }

        BasicSquare square = null;
        boolean isRight = horizontal;
        if (horizontal) {
            square = crosswordRef.getSquareByPxNoOffset(rect.getX() + 40, rect.getY());
            if (square == null || square.type == SQUARE_TYPE.KEY_CELL || (justYellow && square.type != SQUARE_TYPE.YELLOW_CELL)) {
                if (justYellow) {
                    square = crosswordRef.getSquareByPxNoOffset(rect.getX(), rect.getY() + 40);
                    if (square == null || square.type != SQUARE_TYPE.YELLOW_CELL) return;
                    isRight = false;
                } else {
                    return;
                }
            }
        } else {
            square = crosswordRef.getSquareByPxNoOffset(rect.getX(), rect.getY() + 40);
            if (square == null || square.type == SQUARE_TYPE.KEY_CELL || (justYellow && square.type != SQUARE_TYPE.YELLOW_CELL)) {
                if (justYellow) {
                    square = crosswordRef.getSquareByPxNoOffset(rect.getX() + 40, rect.getY());
                    BasicSquare backwards = crosswordRef.getSquareByPxNoOffset(rect.getX() - 40, rect.getY());
                    if (square == null || square.type != SQUARE_TYPE.YELLOW_CELL) return;
                    if (backwards != null && backwards.type == SQUARE_TYPE.YELLOW_CELL) return;
                    isRight = true;
                } else {
                    return;
                }
            }
        }


        // Links both ways before recursing, so the children list is filled in word order from the
        // start.
        parent.addChildSquare(square);
        square.addParentKey(parent);
        square.generateSubsequentSquare(crosswordRef, isRight, parent, false, justYellow);
    }

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * Image keys are recognised by zero width, which also makes renderList skip them in the sprite
     * pass.
     */
    public boolean isImageKey(){
        return this.rect.width == 0;
    }

    /**
     * Selecting a key cell kills every tween on the shared square tween manager, not just this
     * square's, then starts an endless yoyo of targetSquare toward 0.15 over one second, which
     * makes the overlay pulse.
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
        if (this.type == SQUARE_TYPE.KEY_CELL && selected) {
            TweenManager manager = ScandinavianCrosswordGDX.squareTweenManager;
            manager.killAll();
            targetSquare.reset();
            Tween.to(targetSquare, 4, 1)
                    .target(0.15f).repeatYoyo(-1, .0001f).start(manager);

        }
    }

    public int getHintShowing() {
        return hintShowing;
    }

    public void setHintShowing(int hintShowing) {
        this.hintShowing = hintShowing;
    }

    public ArrayList<BasicSquare> getParentKeys() {
        return parentKeys;
    }

    public Rectangle getRect() {
        return rect;
    }

    public int getType() {
        return type;
    }

    public BasicAnimationHolder getCircle() {
        return circle;
    }

    public boolean isRevealed() {
        return revealed;
    }

    public void setRevealed(boolean revealed) {
        this.revealed = revealed;
    }

    /**
     * Both the empty string and INCORRECT_LETTER count as empty, so a marked wrong letter is drawn
     * like a blank cell.
     */
    public boolean isEmptyCurrentLetter() {
        return "".equals(this.currentLetter) || INCORRECT_LETTER.equals(this.currentLetter);
    }

    public String getCurrentLetter() {
        return currentLetter;
    }

    public void setCurrentLetter(String currentLetter) {
        this.currentLetter = currentLetter;
    }

    /**
     * Sets both the overlay flag and whose colour it uses; reveal sets the same pair internally.
     */
    public void setDrawActionOverlay(boolean flag, boolean actionOverlayP1) {
        this.drawActionOverlay = flag;
        this.actionOverlayP1 = actionOverlayP1;
    }

    public int getClueId() {
        return clueId;
    }

    public void setClueId(int clueId) {
        this.clueId = clueId;
    }

    public int getWordId() {
        return wordId;
    }

    public void setWordId(int wordId) {
        this.wordId = wordId;
    }

    /**
     * Sets both ids in one call; a clueId left at NOT_SOLVED stops reveal from acting.
     */
    public void setId(int clueId, int wordId){
        this.clueId = clueId;
        this.wordId = wordId;
    }

    /**
     * Applies a solve or unsolve immediately to both game and display state: NOT_SOLVED clears the
     * letter and hides the circle, any other value copies in the correct letter and shows the
     * circle.
     */
    public void solve(int solvedBy){
        currentLetter = solvedBy == NOT_SOLVED ? "": correctLetter;
        drawCircle = solvedBy != NOT_SOLVED;
        this.solvedBy = solvedBy;
        this.uiSolvedBy = solvedBy;
    }

    /**
     * Wraps a ripple effect at the cell centre in a queue object that lives for one second.
     */
    public TweenQueueObject startRipple(Color color) {
        ParticleEffectPool.PooledEffect effect = ParticleEffectCollection.getRipples(getCenterX(), getCenterY(), color);
        TweenQueueObject queueObject = new TweenQueueObject(effect);
        queueObject.addLifeTime(1);
        return queueObject;
    }

    /**
     * Changes only game state, leaving uiSolvedBy, the letter and the circle as they are.
     */
    public void setSolvedBy(int solvedBy) {
        this.solvedBy = solvedBy;
    }

    /**
     * Sets the letter and solvedBy at once but defers uiSolvedBy and the circle until the bounce
     * animation finishes, so the cell keeps its old colours until then. The returned queue object
     * starts the bounce and dot explosion, waits 0.5 seconds after starting and lives 0.8 seconds
     * more. Here -1 is the same value as NOT_SOLVED.
     */
    public TweenQueueObject solveWithExplosion(Color color, int solvedBy){
        currentLetter = solvedBy == -1 ? "": correctLetter;
        this.solvedBy = solvedBy;

        ParticleEffectPool.PooledEffect effect = ParticleEffectCollection.getDotsplosion(getCenterX(), getCenterY(), getWidth()/2, getHeight()/2, color);
        circle.reset();
        Tween upscale = AnimationCollection.bounceBox(circle, () ->{
            this.uiSolvedBy = solvedBy;
            drawCircle = true;
        });

        TweenQueueObject queueObject = new TweenQueueObject(upscale, ScandinavianCrosswordGDX.circleTweenManager, effect);
        queueObject.setDelayAfterStart(.5f);
        queueObject.addLifeTime(.8f);
        return queueObject;
    }

    public int solvedBy() {
        return solvedBy;
    }
    public boolean isSolved(){
        return solvedBy != NOT_SOLVED;
    }

    public boolean isDrawLine() {
        return drawLine;
    }

    /**
     * Without tweens the word state, both line flags and the solve are applied at once and no
     * animations are returned. With tweens, turning the line on solves now and returns the expand
     * animation; turning it off returns the explode animation and defers the unsolve until the
     * first of its objects starts, or does it at once if there are none. Any other call with
     * tweens falls through to the immediate path.
     */
    public ArrayList<TweenQueueObject> setDrawLine(boolean drawLine, boolean createTweens, int solvedBy) {
       if(createTweens){
           if(wordLine==null){
               wordLine = new WordLine(getAllChildren());
           }
           if(!this.drawLine && drawLine){
               this.drawLine = true;
               uiDrawLine = true;
               solve(solvedBy);
               return wordLine.startExpandAnimation();
           }else if (this.drawLine && !drawLine){
               this.drawLine = false;
               // The explode colour is taken from uiSolvedBy before the deferred unsolve resets
               // it.
               ArrayList<TweenQueueObject> queueObjects = wordLine.startExplodeAnimation(this.uiSolvedBy == SOLVED_BY_PLAYER? Settings.PLAYER_MOVE_COLOR_SOLID : Settings.OPPONENT_MOVE_COLOR_SOLID);
               if(queueObjects.size() > 0){
                   // uiDrawLine stays true until this listener runs, so the line keeps being drawn
                   // while the explosion is queued.
                   queueObjects.get(0).setStartListener(()->{
                       solve(NOT_SOLVED);
                       uiDrawLine = false;
                       SoundHelper.play(CrossBossSound.BREAK_WORD);
                   });
               }else{
                   solve(NOT_SOLVED);
                   this.drawLine = false;
                   uiDrawLine = false;
               }
               return queueObjects;
           }
       }

       solve(solvedBy);
       this.drawLine = drawLine;
       uiDrawLine = drawLine;
       return new ArrayList<TweenQueueObject>();
    }

    public String getText() {
        return text;
    }

    /**
     * Centre and size come straight from the rectangle, so they include any height added by
     * adjustHeight.
     */
    private float getCenterX(){
        return this.rect.getX() + this.getWidth()/2;
    }
    private float getCenterY(){
        return this.rect.getY() + this.getHeight() / 2;
    }
    private float getWidth(){
        return this.rect.getWidth();
    }
    private float getHeight(){
        return this.rect.getHeight();
    }
}
