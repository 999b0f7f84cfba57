/*
 * Builds the fixed barcode format groups once, when the class loads. There are four retail product
 * symbologies, a one-dimensional group holding those four plus four more, and one-entry QR Code
 * and Data Matrix groups. The vectors are package-visible and mutable, so a change made through
 * one is seen by every later reader.
 */
package com.talnomex.bicyclelock.decoding;

import com.google.zxing.BarcodeFormat;

import java.util.Vector;
import java.util.regex.Pattern;

final class DecodeFormats
{
    private static final Pattern COMMA_PATTERN;
    static final Vector ONE_D_FORMATS;
    static final Vector PRODUCT_FORMATS;
    static final Vector QR_FORMATS;
    static final Vector DATA_MATRIX_FORMATS;

    static 
    {
        COMMA_PATTERN = Pattern.compile(",");

        PRODUCT_FORMATS = new Vector(5);
        PRODUCT_FORMATS.add(BarcodeFormat.UPC_A);
        PRODUCT_FORMATS.add(BarcodeFormat.UPC_E);
        PRODUCT_FORMATS.add(BarcodeFormat.EAN_13);
        PRODUCT_FORMATS.add(BarcodeFormat.EAN_8);
        // Capacity is 4 plus the product group's size, which comes to 8: the four product formats
        // copied in plus the four added below.
        ONE_D_FORMATS = new Vector(4 + PRODUCT_FORMATS.size());
        ONE_D_FORMATS.addAll(PRODUCT_FORMATS);
        ONE_D_FORMATS.add(BarcodeFormat.CODE_39);
        ONE_D_FORMATS.add(BarcodeFormat.CODE_93);
        ONE_D_FORMATS.add(BarcodeFormat.CODE_128);
        ONE_D_FORMATS.add(BarcodeFormat.ITF);
        QR_FORMATS = new Vector(1);
        QR_FORMATS.add(BarcodeFormat.QR_CODE);
        DATA_MATRIX_FORMATS = new Vector(1);
        DATA_MATRIX_FORMATS.add(BarcodeFormat.DATA_MATRIX);
    }
}
