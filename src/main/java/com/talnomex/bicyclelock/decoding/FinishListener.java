package com.talnomex.bicyclelock.decoding;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Finishes the activity whether a dialog is cancelled, a dialog button is clicked, or this is
 * posted as a Runnable.
 */
public final class FinishListener
    implements android.content.DialogInterface.OnCancelListener, android.content.DialogInterface.OnClickListener, Runnable
{

    private final Activity activity;

    public FinishListener(Activity activity1)
    {
        activity = activity1;
    }

    public void onCancel(DialogInterface dialoginterface)
    {
        run();
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        run();
    }

    public void run()
    {
        activity.finish();
    }
}
