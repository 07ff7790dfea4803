/*
 * Builds and shows the app's custom dialogs: OK and info dialogs, confirm dialogs in a normal or
 * red layout, and a button-less message dialog. It uses the activity field as the host and the
 * client field for logout; both fields are filled in by the subclass DialogHelper_. Each builder
 * checks whether the activity is finishing before creating a window and again before showing it.
 * Info dialogs cannot be cancelled and dismiss themselves before notifying the listener, while
 * confirm dialogs leave dismissal to the listener.
 */
package com.lorremex.crossboss.android.helper.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lorremex.crossboss.android.R;
import com.lorremex.crossboss.android.helper.ui.listeners.ConfirmDialogListener;
import com.lorremex.crossboss.android.helper.ui.listeners.DialogOkListener;
import com.lorremex.crossboss.android.ui.activities.InitialActivity_;
import com.lorremex.crossboss.api.CrossBossClient;
import com.lorremex.crossboss.listeners.CancelListener;
import com.lorremex.crossboss.listeners.ClickListener;

public class DialogHelper {

    /**
     * Host for every dialog, and every show path reads it, so it has to be set before any of them
     * runs.
     */
    protected Activity activity;

    protected CrossBossClient client;

    /**
     * Copies the current window attributes before widening, so only the width changes and the
     * other attributes stay as they were.
     */
    public void fullWidth(Dialog dialog) {
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        layoutParams.copyFrom(window.getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
    }

    public void showErrorDialog(String errorMessage) {
        // Shown only while the activity window has focus; an error that arrives while another
        // dialog or window holds focus is dropped rather than queued.
        if (activity.hasWindowFocus()) {
            showOkDialog(errorMessage, null);
        }
    }

    public void showOnlyOneUserDialog() {
        // On OK, the session is logged out and the initial activity is brought to the front,
        // reusing an existing instance instead of stacking a new one.
        showOkDialog(activity.getString(R.string.only_one_user), () -> {
            client.logout();
            InitialActivity_.intent(activity).flags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT).start();
        });
    }

    public void showOkDialog(String contentText, ClickListener listener) {
        // Passes no title and no button text, so the layout's default button label is used.
        showInfoDialog(null, contentText, null, listener);
    }

    /**
     * Has no button and cannot be cancelled, so the caller must keep the returned dialog and
     * dismiss it; returns null when the activity is already finishing.
     */
    public Dialog showDialog(String message) {
        if (activity.isFinishing()) {
            return null;
        }
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_alert_info);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        TextView contentText = dialog.findViewById(R.id.content_text);
        contentText.setText(message);
        // The activity may start finishing while the dialog is built; in that case the dialog is
        // returned but never shown.
        if (!activity.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    public void showInfoDialog(String contentText, String buttonText, ClickListener inviteClickListener) {
        if (activity.isFinishing()) return;

        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_alert_info);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        TextView contentTextView = dialog.findViewById(R.id.content_text);
        contentTextView.setText(contentText);

        Button button = dialog.findViewById(R.id.dialog_positive);
        // A null buttonText keeps the label defined in the layout.
        if (buttonText != null) {
            button.setText(buttonText);
        }
        // The dialog is dismissed before the listener runs, so the listener can safely open the
        // next dialog.
        button.setOnClickListener(view -> {
            dialog.dismiss();
            if (inviteClickListener != null) {
                inviteClickListener.onClick();
            }
        });
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }

    public void showInfoDialog(String titleText, String contentText, String buttonText, ClickListener inviteClickListener) {
        if (activity.isFinishing()) return;

        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_alert_info);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        TextView contentTextView = dialog.findViewById(R.id.content_text);
        contentTextView.setText(contentText);

        // The title view is shown only for non-empty text; the content then gets margins of 15 and
        // 10 pixels on the left and top to sit below the title.
        if (!TextUtils.isEmpty(titleText)) {
            TextView titleTextView = dialog.findViewById(R.id.title_text);
            titleTextView.setText(titleText);
            titleTextView.setVisibility(View.VISIBLE);

            ConstraintLayout.LayoutParams param = (ConstraintLayout.LayoutParams) contentTextView.getLayoutParams();
            param.setMargins(15, 10, 0, 0);
            contentTextView.setLayoutParams(param);
        }

        Button button = dialog.findViewById(R.id.dialog_positive);
        if (buttonText != null) {
            button.setText(buttonText);
        }

        button.setOnClickListener(view -> {
            dialog.dismiss();
            if (inviteClickListener != null) {
                inviteClickListener.onClick();
            }
        });
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }

    /**
     * The negative button only dismisses the dialog, while the positive button hands the dialog to
     * dialogOkListener without dismissing it, so that listener must close it; no cancel listener
     * is attached.
     */
    public void showConfirmDialog(String text, int okText, int noText, DialogOkListener dialogOkListener) {
        showConfirmDialog(text, okText, noText, new ConfirmDialogListener() {
            @Override
            public void ok(Dialog dialog) {
                dialogOkListener.ok(dialog);
            }

            @Override
            public void no(Dialog dialog) {
                dialog.dismiss();
            }
        }, null);
    }

    public void showConfirmDialog(String text, int yesText, int noText, ConfirmDialogListener dialogListener, CancelListener cancelListener) {
        showConfirmDialog(null, text, yesText, noText, dialogListener, cancelListener);
    }

    /**
     * A null result means the activity is finishing, so nothing is shown.
     */
    public void showConfirmDialog(String titleText, String text, int yesText, int noText, ConfirmDialogListener dialogListener, CancelListener cancelListener) {
        Dialog dialog = getDialog(titleText, text, yesText, noText, dialogListener, cancelListener, false);
        if (dialog == null) {
            return;
        }
        dialog.show();
    }

    public void showRedConfirmDialog(String titleText, String text, int yesText, int noText, ConfirmDialogListener dialogListener, CancelListener cancelListener) {
        Dialog dialog = getDialog(titleText, text, yesText, noText, dialogListener, cancelListener, true);
        if (dialog == null) {
            return;
        }
        dialog.show();
    }

    /**
     * Shared builder for both confirm variants; it does not show the dialog. The window spans the
     * full width and wraps its content height.
     */
    private Dialog getDialog(String titleText, String text, int yesText, int noText, ConfirmDialogListener dialogListener, CancelListener cancelListener, Boolean isRed) {
        if (this.activity.isFinishing()) {
            return null;
        }

        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (isRed) {
            dialog.setContentView(R.layout.layout_red_confirm_dialog);
        } else {
            dialog.setContentView(R.layout.layout_confirm_dialog);
        }
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView title = dialog.findViewById(R.id.title_text);
        // GONE rather than INVISIBLE, so a missing title takes no space in the layout.
        if (TextUtils.isEmpty(titleText)) {
            title.setVisibility(View.GONE);
        } else {
            title.setText(titleText);
        }

        TextView contentText = dialog.findViewById(R.id.content_text);
        contentText.setText(text);

        Button yesButton = dialog.findViewById(R.id.dialog_positive);
        // Neither button dismisses the dialog, so ConfirmDialogListener owns dismissal for both
        // choices.
        yesButton.setOnClickListener((view) -> dialogListener.ok(dialog));
        yesButton.setText(yesText);

        Button noButton = dialog.findViewById(R.id.dialog_negative);
        noButton.setOnClickListener((view) -> dialogListener.no(dialog));
        noButton.setText(noText);

        // setCancelable is never called here, so the dialog stays cancelable by default; back or
        // an outside tap closes it and calls cancelListener, if one was given.
        dialog.setOnCancelListener(dialogInterface -> {
            if (cancelListener != null) cancelListener.onCancel();
        });

        return (activity == null || activity.isFinishing()) ? null : dialog;
    }
}
