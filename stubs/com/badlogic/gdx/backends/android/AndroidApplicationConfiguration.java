// Stand-in for libGDX's AndroidApplicationConfiguration: the settings GameActivity gives
// AndroidApplication.initializeForView.
package com.badlogic.gdx.backends.android;

public class AndroidApplicationConfiguration {

    /** Reported as the samples of the graphics' buffer format. */
    public int numSamples = 0;

    /** Keeps the screen on while the game view is shown. */
    public boolean useWakelock = false;

    /** Not read: the stand-in's sounds are silent. */
    public int maxSimultaneousSounds = 16;

    /** Not read: the stand-in never hides the system bars. */
    public boolean useImmersiveMode = false;
}
