/*
 * Declares an empty interface with no methods, usable only as a type marker.
 */
package com.lorremex.crossboss.android.ui.activities;

public interface ReconnectApplicable {}
