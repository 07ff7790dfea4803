/*
 * No-argument callback invoked when something starts.
 */
package com.lorremex.crossboss.listeners;

public interface StartListener {

    void onStart();

}
