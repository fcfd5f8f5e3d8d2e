/*
 * Keeps one process-wide instance holding the set of marked keys and the tasks queued for each
 * unmarked key. Both change only inside synchronized(this). Tasks run on the thread that calls
 * dealTask or markTaskCanDeal, after the lock is released, so a task may call back into this class
 * without blocking on it.
 */
package com.minovex.abtest.business;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Tasks that wait for a key: dealTask runs a task at once when its key was marked, else keeps it
 * until markTaskCanDeal runs it.
 */
public class RelyTaskManager {

    private static final RelyTaskManager instance = new RelyTaskManager();

    private final Set<String> canDealKeys = new HashSet<>();
    private final Map<String, List<Runnable>> tasks = new HashMap<>();

    public static RelyTaskManager get() {
        return instance;
    }

    public void dealTask(String key, Runnable task) {
        synchronized (this) {
            if (!canDealKeys.contains(key)) {
                List<Runnable> list = tasks.get(key);
                if (list == null) {
                    list = new ArrayList<>();
                    tasks.put(key, list);
                }
                list.add(task);
                return;
            }
        }
        // Reached only when the key is already marked. The task runs outside the lock.
        task.run();
    }

    public void markTaskCanDeal(String key) {
        List<Runnable> list;
        synchronized (this) {
            canDealKeys.add(key);
            // Removing the list while holding the lock hands each queued task to exactly one
            // caller. Marking a key a second time finds no list and runs nothing.
            list = tasks.remove(key);
        }
        if (list != null) {
            for (Runnable task : list) {
                task.run();
            }
        }
    }
}
