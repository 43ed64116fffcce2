package com.mivorio.dev518376.app530752;

/**
 * Receives a value chosen by the user, such as the position of a tapped grid cell.
 */
public interface ValueCallback {
    void onValueChanged(int value);
}
