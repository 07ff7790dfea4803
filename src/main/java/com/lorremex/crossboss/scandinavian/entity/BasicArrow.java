package com.lorremex.crossboss.scandinavian.entity;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.lorremex.crossboss.scandinavian.ScandinavianCrosswordDrawer;

/**
 * An arrow picture at the top-left corner x, y of its cell, taken from the drawer's big or small
 * arrow regions. The atlas draws arrow type t (regions "arrow" + t and "bigarrow" + t) by t % 4:
 * 0 straight, pointing right; 1 straight, pointing down;
 * 2 coming in from the top and bending to point right; 3 coming in from the left and bending to
 * point down.
 * A bent arrow turns a word that passes its cell: 2 continues it horizontally, 3 vertically.
 * A straight arrow only marks where a word starts and changes no direction.
 */
public class BasicArrow {

    private final int type;
    private Sprite sprite;

    public BasicArrow(boolean big, int type, float x, float y) {
        this.type = type;
        TextureAtlas.AtlasRegion region = (big ? ScandinavianCrosswordDrawer.bigArrows : ScandinavianCrosswordDrawer.smallArrows).get(type);
        if (region != null) {
            sprite = new Sprite(region);
            sprite.setPosition(x, y);
        }
    }

    /**
     * Null when the atlas has no picture for the type.
     */
    public Sprite getSprite() {
        return sprite;
    }

    public void render(SpriteBatch batch) {
        if (sprite != null) {
            sprite.draw(batch);
        }
    }

    /**
     * 1 continues the word horizontally, 0 vertically, -1 leaves its direction as it is.
     */
    public int getArrowDirection() {
        switch (type % 4) {
            case 2:
                return 1;
            case 3:
                return 0;
            default:
                return -1;
        }
    }
}
