/*
 * Checks the decode hints that DecodeThread builds in its constructor, read back from its private
 * hints field. With no formats given, it falls back to a ten-format set that covers
 * one-dimensional, QR and Data Matrix codes, and it sets no character set. Formats and a character
 * set that are passed in are stored as given. The ViewfinderView is passed as the result point
 * callback and must come back unchanged under its hint key.
 */
package com.talnomex.bicyclelock.decoding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.ResultPointCallback;
import com.talnomex.bicyclelock.view.ViewfinderView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;

@RunWith(RobolectricTestRunner.class)
public class DecodeThreadTest {

    /**
     * Reads the private hints field by reflection, so renaming that field in DecodeThread makes
     * these tests fail with NoSuchFieldException.
     */
    private static Hashtable hintsOf(DecodeThread thread) throws ReflectiveOperationException {
        Field hints = DecodeThread.class.getDeclaredField("hints");
        hints.setAccessible(true);
        return (Hashtable) hints.get(thread);
    }

    @Test
    public void withoutFormatsItReadsOneDimensionalQrAndDataMatrixCodes() throws Exception {
        ResultPointCallback callback = new ViewfinderView(RuntimeEnvironment.getApplication(), null);
        // Null and an empty vector must both count as "no formats" and get the same default set.
        for (Vector none : new Vector[] {null, new Vector()}) {
            Hashtable hints = hintsOf(new DecodeThread(null, none, null, callback));
            Vector formats = (Vector) hints.get(DecodeHintType.POSSIBLE_FORMATS);
            // The default holds ten formats, and four of them are spot-checked below.
            assertEquals(10, formats.size());
            assertTrue(formats.containsAll(Arrays.asList(BarcodeFormat.EAN_13, BarcodeFormat.CODE_128,
                    BarcodeFormat.QR_CODE, BarcodeFormat.DATA_MATRIX)));
            assertFalse(hints.containsKey(DecodeHintType.CHARACTER_SET));
            assertSame(callback, hints.get(DecodeHintType.NEED_RESULT_POINT_CALLBACK));
        }
    }

    @Test
    public void givenFormatsAndCharacterSetAreKept() throws Exception {
        Vector qr = new Vector(DecodeFormats.QR_FORMATS);
        Hashtable hints = hintsOf(new DecodeThread(null, qr, "UTF-8",
                new ViewfinderView(RuntimeEnvironment.getApplication(), null)));
        // assertSame requires the very vector that was passed in to be stored.
        assertSame(qr, hints.get(DecodeHintType.POSSIBLE_FORMATS));
        assertEquals("UTF-8", hints.get(DecodeHintType.CHARACTER_SET));
    }
}
