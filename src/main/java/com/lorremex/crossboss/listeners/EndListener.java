/*
 * Functional callback with no arguments, so a lambda can serve as one.
 */
package com.lorremex.crossboss.listeners;

@FunctionalInterface
public interface EndListener {

    void onEnd();

}
