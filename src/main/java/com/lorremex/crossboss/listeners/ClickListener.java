/*
 * Single-method, no-argument callback run on a click.
 */
package com.lorremex.crossboss.listeners;

public interface ClickListener {

	void onClick();

}
