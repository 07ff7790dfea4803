// Stand-in for libGDX's AndroidInput: touches on the game view go at once, on the main thread, to
// the InputProcessor set with setInputProcessor (touchDown / touchDragged / touchUp, pointer = the
// Android pointer id, view pixels). There are no sensors, keys or on-screen keyboard here.
package com.badlogic.gdx.backends.android;

import android.view.MotionEvent;

import com.badlogic.gdx.AbstractInput;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;

public class AndroidInput extends AbstractInput {

    private static final int MAX_POINTERS = 20;

    private final int[] touchX = new int[MAX_POINTERS];
    private final int[] touchY = new int[MAX_POINTERS];
    private final int[] deltaX = new int[MAX_POINTERS];
    private final int[] deltaY = new int[MAX_POINTERS];
    private final boolean[] touched = new boolean[MAX_POINTERS];
    private final float[] pressure = new float[MAX_POINTERS];
    private boolean justTouched;
    private long currentEventTime;
    private InputProcessor processor;

    /**
     * Passes a touch event of the game view on to the input processor.
     */
    boolean onTouch(MotionEvent event) {
        int action = event.getActionMasked();
        currentEventTime = event.getEventTime() * 1000000L;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN: {
                int index = event.getActionIndex();
                // The raw Android pointer id is the libGDX pointer, where libGDX maps each id to
                // the lowest free pointer index.
                int pointer = event.getPointerId(index);
                if (pointer >= MAX_POINTERS) {
                    break;
                }
                setPosition(event, index, pointer, true);
                touched[pointer] = true;
                justTouched = true;
                if (processor != null) {
                    // Called at once on the thread that delivered the event; libGDX queues touches
                    // and hands them to the processor on the render thread before the next frame.
                    processor.touchDown(touchX[pointer], touchY[pointer], pointer, Input.Buttons.LEFT);
                }
                break;
            }
            case MotionEvent.ACTION_MOVE:
                for (int index = 0; index < event.getPointerCount(); index++) {
                    int pointer = event.getPointerId(index);
                    if (pointer >= MAX_POINTERS) {
                        continue;
                    }
                    setPosition(event, index, pointer, false);
                    if (processor != null) {
                        processor.touchDragged(touchX[pointer], touchY[pointer], pointer);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_CANCEL: {
                int index = event.getActionIndex();
                int pointer = event.getPointerId(index);
                if (pointer >= MAX_POINTERS) {
                    break;
                }
                setPosition(event, index, pointer, false);
                touched[pointer] = false;
                pressure[pointer] = 0;
                if (processor != null) {
                    processor.touchUp(touchX[pointer], touchY[pointer], pointer, Input.Buttons.LEFT);
                }
                break;
            }
        }
        return true;
    }

    private void setPosition(MotionEvent event, int index, int pointer, boolean down) {
        int x = (int) event.getX(index);
        int y = (int) event.getY(index);
        deltaX[pointer] = down ? 0 : x - touchX[pointer];
        deltaY[pointer] = down ? 0 : y - touchY[pointer];
        touchX[pointer] = x;
        touchY[pointer] = y;
        pressure[pointer] = event.getPressure(index);
    }

    /**
     * Called after each rendered frame: justTouched() covers the touches since the last frame.
     */
    void frameRendered() {
        justTouched = false;
    }

    @Override
    public void setInputProcessor(InputProcessor processor) {
        this.processor = processor;
    }

    @Override
    public InputProcessor getInputProcessor() {
        return processor;
    }

    @Override
    public int getMaxPointers() {
        return MAX_POINTERS;
    }

    @Override
    public int getX() {
        return touchX[0];
    }

    @Override
    public int getX(int pointer) {
        return touchX[pointer];
    }

    @Override
    public int getDeltaX() {
        return deltaX[0];
    }

    @Override
    public int getDeltaX(int pointer) {
        return deltaX[pointer];
    }

    @Override
    public int getY() {
        return touchY[0];
    }

    @Override
    public int getY(int pointer) {
        return touchY[pointer];
    }

    @Override
    public int getDeltaY() {
        return deltaY[0];
    }

    @Override
    public int getDeltaY(int pointer) {
        return deltaY[pointer];
    }

    @Override
    public boolean isTouched() {
        for (boolean pointerTouched : touched) {
            if (pointerTouched) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean justTouched() {
        return justTouched;
    }

    @Override
    public boolean isTouched(int pointer) {
        return pointer < MAX_POINTERS && touched[pointer];
    }

    @Override
    public float getPressure() {
        return pressure[0];
    }

    @Override
    public float getPressure(int pointer) {
        return pressure[pointer];
    }

    @Override
    public boolean isButtonPressed(int button) {
        return button == Input.Buttons.LEFT && isTouched();
    }

    @Override
    public boolean isButtonJustPressed(int button) {
        return button == Input.Buttons.LEFT && justTouched;
    }

    @Override
    public long getCurrentEventTime() {
        return currentEventTime;
    }

    @Override
    public boolean isPeripheralAvailable(Peripheral peripheral) {
        // libGDX also reports the accelerometer, compass, vibrator and similar peripherals when
        // the device has them; only multitouch is reported here.
        return peripheral == Peripheral.MultitouchScreen;
    }

    // no sensors, keyboard, vibrator or cursor here

    @Override public float getAccelerometerX() { return 0; }
    @Override public float getAccelerometerY() { return 0; }
    @Override public float getAccelerometerZ() { return 0; }
    @Override public float getGyroscopeX() { return 0; }
    @Override public float getGyroscopeY() { return 0; }
    @Override public float getGyroscopeZ() { return 0; }
    @Override public float getAzimuth() { return 0; }
    @Override public float getPitch() { return 0; }
    @Override public float getRoll() { return 0; }
    @Override public void getRotationMatrix(float[] matrix) { }
    @Override public int getRotation() { return 0; }
    /**
     * Always portrait, where libGDX derives it from the display's rotation and size.
     */
    @Override public Orientation getNativeOrientation() { return Orientation.Portrait; }
    /**
     * libGDX shows a text dialog and later calls input() or canceled(); here canceled() runs at
     * once, so the listener never gets text.
     */
    @Override public void getTextInput(TextInputListener listener, String title, String text, String hint) { listener.canceled(); }
    @Override public void getTextInput(TextInputListener listener, String title, String text, String hint, OnscreenKeyboardType type) { listener.canceled(); }
    @Override public void setOnscreenKeyboardVisible(boolean visible) { }
    @Override public void setOnscreenKeyboardVisible(boolean visible, OnscreenKeyboardType type) { }
    @Override public void vibrate(int milliseconds) { }
    @Override public void vibrate(long[] pattern, int repeat) { }
    @Override public void cancelVibrate() { }
    @Override public void setCursorCatched(boolean catched) { }
    @Override public boolean isCursorCatched() { return false; }
    @Override public void setCursorPosition(int x, int y) { }
}
