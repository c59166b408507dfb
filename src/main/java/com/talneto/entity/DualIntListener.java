/*
 * Callback interface that delivers two int values in one call.
 */
package com.talneto.entity;

public interface DualIntListener {
    void onDualInt(int first, int second);
}
