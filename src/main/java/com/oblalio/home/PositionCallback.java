/*
 * Callback with one method that receives a task count and an offset.
 */
package com.oblalio.home;

public interface PositionCallback {
    
    public void onPositionChanged(int newTaskCounts, int offset);
}
