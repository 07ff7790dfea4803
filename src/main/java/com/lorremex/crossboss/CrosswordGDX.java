/*
 * Abstract base for a drawable crossword board. Subclasses supply tap, key and button handling,
 * rendering and pixel size. This class computes the board's origin below the ab, draws the id and
 * author footer and semi-transparent shadows, and forwards focus changes to a FocusListener.
 * setAuthor and setId must run before the footer is drawn, because they create the font and id
 * text it uses.
 */
package com.lorremex.crossboss;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;
import com.lorremex.crossboss.android.helper.LanguageHelper;
import com.lorremex.crossboss.entity.Match;
import com.lorremex.crossboss.listeners.FocusListener;
import com.lorremex.crossboss.util.GDXHelper;

public abstract class CrosswordGDX
{
    /**
     * Shared by every instance, but each use calls setText first, so no measurement carries over
     * between calls.
     */
    private static GlyphLayout layout = new GlyphLayout();
    /** southwest corner in camera coordinates, y position includes border and ab height */
    protected float offsetX, offsetY;
    
    private String idString;
    private long id;
    private FocusListener focusListener;
    /**
     * Last object passed to fireFocusEvent, kept so that resendFocusEvent can replay it; it is
     * null until the first event.
     */
    private Object lastFocusObject;
    private boolean animating;
    
    /** dynamic font used to display crossword id and author */
    private BitmapFont authorFont;
    private String author;
    
    private Rectangle shadowRectangle;
    
    protected CrossBoss crossBoss;
    protected ActionResolver actionResolver;
    
    public CrosswordGDX(CrossBoss crossBoss)
    {
        this.crossBoss = crossBoss;
        actionResolver = crossBoss.getActionResolver();
        shadowRectangle = new Rectangle();
    }
    
    public abstract void processTap(float x, float y);
    public abstract void render(ShapeRenderer shapeRenderer, SpriteBatch spriteBatch);
    public abstract void inputCharacter(String key, Match match, int myPlayer);
    public abstract void buttonClicked(int buttonId, Match match, int myPlayer);
    public abstract void onInputDone(Match match, int myPlayer);
    public abstract void cancelInput(boolean full);
    public abstract float getPixelHeight();
    public abstract float getPixelWidth();

    protected void setPosition(float startX, float startY)
    {
        // Screen width in dp split into CROSSWORD_WIDTH columns; for example, 1440 px at density 2
        // gives 720 / 9 = 80 dp per square.
        float squareSize = Gdx.graphics.getWidth() / Gdx.graphics.getDensity() / CrossBossConstants.CROSSWORD_WIDTH;
        // top offset for ab (in dp), scale down (ab sprite is 40*density px)
        float abOffset = GDXHelper.toDp(crossBoss.getAbHeight()) * (40f / squareSize);
        offsetX = startX;
        // The factor 40/squareSize converts the ab height from dp into board units: with 80 dp
        // squares and a 56 dp value, abOffset = 56 * 0.5 = 28. This becomes the starting offsetY
        // before clamping.
        offsetY = abOffset;
        // Clamping has to follow the assignment above, because it reads offsetY together with
        // getPixelHeight().
        adjustOffsetY(startY);
    }
    
    private void adjustOffsetY(float bottomLimit)
    {
        // offsets are calculated to be positioned under the ab with their top left corner
        float top = offsetY + getPixelHeight();
        // Shifts only when the board's top edge (offsetY + height) passes the limit, lowering
        // offsetY by the overflow. For example, offsetY 28, height 400 and limit 380 give a top of
        // 428 and a new offsetY of -20; otherwise offsetY is left unchanged.
        if (bottomLimit < top)
        {
            offsetY -= (top - bottomLimit);
        }
    }

    public void setOnFocusListener(FocusListener listener)
    {
        focusListener = listener;
    }
    
    /**
     * After dispose, fireFocusEvent still records the object, but neither focus method notifies
     * anyone.
     */
    public void dispose()
    {
        focusListener = null;
    }
    
    /**
     * Repeats the last fired object to the current listener; that object is null if nothing has
     * been fired yet.
     */
    void resendFocusEvent()
    {
        if (focusListener != null)
        {
            focusListener.targetHasFocus(lastFocusObject);
        }
    }
    
    protected void fireFocusEvent(Object o)
    {
        lastFocusObject = o;
        if (focusListener != null)
        {
            focusListener.targetHasFocus(o);
        }
    }
    
    protected void renderFooter(SpriteBatch spriteBatch)
    {
        // draw crossword id
        float x = offsetX + Settings.FOOTER_PADDING;
        // Both texts share one baseline just above the board's top edge, and the id is
        // left-aligned.
        float y = offsetY + getPixelHeight() + Settings.FOOTER_PADDING;
        authorFont.draw(spriteBatch, idString, x, y);

        // draw author
        layout.setText(authorFont, author);
        // Right-aligns the author by subtracting its measured width from the board's east edge.
        x = offsetX + getPixelWidth() - layout.width - Settings.FOOTER_PADDING;
        authorFont.draw(spriteBatch, author, x, y);
        
    }
    
    /**
     * Covers the rectangle set by initShadowRectangle; before that call the rectangle is
     * zero-sized, so nothing visible is drawn.
     */
    protected void renderShadow(ShapeRenderer shapeRenderer)
    {
        renderShadow(shapeRenderer, shadowRectangle.x, shadowRectangle.y, shadowRectangle.width,
            shadowRectangle.height);
    }
    
    private void renderShadow(ShapeRenderer shapeRenderer, float x, float y, float width, float height)
    {
        GDXHelper.blend(shapeRenderer, renderer -> {
            renderer.setColor(Settings.SEMITRANSPARENT_BLACK);
            renderer.rect(x, y, width, height);
        });
    }

    /**
     * Shades the board with four rectangles and leaves a one-square-thick strip uncovered: a row
     * when cutoffSouth equals cutoffNorth, otherwise a column at x = cutoffEast.
     */
    protected void renderShadowExceptRegion(ShapeRenderer shapeRenderer, float cutoffWest, float cutoffSouth,
        float cutoffEast, float cutoffNorth)
    {
        float h = getPixelHeight();
        float w = getPixelWidth();
        
        boolean horizontalSplit = cutoffSouth == cutoffNorth;
        
        // south rectangle height
        float s = cutoffSouth - offsetY;
        // north rectangle height
        float n = (horizontalSplit ? h - s : h - cutoffNorth + offsetY) - Settings.SQUARE_SIZE;
        // Example with a row at y 120, offsetY 0 and height 360: s = 120 and n = 360 - 120 - 40 =
        // 200, so the shading spans 0 to 120 and 160 to 360 across the full width.
        float width = horizontalSplit ? w : Settings.SQUARE_SIZE;
        float height = horizontalSplit ? Settings.SQUARE_SIZE : h;
        float x = horizontalSplit ? offsetX : cutoffEast;
        float y = horizontalSplit ? cutoffSouth : offsetY;
        
        // south
        renderShadow(shapeRenderer, x, offsetY, width, s);
        // north
        renderShadow(shapeRenderer, x, cutoffNorth + Settings.SQUARE_SIZE, width, n);
        // west
        renderShadow(shapeRenderer, offsetX, y, cutoffWest, height);
        // east
        renderShadow(shapeRenderer, cutoffEast + Settings.SQUARE_SIZE, y, w - cutoffWest - Settings.SQUARE_SIZE, height);
    }
    
    /**
     * Copies the values into the single Rectangle created in the constructor, and
     * renderShadow(ShapeRenderer) fills that area.
     */
    void initShadowRectangle(float x, float y, float width, float height)
    {
        shadowRectangle.x = x;
        shadowRectangle.y = y;
        shadowRectangle.width = width;
        shadowRectangle.height = height;
    }
    
    public String getAuthor()
    {
        return author;
    }
    
    public void setAuthor(String author)
    {
        this.author = author;
        // Also creates the footer font, so this must run before renderFooter or getFooterHeight.
        authorFont = GDXHelper.getAuthorFont();
    }
    
    float getFooterHeight()
    {
        layout.setText(authorFont, author);
        // Returns the measured author text height plus three FOOTER_PADDING units.
        return layout.height + Settings.FOOTER_PADDING * 3;
    }
    
    public boolean isAnimating()
    {
        return animating;
    }
    
    public void setAnimating(boolean animating)
    {
        this.animating = animating;
    }
    
    public long getId()
    {
        return id;
    }

    public void setId(long id)
    {
        this.id = id;

        // idString gets a localized prefix when LanguageHelper.isRussian() is true, otherwise "id
        // ". It is rebuilt on each call and drawn by renderFooter.
        if(LanguageHelper.isRussian()) {
            idString = "\u043d\u043e\u043c\u0435\u0440 " + id;
        } else {
            idString = "id " + id;
        }

    }

}
