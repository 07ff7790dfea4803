/*
 * One-method callback that receives the Dialog for a confirm action.
 */
package com.lorremex.crossboss.android.helper.ui.listeners;

import android.app.Dialog;

public interface DialogOkListener {

    void ok(Dialog dialog);
}
