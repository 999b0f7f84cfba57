/*
 * Finishes the given activity when a dialog is cancelled, when any of its buttons is clicked, or
 * when it is run as a task; all three paths end in run, which calls finish.
 */
package com.talnomex.bicyclelock.decoding;

import android.app.Activity;
import android.content.DialogInterface;

public final class FinishListener
    implements DialogInterface.OnCancelListener, DialogInterface.OnClickListener, Runnable
{

    private final Activity activity;

    public FinishListener(Activity activity)
    {
        this.activity = activity;
    }

    public void onCancel(DialogInterface dialog)
    {
        run();
    }

    public void onClick(DialogInterface dialog, int which)
    {
        run();
    }

    public void run()
    {
        activity.finish();
    }
}
