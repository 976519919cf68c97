/*
 * Sorts TaskInfo by getMem in descending order by passing the arguments to Long.compare swapped,
 * which avoids the overflow a subtraction could hit; equal memory compares as 0.
 */
package com.zenvetia.androidmanager.process;

import java.util.Comparator;

/**
 * Orders processes by memory, largest first.
 */
public class AppShort implements Comparator<TaskInfo> {
    @Override
    public int compare(TaskInfo first, TaskInfo second) {
        return Long.compare(second.getMem(), first.getMem());
    }
}
