package com.lorremex.crossboss.scandinavian.util;

import com.badlogic.gdx.graphics.Pixmap;

import java.nio.ByteBuffer;

/**
 * Box blur of an RGBA8888 pixmap.
 */
public class BlurUtils {

    /**
     * Returns a new pixmap: src blurred with a box of 2 * radius + 1 pixels, horizontally and then
     * vertically, iterations times. Edge pixels are repeated beyond the border. src is disposed
     * when disposeSrc is set.
     */
    public static Pixmap blur(Pixmap src, int radius, int iterations, boolean disposeSrc) {
        int width = src.getWidth();
        int height = src.getHeight();
        ByteBuffer srcPixels = src.getPixels();
        int[] channels = new int[width * height * 4];
        for (int i = 0; i < channels.length; i++) {
            channels[i] = srcPixels.get(i) & 0xff;
        }
        if (disposeSrc) {
            src.dispose();
        }

        int[] temp = new int[channels.length];
        for (int i = 0; i < iterations && radius > 0; i++) {
            blurLines(channels, temp, width, height, 4, width * 4, radius);
            blurLines(temp, channels, height, width, width * 4, 4, radius);
        }

        Pixmap result = new Pixmap(width, height, Pixmap.Format.RGBA8888);
        ByteBuffer pixels = result.getPixels();
        for (int i = 0; i < channels.length; i++) {
            pixels.put(i, (byte) channels[i]);
        }
        return result;
    }

    /**
     * Blurs lineCount lines of length values each; step is the distance between neighbours in a
     * line, lineStep the distance between the starts of two lines.
     */
    private static void blurLines(int[] in, int[] out, int length, int lineCount, int step, int lineStep, int radius) {
        int window = 2 * radius + 1;
        for (int line = 0; line < lineCount; line++) {
            for (int c = 0; c < 4; c++) {
                int start = line * lineStep + c;
                int sum = 0;
                for (int k = -radius; k <= radius; k++) {
                    sum += in[start + clamp(k, length) * step];
                }
                for (int p = 0; p < length; p++) {
                    out[start + p * step] = sum / window;
                    sum += in[start + clamp(p + radius + 1, length) * step] - in[start + clamp(p - radius, length) * step];
                }
            }
        }
    }

    private static int clamp(int index, int length) {
        return index < 0 ? 0 : (index >= length ? length - 1 : index);
    }
}
