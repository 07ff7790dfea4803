/*
 * Callback interface that issues shape draw calls inside a blending-enabled renderer session.
 */
package com.lorremex.crossboss.util;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

public interface Blender {
    void blend(ShapeRenderer renderer);
}
