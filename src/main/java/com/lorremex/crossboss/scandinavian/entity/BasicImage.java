/*
 * Draws a grid of image tiles that sharpen in stages: each tile holds three textures loaded from
 * an asset folder, and resolutionStage picks which one shows (0 pix2, 1 pix1, 2 or more
 * crossword). bumpResolution moves a tile up one stage, starts a sparkle effect and a 1.5 s tween
 * on clipRect, and marks the tile as clipping. While a tile clips, renderList draws the old
 * texture and then the new one inside a scissor box taken from clipRect, and the sparkle emitters
 * follow the box. The static renderList draws a whole list in three passes that share the static
 * imgLen and renderClipping fields, and it also paints the selection highlight that setSelected
 * animates on a shared tween manager.
 */
package com.lorremex.crossboss.scandinavian.entity;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenEquations;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;
import com.lorremex.crossboss.BasicCrosswordDrawer;
import com.lorremex.crossboss.Settings;
import com.lorremex.crossboss.scandinavian.ScandinavianCrosswordDrawer;
import com.lorremex.crossboss.scandinavian.ScandinavianCrosswordGDX;
import com.lorremex.crossboss.sound.CrossBossSound;
import com.lorremex.crossboss.sound.SoundHelper;
import com.lorremex.crossboss.util.GDXHelper;

import java.io.File;
import java.util.ArrayList;

public class BasicImage {

    /**
     * Tile bounds in world units; every draw insets the texture by 1 on each side and frames it
     * with a 1-unit black border, so a 40x40 tile at (0,0) shows its texture at (1,1) sized 38x38
     * with border lines at x 0 and x 39.
     */
    Rectangle rect = new Rectangle(0, 0, 40, 40);
    /**
     * Goes up by one on each bumpResolution call; isRevealed treats 2 or more as final, and
     * renderList draws crosswordSprite for any value above 1.
     */
    public int resolutionStage = 0; // 0, 1, Final
    /**
     * Static scratch for the list size, read again before each of the three passes in renderList.
     */
    private static int imgLen;
    /**
     * Set by the first pass of renderList when it deferred any tile, so the per-tile scissor pass
     * runs only when needed.
     */
    public static boolean renderClipping;
    /**
     * True from bumpResolution until clipRect's tween ends; while it is true and the stage is
     * above 0, the tile is drawn only by the scissor pass.
     */
    private boolean isClipping = false;
    private Rectangle scissors = new Rectangle();
    private boolean selected = false;
    private Color innerGreenColor = new Color(Settings.INNER_SQUARE_COLOR);
    /**
     * Animated by bumpResolution; renderList copies its current bounds into clipBounds each frame
     * to size the scissor area.
     */
    private BasicAnimationHolder clipRect;
    /**
     * Animated by setSelected; renderList uses its alpha for the selected tile's inner fill.
     */
    private BasicAnimationHolder targetSquare;
    private Rectangle clipBounds;
    Sprite pix2Sprite;
    Sprite pix1Sprite;
    Sprite crosswordSprite;

    private ParticleEffectPool.PooledEffect currentEffect;

    /**
     * Both animation holders start at the tile's bounds, with clipRect at alpha 1 and targetSquare
     * at the inner colour's alpha.
     */
    public BasicImage(float w, float h, float x, float y, File assetFolder) {
        rect.setX(x);
        rect.setY(y);
        rect.setWidth(w);
        rect.setHeight(h);
        clipRect = new BasicAnimationHolder(x, y, w, h, 1);
        targetSquare = new BasicAnimationHolder(x, y, w, h, innerGreenColor.a);
        clipBounds = new Rectangle(x, y, w, h);
        // Each sprite gets its own Texture loaded from assetFolder, which dispose must later
        // release; linear filtering smooths the texture when it is scaled to tile size, and all
        // three are flipped vertically.
        pix2Sprite = new Sprite(new Texture(new FileHandle(new File(assetFolder, "pix2.png"))));
        pix2Sprite.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        pix1Sprite = new Sprite(new Texture(new FileHandle(new File(assetFolder, "pix1.png"))));
        pix1Sprite.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        crosswordSprite = new Sprite(new Texture(new FileHandle(new File(assetFolder, "crossword.jpg"))));
        crosswordSprite.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        pix2Sprite.flip(false, true);
        pix1Sprite.flip(false, true);
        crosswordSprite.flip(false, true);
    }

    /**
     * Expects the batch and renderer to be idle, since it begins and ends each one itself. Each
     * pass reads the list size once and skips any index whose get throws, so a list that shrinks
     * during a pass loses entries instead of stopping the frame.
     */
    public static void renderList(ArrayList<BasicImage> list, ShapeRenderer renderer, SpriteBatch batch) {
        renderClipping = false;
        batch.begin();
        imgLen = list.size();
        for (int i = 0; i < imgLen; i++) {
            BasicImage basicImage;
            try {
                basicImage = list.get(i);
            } catch (IndexOutOfBoundsException ignored) {
                continue;
            }
            // Clipping tiles past stage 0 are left out of the shared batch and only flag the
            // second pass.
            if (basicImage.isClipping && basicImage.resolutionStage > 0) {
                renderClipping = true;
                continue;
            }
            // Stage 0 shows pix2, stage 1 shows pix1, and any other value shows crosswordSprite.
            switch (basicImage.resolutionStage) {
                case 0 -> {
                    batch.draw(basicImage.pix2Sprite, basicImage.rect.getX()+1, basicImage.rect.getY()+1, basicImage.rect.getWidth()-2, basicImage.rect.getHeight()-2);
                }
                case 1 -> {
                    batch.draw(basicImage.pix1Sprite, basicImage.rect.getX()+1, basicImage.rect.getY()+1, basicImage.rect.getWidth()-2, basicImage.rect.getHeight()-2);
                }
                default-> {
                    batch.draw(basicImage.crosswordSprite, basicImage.rect.getX()+1, basicImage.rect.getY()+1, basicImage.rect.getWidth()-2, basicImage.rect.getHeight()-2);
                }
            }

        }
        batch.end();
        if (renderClipping) {
            imgLen = list.size();
            for (int i = 0; i < imgLen; i++) {
                BasicImage basicImage;
                try {
                    basicImage = list.get(i);
                } catch (IndexOutOfBoundsException ignored) {
                    continue;
                }
                if (basicImage.isClipping && basicImage.resolutionStage > 0) {
                    basicImage.clipBounds.x = basicImage.clipRect.getX();
                    basicImage.clipBounds.y = basicImage.clipRect.getY();
                    basicImage.clipBounds.width = basicImage.clipRect.getWidth();
                    basicImage.clipBounds.height = basicImage.clipRect.getHeight();

                    if (basicImage.currentEffect != null) {
                        for (ParticleEmitter emitter : basicImage.currentEffect.getEmitters()) {
                            // The emitters follow the growing clip box and sit at its x and at its
                            // y plus height.
                            emitter.setPosition(basicImage.clipRect.getX(), basicImage.clipRect.getY()+basicImage.clipRect.getHeight());
                        }
                    }

                    // Turns clipBounds into screen scissors through the camera and the batch
                    // transform, so it must come after clipBounds is refreshed above.
                    ScissorStack.calculateScissors(BasicCrosswordDrawer.camera, batch.getTransformMatrix(), basicImage.clipBounds, basicImage.scissors);
                    batch.begin();
                    // The previous stage's texture fills the whole tile first: stage 1 came from
                    // pix2 and stage 2 from pix1.
                    batch.draw(basicImage.resolutionStage == 1 ? basicImage.pix2Sprite : basicImage.pix1Sprite, basicImage.rect.getX()+1, basicImage.rect.getY()+1, basicImage.rect.getWidth()-2, basicImage.rect.getHeight()-2);
                    batch.end();
                    // Once the clip height equals the tile height the scissored draw is skipped,
                    // so only the texture drawn above shows for that frame.
                    if (basicImage.clipBounds.height == basicImage.rect.getHeight())
                        continue;
                    // Draws the new stage's texture only inside the scissor area; when
                    // pushScissors returns false, nothing is drawn and nothing is popped.
                    if (ScissorStack.pushScissors(basicImage.scissors)) {
                        batch.begin();
                        batch.draw(basicImage.resolutionStage == 1 ? basicImage.pix1Sprite : basicImage.crosswordSprite, basicImage.rect.getX()+1, basicImage.rect.getY()+1, basicImage.rect.getWidth()-2, basicImage.rect.getHeight()-2);
                        batch.end();
                        ScissorStack.popScissors();
                    }
                }
            }
        }
        // Blending is switched on so the partly transparent inner fill mixes with the texture
        // beneath it, and it is switched off again after the pass.
        Gdx.gl.glEnable(GL20.GL_BLEND);
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        renderer.begin(ShapeRenderer.ShapeType.Filled);
        imgLen = list.size();
        for (int i = 0; i < imgLen; i++) {
            BasicImage basicImage;
            try {
                basicImage = list.get(i);
            } catch (IndexOutOfBoundsException ignored) {
                continue;
            }

            // A selected tile gets an inner fill whose alpha follows targetSquare, then a frame in
            // OUTER_CIRCLE_COLOR.
            if (basicImage.selected) {
                // innerGreenColor is a per-image copy of Settings.INNER_SQUARE_COLOR, so this
                // alpha write affects only this image.
                basicImage.innerGreenColor.a = basicImage.targetSquare.getAlpha();
                renderer.setColor(basicImage.innerGreenColor);
                renderer.rect(basicImage.rect.x + 1, basicImage.rect.y + 1, basicImage.rect.width - 2, basicImage.rect.height - 2);
                renderer.setColor(Settings.OUTER_CIRCLE_COLOR);
                // Four 3-unit bars form a frame just inside the black border; for a 40-wide tile
                // at x 0, the right bar spans x 36 to 39.
                renderer.rect(basicImage.rect.x + 1, basicImage.rect.y + 1, 3, basicImage.rect.height - 2);
                renderer.rect(basicImage.rect.x + 1, basicImage.rect.y + 1, basicImage.rect.width - 2, 3);
                renderer.rect(basicImage.rect.x + basicImage.rect.width - 3 - 1, basicImage.rect.y + 1, 3, basicImage.rect.height - 2);
                renderer.rect(basicImage.rect.x + 1, basicImage.rect.y + basicImage.rect.height - 3 - 1, basicImage.rect.width - 2, 3);
            }

            renderer.setColor(Color.BLACK);
            // Top left to bottom
            renderer.rect(basicImage.rect.x, basicImage.rect.y, 1, basicImage.rect.height);
            // Top right to bottom
            renderer.rect(basicImage.rect.x + basicImage.rect.width - 1, basicImage.rect.y, 1, basicImage.rect.height);
            // Top left to right
            renderer.rect(basicImage.rect.x, basicImage.rect.y, basicImage.rect.width, 1);
            // Bottom left to right
            renderer.rect(basicImage.rect.x, basicImage.rect.y + basicImage.rect.height - 1, basicImage.rect.width, 1);

        }
        renderer.end();
        Gdx.gl.glDisable(GL20.GL_BLEND);
    }

    /**
     * Clears the selection first, even when the tile is already revealed and nothing else happens.
     * Example: the first call takes stage 0 to 1, the second takes 1 to 2, and a third call only
     * deselects.
     */
    public void bumpResolution() {
        selected = false;
        if (isRevealed())
            return;
        // Takes a sparkle effect from the shared pool, spreads its spawn width across the tile and
        // sets each emitter's duration, then resets it and adds it to the shared effects list; the
        // tile keeps a reference so renderList can move the emitters.
        this.currentEffect = ScandinavianCrosswordDrawer.sparkleEffectPool.obtain();
        this.currentEffect.setPosition(rect.getX(), rect.getY());
        for (ParticleEmitter particleEmitter : this.currentEffect.getEmitters()) {
            particleEmitter.getSpawnWidth().setHigh(rect.getWidth(), rect.getWidth());
            particleEmitter.duration = 1500.0f;
        }
        this.currentEffect.reset();
        BasicCrosswordDrawer.effects.add(this.currentEffect);
        // isClipping is set so the next renderList sends the tile to the scissor pass; the tween
        // runs type 3 of clipRect from 0 to its current value over 1.5 s, and its END callback
        // clears isClipping.
        isClipping = true;
        Tween.from(clipRect, 3, 1.5f).target(0f)
             .setCallbackTriggers(TweenCallback.END)
             .setCallback((type, source) -> {
                 if (type == TweenCallback.END) isClipping = false;
             })
             .ease(TweenEquations.easeNone).start(ScandinavianCrosswordGDX.imageTweenManager);
        // Incremented after the tween starts, so renderList sees the new stage and draws stage
        // minus one as the old texture.
        resolutionStage++;
        SoundHelper.play(CrossBossSound.SHARPEN_IMAGE);
    }

    /**
     * Selects the tile and returns true only when the point lies inside rect; on a miss the tile
     * is left deselected.
     */
    public boolean processTap(float x, float y) {
        // If previously selected unselect now
        setSelected(false);
        if (GDXHelper.pointInRectangle(rect, x, y)) {
            setSelected(true);
            return true;
        }
        return false;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Selecting kills every tween on the shared square manager, which stops the pulse of any tile
     * selected before; the new pulse runs type 4 of targetSquare to 0.15 over 0.9 s and back
     * without end. Deselecting starts or stops nothing.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
        if (selected) {
            TweenManager tweenManager = ScandinavianCrosswordGDX.squareTweenManager;
            tweenManager.killAll();
            targetSquare.reset();
            Tween.to(targetSquare, 4, 0.9f)
                 .target(0.15f)
                 .repeatYoyo(Tween.INFINITY, 0.0001f)
                 .start(tweenManager);
        }
    }

    public void setResolutionStage(int resolutionStage) {
        this.resolutionStage = resolutionStage;
    }

    /**
     * Stage 2 or higher shows crosswordSprite and makes bumpResolution return early.
     */
    public boolean isRevealed() {
        return this.resolutionStage >= 2;
    }

    public Rectangle getRect() {
        return rect;
    }

    /**
     * Releases the three textures loaded in the constructor.
     */
    public void dispose() {
        pix2Sprite.getTexture().dispose();
        pix1Sprite.getTexture().dispose();
        crosswordSprite.getTexture().dispose();
    }
}
