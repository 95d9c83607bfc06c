/*
 * Callbacks that a long job makes when it starts and when it ends.
 */
package com.talvetor.listener;

/**
 * Told when a long process, such as applying a filter, starts and ends.
 */
public interface ProcessListener {
    void onProcessStart();

    void onProcessEnd();
}
