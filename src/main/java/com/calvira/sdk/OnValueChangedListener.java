/*
 * Callback that receives an int's previous and new value together.
 */
package com.calvira.sdk;

public interface OnValueChangedListener {
    void onValuesChanged(int oldValue, int newValue);
}
