/*
 * Single-method callback: runClick takes nothing and returns nothing.
 */
package com.zenvetia.androidmanager.utility;

/**
 * An action that MainActivity.actionItemClicked runs once its ad step is over.
 */
public interface ActionClickItem {
    void runClick();
}
