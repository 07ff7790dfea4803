/*
 * Builds three FreeType bitmap fonts on demand, caches them in static fields, and adds small
 * drawing and geometry helpers. Each getter calls its init method with a built-in character set on
 * first use. Each init method disposes any earlier font before generating a new one, so calling it
 * again swaps in a different glyph set. Every font comes from generateFont, which rasterizes only
 * the listed characters. blend wraps a Blender callback in a filled ShapeRenderer session with
 * alpha blending switched on around it.
 */
package com.lorremex.crossboss.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;

public class GDXHelper {

    /** Символы шрифта клавиш. */
    public static final String FONT_KEY_CHARS = "ABCDEÉFGHIJKLMNOPQRSTUVWXYZÅÄÖ-0123456789.ЙЦУКЕНГШЩЗХЪФЫВАПРОЛДЖЭЯЧСМИТЬБЮЁ";
    /**
     * Multiplies the 24-pixel key glyphs, so they draw about 8.9 units tall (24 × 0.37).
     */
    public static final float DEFAULT_KEYFONT_SCALE = 0.37F;

    /** Символы шрифта номера. */
    public static final String FONT_ID_CHARS =  "номерid0123456789";

    /** Символы шрифта квадратов. */
    public static final String FONT_SQUARE_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZÅÄÖ?ЙЦУКЕНГШЩЗХЪФЫВАПРОЛДЖЭЯЧСМИТЬБЮЁ";

    /** Имя автора. */
    public static final String FONT_AUTHOR_CHARS = "ABCDEÉFGHIJKLMNOPQRSTUVWXYZÅÄÖ-0123456789.ЙЦУКЕНГШЩЗХЪФЫВАПРОЛДЖЭЯЧСМИТЬБЮЁйцукенгшщзхъфывапролджэячсмитьбюё";

    /**
     * Null until the first getter call or after dispose; these fonts are owned here and released
     * only by this class.
     */
    private static BitmapFont keyFont;
    private static BitmapFont squareFont;
    private static BitmapFont authorFont;

    /**
     * Инициализация шрифта клавиш.
     * @param chars  символы
     */
    public static void initKeyFont(String chars) {
        // Releases the old glyph textures before replacing the font, since dropping the reference
        // alone would not free them.
        if (keyFont != null) {
            keyFont.dispose();
            keyFont = null;
        }

        keyFont = generateFont("fonts/Calibri_mod.ttf", chars, 24, DEFAULT_KEYFONT_SCALE, Color.BLACK);
    }

    /**
     * Возвращает шрифт клавиш.
     */
    public static BitmapFont getKeyFont() {
        if (keyFont == null) initKeyFont(FONT_KEY_CHARS);
        return keyFont;
    }

    /**
     * Инициализация шрифта квадратов.
     * @param  chars  символы алфавита
     */
    public static void initSquareFont(String chars) {
        if (squareFont != null) {
            squareFont.dispose();
            squareFont = null;
        }

        // Only the squares font strips repeats, e.g. "ABA" becomes "AB"; the key and author fonts
        // pass their chars unchanged.
        chars = removeDuplicates(chars);

        squareFont = generateFont("fonts/CalibriBold.ttf", chars, 36, 0.5f, Color.WHITE);
    }

    /**
     * Возвращает шрифт квадратов.
     */
    public static BitmapFont getSquareFont() {
        if (squareFont == null) initSquareFont(FONT_SQUARE_CHARS);
        return squareFont;
    }

    /**
     * Инициализация шрифта имени автора.
     */
    public static void initAuthorFont(String chars) {
        if (authorFont != null) {
            authorFont.dispose();
            authorFont = null;
        }

        authorFont = generateFont("fonts/CalibriBold.ttf", chars, 28, 0.5f, Color.WHITE);
    }

    /**
     * Возвращает шрифт имени автора.
     */
    public static BitmapFont getAuthorFont() {
        if (authorFont == null) initAuthorFont(FONT_AUTHOR_CHARS);
        return authorFont;
    }

    /**
     * Генерация шрифта.
     */
    private static BitmapFont generateFont(String fontPath, String chars, int size, float scale, Color color) {
        // The generator is only needed while rasterizing, and it is disposed before the font is
        // returned.
        FreeTypeFontGenerator fontGenerator = new FreeTypeFontGenerator(Gdx.files.internal(fontPath));
        FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        parameter.size = size;
        parameter.characters = chars;

        // Flipped glyphs suit a y-down camera; under a y-up camera the text would render upside
        // down.
        parameter.flip = true;

        // Linear filtering smooths glyphs because every font here is drawn at a scale other than
        // 1.
        parameter.magFilter = Texture.TextureFilter.Linear;
        parameter.minFilter = Texture.TextureFilter.Linear;

        BitmapFont font = fontGenerator.generateFont(parameter);
        // Allows fractional positions, so scaled text is not snapped to whole pixels.
        font.setUseIntegerPositions(false);
        font.setColor(color);
        // Scaling the font data shrinks metrics too, e.g. size 36 at 0.5 lays out like an 18-unit
        // font.
        font.getData().setScale(scale);

        fontGenerator.dispose();

        return font;
    }

    /**
     * Frees all three fonts and nulls them, so a later getter call regenerates its font instead of
     * using a disposed one.
     */
    public static void dispose() {
        if (keyFont != null) {
            keyFont.dispose();
            keyFont = null;
        }
        if (squareFont != null) {
            squareFont.dispose();
            squareFont = null;
        }
        if (authorFont != null) {
            authorFont.dispose();
            authorFont = null;
        }
    }

    /**
     * Edges are inclusive: for x = 0 and width 10, both x = 0 and x = 10 count as inside.
     */
    public static boolean pointInRectangle(Rectangle rectangle, float x, float y) {
        return rectangle.x <= x && rectangle.x + rectangle.width >= x && rectangle.y <= y && rectangle.y + rectangle.height >= y;
    }

    /**
     * Keeps the first occurrence of each char in its original order, e.g. "ABBA" gives "AB"; an
     * empty string returns empty.
     */
    public static String removeDuplicates(String s) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            String c = s.substring(i, i + 1);
            if (builder.indexOf(c) == -1) {
                builder.append(c);
            }
        }
        return builder.toString();
    }

    /**
     * Multiplies the current size, so repeated calls compound: 0.5 applied twice leaves a quarter.
     */
    public static void scale(Sprite sprite, float scale) {
        sprite.setSize(sprite.getWidth() * scale, sprite.getHeight() * scale);
    }

    /**
     * Отрисовка прямоугольника без заливки, с границей.
     */
    public static void renderRectOutline(float left, float bottom, float right, float top, Color fillColor, ShapeRenderer renderer) {
        // Each side is a separate 2-unit-wide strip, so the caller must already have begun the
        // renderer.
        float lineWidth = 2.0F;
        renderer.setColor(fillColor);
        renderer.rectLine(left, bottom, right, bottom, lineWidth);
        renderer.rectLine(left, bottom, left, top, lineWidth);
        renderer.rectLine(left, top, right, top, lineWidth);
        renderer.rectLine(right, bottom, right, top, lineWidth);
    }

    /**
     * Отрисовка ShapeRenderer с поддержкой прозрачности.
     */
    public static void blend(ShapeRenderer shape, Blender blender) {
        // The order enable, begin, draw, end, disable matters, because shapes are flushed at
        // end(); disabling earlier would draw them opaque.
        com.badlogic.gdx.Gdx.gl.glEnable(GL20.GL_BLEND);
        // Standard alpha compositing: result = src × a + dst × (1 − a), so alpha 0.5 mixes evenly.
        com.badlogic.gdx.Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);

        shape.begin(ShapeRenderer.ShapeType.Filled);

        blender.blend(shape);

        shape.end();

        com.badlogic.gdx.Gdx.gl.glDisable(GL20.GL_BLEND);
    }

    /**
     * Divides by the display density factor, e.g. 300 px at density 3.0 becomes 100.
     */
    public static float toDp(float px) {
        return px / Gdx.graphics.getDensity();
    }
}
