/*
 * Wraps a system AlertDialog with a fixed title and an icon chosen by DialogType. create posts the
 * show to the main looper before returning, so the chained setters fill in the message,
 * cancelability and buttons before the posted show runs. isShowing stays false until the main
 * looper has run that post.
 */
package com.calvira.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

/**
 * Builds and shows a system AlertDialog. Callers only chain setters after create, so the dialog is
 * shown on the main looper's next turn, after the chain has set the message and the buttons.
 * Call create on the main thread.
 */
public class DialogBuilder {

    public enum DialogType {
        /** A notice with one button. */
        CONFIRM,
        /** A warning that offers a choice; it carries the alert icon. */
        ALERT
    }

    private final AlertDialog dialog;

    /**
     * The dialog is created at once so that the setters can change it before it is shown.
     */
    private DialogBuilder(Activity activity, DialogType type) {
        dialog = new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setIcon(type == DialogType.ALERT ? android.R.drawable.ic_dialog_alert : android.R.drawable.ic_dialog_info)
                .create();
    }

    public static DialogBuilder create(Activity activity, DialogType type) {
        final DialogBuilder builder = new DialogBuilder(activity, type);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The captured activity is checked at show time, so a dialog whose activity has
                // started finishing by then is never shown.
                if (!activity.isFinishing()) {
                    builder.dialog.show();
                }
            }
        });
        return builder;
    }

    public DialogBuilder setMessage(String message) {
        dialog.setMessage(message);
        return this;
    }

    public DialogBuilder setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public DialogBuilder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, text, listener);
        return this;
    }

    public DialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, text, listener);
        return this;
    }

    /**
     * The single button of a CONFIRM dialog.
     */
    public DialogBuilder setButton(String text, DialogInterface.OnClickListener listener) {
        // Uses the positive slot, so calling both setButton and setPositiveButton keeps only the
        // later one.
        return setPositiveButton(text, listener);
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }
}
