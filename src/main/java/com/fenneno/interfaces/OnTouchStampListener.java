/*
 * Single-method callback that hands a StampTouchInfo to its implementer.
 */
package com.fenneno.interfaces;

import com.fenneno.model.StampTouchInfo;

public interface OnTouchStampListener {
    void onTouchStamp(StampTouchInfo touchInfo);
}
