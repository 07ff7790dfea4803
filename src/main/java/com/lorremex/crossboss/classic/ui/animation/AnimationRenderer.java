/*
 * Draws the current animation state with libGDX. ShapeRenderer calls draw rings for selected,
 * targeted and hinted boxes, taken-over marks and the word line. A SpriteBatch draws the sprite
 * animations. Positions, sizes and alphas are read from BasicAnimationHolders that the tweens
 * change, so every call shows their current values. Ring geometry assumes 40-unit cells and
 * centres each shape inside its cell, whatever the holder's current size.
 */
package com.lorremex.crossboss.classic.ui.animation;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.lorremex.crossboss.Settings;
import com.lorremex.crossboss.classic.entity.Box;
import com.lorremex.crossboss.classic.ui.ClassicCrosswordGDX;
import com.lorremex.crossboss.scandinavian.entity.BasicAnimationHolder;
import com.lorremex.crossboss.scandinavian.entity.IndependentSpriteAnimation;

import java.util.List;

public class AnimationRenderer {

    private ClassicCrosswordGDX crosswordGDX;
    private AnimationGDX animationGDX;
    private AnimationHolder animationHolder;
    private Color hintColor = new Color(Settings.HINT_COLOR);
    private Color hintCircleColor = new Color(Settings.HINT_CIRCLE_COLOR);

    public AnimationRenderer(ClassicCrosswordGDX crosswordGDX, AnimationGDX animationGDX) {
        this.crosswordGDX = crosswordGDX;
        this.animationGDX = animationGDX;
        animationHolder = animationGDX.getAnimationHolder();
    }

    public void renderSelectedBox(Box box, ShapeRenderer renderer) {
        BasicAnimationHolder animationHolder = animationGDX.getCircle(box);
        if (!animationHolder.isVisible()) {
            return;
        }
        // Copied so setting alpha does not change the shared Settings colour; the inner colour is
        // used as-is.
        Color outerColor = new Color(Settings.OUTER_CIRCLE_COLOR);
        outerColor.a = animationHolder.getAlpha();
        Color innerColor = Settings.INNER_CIRCLE_COLOR;
        renderRing_targetedBox(animationHolder, outerColor, innerColor, renderer);
    }

    public void renderTargetedBox(Box box, ShapeRenderer renderer) {
        BasicAnimationHolder animationHolder = animationGDX.getCircle(box);
        if (!animationHolder.isVisible()) {
            return;
        }
        renderRing_targetedBox(animationHolder, Settings.OUTER_CIRCLE_COLOR, Color.WHITE, renderer);
    }

    /**
     * The outer ellipse is drawn first with thickness 6 and the inner one after it with thickness
     * 9, so the inner one is 6 units smaller each way and lies over the outer one's centre.
     */
    private void renderRing_targetedBox(BasicAnimationHolder animationHolder, Color outerColor, Color innerColor, ShapeRenderer renderer) {
        renderCircle_targetedBox(animationHolder, outerColor, 6f, renderer);
        renderCircle_targetedBox(animationHolder, innerColor, 9f, renderer);
    }

    private void renderCircle_targetedBox(BasicAnimationHolder animationHolder, Color color, float lineThickness, ShapeRenderer renderer) {
        renderer.setColor(color);
        // The (40 - size) / 2 term keeps the ellipse centred as the holder grows or shrinks; e.g.
        // width 41 with thickness 6 gives x offset 5.5 and width 29.
        float x = animationHolder.getX() + lineThickness + (40f - animationHolder.getWidth()) / 2;
        float y = animationHolder.getY() + lineThickness + (40f - animationHolder.getHeight()) / 2;
        float width = animationHolder.getWidth() - 2 * lineThickness;
        float height = animationHolder.getHeight() - 2 * lineThickness;
        renderer.ellipse(x, y, width, height, 40);
    }

    /**
     * Position comes from the crossword's box coordinates, not the holder's x and y; only the
     * holder's width is used, so both rings are circles.
     */
    public void renderRevealedLetterRing(Box box, ShapeRenderer renderer) {
        BasicAnimationHolder animationHolder = animationGDX.getHint(box);
        renderer.setColor(getHintCircleColor());
        // The outer hint ring uses 50 segments and the pulsing hint circle colour; the white inner
        // one uses 40.
        renderCircle_revealedLetter(box, animationHolder, 6f, 50, renderer);
        renderer.setColor(Color.WHITE);
        renderCircle_revealedLetter(box, animationHolder, 9f, 40, renderer);
    }

    private void renderCircle_revealedLetter(Box box, BasicAnimationHolder animationHolder, float lineThickness, int smooth, ShapeRenderer renderer) {
        float size = animationHolder.getWidth() - 2 * lineThickness;
        float padding = lineThickness + (40f - animationHolder.getWidth()) / 2;
        renderer.ellipse(crosswordGDX.getX(box) + padding, crosswordGDX.getY(box) + padding, size, size, smooth);
    }

    public void renderWordLine(ShapeRenderer renderer) {
        BasicAnimationHolder wordLine = animationHolder.getWordLine();
        if (wordLine == null) {
            return;
        }
        float x = wordLine.getX();
        float y = wordLine.getY();
        // A 3-unit line from (x, y) to (x + width, y + height); AnimationUtil builds word lines
        // with one of width or height at zero.
        renderer.rectLine(x, y, wordLine.getX() + wordLine.getWidth(), wordLine.getY() + wordLine.getHeight(), 3f);
    }

    /**
     * Returns whether anything was drawn; a hidden holder draws nothing and returns false.
     */
    public boolean renderTakenOverBox(Box box, Color playerColor, ShapeRenderer renderer) {
        BasicAnimationHolder animationHolder = animationGDX.getCircle(box);
        if (!animationHolder.isVisible()) {
            return false;
        }
        renderCircle_takenOverBox(animationHolder, playerColor, renderer);
        return true;
    }

    private void renderCircle_takenOverBox(BasicAnimationHolder animationHolder, Color playerColor, ShapeRenderer renderer) {
        // The mark is 12 units smaller than the holder and centred in the cell; e.g. width 41
        // gives padding 5.5 and size 29.
        float padding = (40f - animationHolder.getWidth()) / 2 + 6f;
        float size = animationHolder.getWidth() - 12f;
        renderer.setColor(playerColor);
        renderer.ellipse(animationHolder.getX() + padding, animationHolder.getY() + padding, size, size, 40);
    }

    public void renderSpriteAnimation(SpriteBatch batch) {
        List<IndependentSpriteAnimation> animation = animationHolder.getSpriteAnimations();
        for (IndependentSpriteAnimation spriteAnimation : animation) {
            spriteAnimation.render(batch);
        }
    }

    /**
     * Returns the same Color instance each time with its alpha overwritten, so a caller that keeps
     * it sees later alpha changes; getHintCircleColor works the same way.
     */
    public Color getHintColor() {
        float alpha = animationGDX.getHintAlpha();
        hintColor.a = alpha;
        return hintColor;
    }

    public Color getHintCircleColor() {
        float alpha = animationGDX.getHintCircleAlpha();
        hintCircleColor.a = alpha;
        return hintCircleColor;
    }

}
