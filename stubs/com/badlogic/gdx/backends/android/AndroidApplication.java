// Stand-in for libGDX's AndroidApplication (the real Android backend needs EGL and a GPU): an
// Activity whose initializeForView loads the gdx natives, sets Gdx.app/graphics/gl/gl20/files/
// audio/input and returns a plain View that draws nothing but passes its touches to Gdx.input.
// The listener runs on the main looper, with no GL thread: create() and resize() once, then
// render() about 30 times a second while the activity is resumed (a finishing one, never shown,
// gets no frame); pause()/resume() follow the
// activity, dispose() comes when it finishes (or at onDestroy).
package com.badlogic.gdx.backends.android;

import android.app.Activity;
import android.os.Build;
import android.os.Debug;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.ApplicationLogger;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.LifecycleListener;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Clipboard;
import com.badlogic.gdx.utils.GdxNativesLoader;

import java.util.ArrayList;
import java.util.List;

public class AndroidApplication extends Activity implements Application {

    /** Time between two render() calls: about 30 frames a second. */
    private static final long FRAME_MILLIS = 33;

    protected AndroidGraphics graphics;
    protected AndroidInput input;
    protected AndroidAudio audio;
    protected AndroidFiles files;
    protected ApplicationListener listener;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable frame = this::runFrame;
    private final List<LifecycleListener> lifecycleListeners = new ArrayList<>();
    private ApplicationLogger applicationLogger = new AndroidApplicationLogger();
    private int logLevel = LOG_INFO;

    private boolean created;
    private boolean resumed;
    private boolean paused;
    private boolean disposed;

    /**
     * Sets up the libGDX context for the listener and returns the view to put on screen. The
     * listener's create() runs on the main looper after this call returns.
     */
    public View initializeForView(ApplicationListener listener, AndroidApplicationConfiguration config) {
        GdxNativesLoader.load();
        this.listener = listener;
        View view = new GameView(this);
        view.setKeepScreenOn(config.useWakelock);
        graphics = new AndroidGraphics(config, view, new AndroidGL20());
        input = new AndroidInput();
        audio = new AndroidAudio();
        files = new AndroidFiles(this);
        setGdx();
        handler.post(frame);
        return view;
    }

    private void setGdx() {
        Gdx.app = this;
        Gdx.graphics = graphics;
        Gdx.gl = graphics.getGL20();
        Gdx.gl20 = graphics.getGL20();
        Gdx.gl30 = null;
        Gdx.files = files;
        Gdx.audio = audio;
        Gdx.input = input;
        Gdx.net = null;
    }

    private void runFrame() {
        if (disposed || isFinishing()) {
            return;
        }
        if (!created) {
            graphics.getGL20().glViewport(0, 0, graphics.getWidth(), graphics.getHeight());
            listener.create();
            listener.resize(graphics.getWidth(), graphics.getHeight());
            created = true;
        }
        if (resumed) {
            graphics.updateTime();
            listener.render();
            input.frameRendered();
            handler.postDelayed(frame, FRAME_MILLIS);
        }
    }

    private void onViewSizeChanged(int width, int height) {
        if (created && !disposed) {
            graphics.getGL20().glViewport(0, 0, width, height);
            listener.resize(width, height);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        if (listener == null || disposed) {
            return;
        }
        setGdx();
        if (created && paused) {
            paused = false;
            graphics.resetDeltaTime();
            for (LifecycleListener lifecycleListener : lifecycleListeners()) {
                lifecycleListener.resume();
            }
            listener.resume();
        }
        handler.removeCallbacks(frame);
        handler.post(frame);
    }

    @Override
    protected void onPause() {
        resumed = false;
        handler.removeCallbacks(frame);
        if (created && !disposed) {
            if (!paused) {
                paused = true;
                for (LifecycleListener lifecycleListener : lifecycleListeners()) {
                    lifecycleListener.pause();
                }
                listener.pause();
            }
            if (isFinishing()) {
                disposeListener();
            }
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(frame);
        if (created && !disposed) {
            disposeListener();
        }
        disposed = true;
        super.onDestroy();
    }

    private void disposeListener() {
        for (LifecycleListener lifecycleListener : lifecycleListeners()) {
            lifecycleListener.dispose();
        }
        listener.dispose();
        disposed = true;
    }

    private List<LifecycleListener> lifecycleListeners() {
        synchronized (lifecycleListeners) {
            return new ArrayList<>(lifecycleListeners);
        }
    }

    @Override
    public ApplicationListener getApplicationListener() {
        return listener;
    }

    @Override
    public Graphics getGraphics() {
        return graphics;
    }

    @Override
    public Audio getAudio() {
        return audio;
    }

    @Override
    public Input getInput() {
        return input;
    }

    @Override
    public Files getFiles() {
        return files;
    }

    /** Not offered by the stand-in (the game does not use it). */
    @Override
    public Net getNet() {
        return null;
    }

    /** Not offered by the stand-in (the game does not use it). */
    @Override
    public Preferences getPreferences(String name) {
        return null;
    }

    /** Not offered by the stand-in (the game does not use it). */
    @Override
    public Clipboard getClipboard() {
        return null;
    }

    /**
     * Runs the runnable on the main looper, the thread the listener runs on.
     */
    @Override
    public void postRunnable(Runnable runnable) {
        handler.post(runnable);
    }

    @Override
    public void exit() {
        handler.post(this::finish);
    }

    @Override
    public void addLifecycleListener(LifecycleListener lifecycleListener) {
        synchronized (lifecycleListeners) {
            lifecycleListeners.add(lifecycleListener);
        }
    }

    @Override
    public void removeLifecycleListener(LifecycleListener lifecycleListener) {
        synchronized (lifecycleListeners) {
            lifecycleListeners.remove(lifecycleListener);
        }
    }

    @Override
    public ApplicationType getType() {
        return ApplicationType.Android;
    }

    @Override
    public int getVersion() {
        return Build.VERSION.SDK_INT;
    }

    @Override
    public long getJavaHeap() {
        return Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
    }

    @Override
    public long getNativeHeap() {
        return Debug.getNativeHeapAllocatedSize();
    }

    @Override
    public void log(String tag, String message) {
        if (logLevel >= LOG_INFO) {
            applicationLogger.log(tag, message);
        }
    }

    @Override
    public void log(String tag, String message, Throwable exception) {
        if (logLevel >= LOG_INFO) {
            applicationLogger.log(tag, message, exception);
        }
    }

    @Override
    public void error(String tag, String message) {
        if (logLevel >= LOG_ERROR) {
            applicationLogger.error(tag, message);
        }
    }

    @Override
    public void error(String tag, String message, Throwable exception) {
        if (logLevel >= LOG_ERROR) {
            applicationLogger.error(tag, message, exception);
        }
    }

    @Override
    public void debug(String tag, String message) {
        if (logLevel >= LOG_DEBUG) {
            applicationLogger.debug(tag, message);
        }
    }

    @Override
    public void debug(String tag, String message, Throwable exception) {
        if (logLevel >= LOG_DEBUG) {
            applicationLogger.debug(tag, message, exception);
        }
    }

    @Override
    public void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }

    @Override
    public int getLogLevel() {
        return logLevel;
    }

    @Override
    public void setApplicationLogger(ApplicationLogger applicationLogger) {
        this.applicationLogger = applicationLogger;
    }

    @Override
    public ApplicationLogger getApplicationLogger() {
        return applicationLogger;
    }

    /**
     * The game view: draws nothing, passes touches to the input and size changes to the
     * listener.
     */
    private static class GameView extends View {

        private final AndroidApplication application;

        GameView(AndroidApplication application) {
            super(application);
            this.application = application;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            return application.input.onTouch(event);
        }

        @Override
        protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
            super.onSizeChanged(width, height, oldWidth, oldHeight);
            application.onViewSizeChanged(width, height);
        }
    }
}
