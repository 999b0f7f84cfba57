/*
 * Adds nothing to AlertDialog.Builder, so its dialogs behave exactly like that builder's.
 */
package com.talnomex.bicyclelock.view;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Builds the app's message dialogs.
 */
public class MessageDialogBuilder extends AlertDialog.Builder {

    public MessageDialogBuilder(Context context) {
        super(context);
    }
}
