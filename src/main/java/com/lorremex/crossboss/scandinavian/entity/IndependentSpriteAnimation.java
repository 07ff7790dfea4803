/*
 * Pairs an animation holder with an optional sprite: render copies the holder's current position,
 * size and alpha onto the sprite and draws it, and does nothing until setSprite is called.
 */
package com.lorremex.crossboss.scandinavian.entity;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class IndependentSpriteAnimation extends BasicAnimationHolder {

    private Sprite sprite;
    private boolean finished = false;

    public IndependentSpriteAnimation(float x, float y, float w, float h, float alpha) {
        super(x, y, w, h, alpha);
    }

    public void setSprite(Sprite sprite) {
        this.sprite = sprite;
    }

    public void render(SpriteBatch batch) {
        if (sprite == null)
            return;
        sprite.setPosition(getX(), getY());
        sprite.setAlpha(this.getAlpha());
        sprite.setSize(this.getWidth(), this.getHeight());
        sprite.draw(batch);
    }

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    /**
     * True once any animated value differs from the original it was built with, so a holder whose
     * values have all come back to their start reads as not started.
     */
    public boolean isStarted() {
        return this.getX() != this.getOrgX()
                || this.getY() != this.getOrgY()
                || this.getAlpha() != this.getOrgAlpha()
                || this.getWidth() != this.getOrgW()
                || this.getHeight() != this.getOrgH();
    }
}
