/*
 * Single-method, no-argument callback run when something is cancelled.
 */
package com.lorremex.crossboss.listeners;

public interface CancelListener {

	void onCancel();

}
