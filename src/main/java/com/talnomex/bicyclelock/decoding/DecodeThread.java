/*
 * Runs a worker thread with its own message looper that hosts a CaptureHandler built from decode
 * hints. The constructor assembles the hints, and run creates the handler and then loops.
 * getHandler blocks its caller on a one-count latch until run has published the handler, so it
 * must be called only after start, or it waits forever.
 */
package com.talnomex.bicyclelock.decoding;

import android.os.Handler;
import android.os.Looper;

import com.google.zxing.DecodeHintType;
import com.google.zxing.ResultPointCallback;
import com.talnomex.bicyclelock.activity.CaptureActivity;

import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

final class DecodeThread extends Thread
{
    private final CaptureActivity activity;
    private final Hashtable hints;
    private Handler handler;
    /**
     * Counted down once in run, after the handler is assigned. This also makes that write visible
     * to any thread that returns from await.
     */
    private final CountDownLatch latch;

    /**
     * A null or empty decodeFormats means all one-dimensional, QR and Data Matrix formats. The
     * character set hint is set only when characterSet is non-null.
     */
    DecodeThread(CaptureActivity activity, Vector decodeFormats, String characterSet, ResultPointCallback callback)
    {
        this.activity = activity;
        latch = new CountDownLatch(1);
        hints = new Hashtable(3);
        if(decodeFormats == null || decodeFormats.isEmpty())
        {
            decodeFormats = new Vector();
            decodeFormats.addAll(DecodeFormats.ONE_D_FORMATS);
            decodeFormats.addAll(DecodeFormats.QR_FORMATS);
            decodeFormats.addAll(DecodeFormats.DATA_MATRIX_FORMATS);
        }
        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        if(characterSet != null)
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        // Hashtable rejects null values, so a null callback makes this constructor throw
        // NullPointerException.
        hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, callback);
    }

    Handler getHandler()
    {
        try
        {
            latch.await();
        }
        catch(InterruptedException e) { }
        return handler;
    }

    public void run()
    {
        // The looper must exist on this thread before the handler is created. loop then blocks
        // here, dispatching messages until that looper quits.
        Looper.prepare();
        handler = new CaptureHandler(activity, hints);
        latch.countDown();
        Looper.loop();
    }
}
