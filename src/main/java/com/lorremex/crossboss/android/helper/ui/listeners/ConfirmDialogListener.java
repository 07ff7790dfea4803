/*
 * Callbacks for a dialog's confirm and decline choices; each receives the Dialog.
 */
package com.lorremex.crossboss.android.helper.ui.listeners;

import android.app.Dialog;

public interface ConfirmDialogListener {

    void ok(Dialog dialog);

    void no(Dialog dialog);
}
