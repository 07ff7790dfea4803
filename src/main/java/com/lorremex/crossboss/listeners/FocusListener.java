/*
 * Callback told which object, typed only as Object, has gained focus.
 */
package com.lorremex.crossboss.listeners;

public interface FocusListener {

    void targetHasFocus(Object target);

}
