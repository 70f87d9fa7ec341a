/*
 * Plain Dialog base that applies the platform's translucent no-title theme and keeps its
 * construction context for subclasses.
 */
package com.calvira.sdk;

import android.app.Dialog;
import android.content.Context;

/**
 * Base of the SDK's plain dialogs: no title and a translucent window, so the layout a subclass
 * sets in onCreate draws its own panel.
 */
public class BaseDialog extends Dialog {

    protected Context context;

    public BaseDialog(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.context = context;
    }
}
