/*
 * Names three scan states, PREVIEW, SUCCESS and DONE, with no data or behavior of their own.
 */
package com.talnomex.bicyclelock.decoding;

enum ScanState
{
    PREVIEW, SUCCESS, DONE;
}
