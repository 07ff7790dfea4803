/*
 * No-argument callback invoked when loading completes.
 */
package com.lorremex.crossboss.listeners;

public interface OnLoadCompletedListener {

    void onLoadComplete();

}
