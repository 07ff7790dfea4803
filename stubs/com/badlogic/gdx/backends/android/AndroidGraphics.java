// Stand-in for libGDX's AndroidGraphics: sizes come from the game view (the display size until the
// view is laid out), density and ppi from the display metrics, GL is the drawing-free AndroidGL20,
// frame times are measured on SystemClock.uptimeMillis() by AndroidApplication's frame loop.
package com.badlogic.gdx.backends.android;

import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.View;

import com.badlogic.gdx.AbstractGraphics;
import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.graphics.Cursor;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.GL30;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.glutils.GLVersion;

public class AndroidGraphics extends AbstractGraphics {

    private final View view;
    private final GL20 gl20;
    private final GLVersion glVersion;
    private final BufferFormat bufferFormat;

    private long lastFrameTime = -1;
    private float deltaTime = 0;
    private long frameId = -1;
    private long frameCounterStart = 0;
    private int frames = 0;
    private int fps = 0;
    private boolean continuousRendering = true;

    public AndroidGraphics(AndroidApplicationConfiguration config, View view, GL20 gl20) {
        this.view = view;
        this.gl20 = gl20;
        glVersion = new GLVersion(ApplicationType.Android, gl20.glGetString(GL20.GL_VERSION),
                gl20.glGetString(GL20.GL_VENDOR), gl20.glGetString(GL20.GL_RENDERER));
        // Fixed 8/8/8/8 color, 16-bit depth and no stencil, taking only numSamples from the
        // config; libGDX reads these from the EGL config it chose.
        bufferFormat = new BufferFormat(8, 8, 8, 8, 16, 0, config.numSamples, false);
    }

    private DisplayMetrics metrics() {
        return view.getResources().getDisplayMetrics();
    }

    /**
     * Called by the frame loop before each render().
     */
    void updateTime() {
        long now = SystemClock.uptimeMillis();
        // Measured in whole milliseconds, where libGDX uses System.nanoTime(); frames at 1000 ms
        // and 1016 ms give 0.016 s.
        deltaTime = lastFrameTime < 0 ? 0 : (now - lastFrameTime) / 1000f;
        lastFrameTime = now;
        frameId++;
        frames++;
        if (now - frameCounterStart >= 1000) {
            fps = frames;
            frames = 0;
            frameCounterStart = now;
        }
    }

    /**
     * After a pause the next frame gets a delta time of 0 instead of the whole pause.
     */
    void resetDeltaTime() {
        lastFrameTime = -1;
    }

    @Override
    public int getWidth() {
        return view.getWidth() > 0 ? view.getWidth() : metrics().widthPixels;
    }

    @Override
    public int getHeight() {
        return view.getHeight() > 0 ? view.getHeight() : metrics().heightPixels;
    }

    @Override
    public int getBackBufferWidth() {
        return getWidth();
    }

    @Override
    public int getBackBufferHeight() {
        return getHeight();
    }

    @Override
    public float getDensity() {
        return metrics().density;
    }

    @Override
    public float getPpiX() {
        return metrics().xdpi;
    }

    @Override
    public float getPpiY() {
        return metrics().ydpi;
    }

    @Override
    public float getPpcX() {
        return metrics().xdpi / 2.54f;
    }

    @Override
    public float getPpcY() {
        return metrics().ydpi / 2.54f;
    }

    @Override
    public float getDeltaTime() {
        return deltaTime;
    }

    @Override
    public long getFrameId() {
        return frameId;
    }

    @Override
    public int getFramesPerSecond() {
        return fps;
    }

    @Override
    public BufferFormat getBufferFormat() {
        return bufferFormat;
    }

    @Override
    public GraphicsType getType() {
        return GraphicsType.AndroidGL;
    }

    @Override
    public GLVersion getGLVersion() {
        return glVersion;
    }

    @Override
    public boolean isGL30Available() {
        return false;
    }

    @Override
    public GL20 getGL20() {
        return gl20;
    }

    @Override
    public GL30 getGL30() {
        return null;
    }

    @Override
    public void setGL20(GL20 gl20) {
    }

    @Override
    public void setGL30(GL30 gl30) {
    }

    @Override
    public boolean supportsExtension(String extension) {
        return false;
    }

    @Override
    public void setContinuousRendering(boolean isContinuous) {
        continuousRendering = isContinuous;
    }

    @Override
    public boolean isContinuousRendering() {
        return continuousRendering;
    }

    @Override
    public void requestRendering() {
    }

    @Override
    public DisplayMode getDisplayMode() {
        // Refresh rate and bits per pixel are fixed at 60 and 32; libGDX reads the refresh rate
        // from the display.
        return new DisplayMode(metrics().widthPixels, metrics().heightPixels, 60, 32) {
        };
    }

    @Override
    public DisplayMode getDisplayMode(Monitor monitor) {
        return getDisplayMode();
    }

    @Override
    public DisplayMode[] getDisplayModes() {
        return new DisplayMode[]{getDisplayMode()};
    }

    @Override
    public DisplayMode[] getDisplayModes(Monitor monitor) {
        return getDisplayModes();
    }

    @Override
    public Monitor getPrimaryMonitor() {
        return new Monitor(0, 0, "Primary Monitor") {
        };
    }

    @Override
    public Monitor getMonitor() {
        return getPrimaryMonitor();
    }

    @Override
    public Monitor[] getMonitors() {
        return new Monitor[]{getPrimaryMonitor()};
    }

    @Override
    public boolean isFullscreen() {
        return true;
    }

    // a phone screen: no windows, insets, cursors or display mode changes

    @Override public int getSafeInsetLeft() { return 0; }
    @Override public int getSafeInsetTop() { return 0; }
    @Override public int getSafeInsetBottom() { return 0; }
    @Override public int getSafeInsetRight() { return 0; }
    @Override public boolean supportsDisplayModeChange() { return false; }
    @Override public boolean setFullscreenMode(DisplayMode displayMode) { return false; }
    @Override public boolean setWindowedMode(int width, int height) { return false; }
    @Override public void setTitle(String title) { }
    @Override public void setUndecorated(boolean undecorated) { }
    @Override public void setResizable(boolean resizable) { }
    @Override public void setVSync(boolean vsync) { }
    @Override public void setForegroundFPS(int fps) { }
    @Override public Cursor newCursor(Pixmap pixmap, int xHotspot, int yHotspot) { return null; }
    @Override public void setCursor(Cursor cursor) { }
    @Override public void setSystemCursor(Cursor.SystemCursor systemCursor) { }
}
