/*
 * Holds Runnables back until their string key is released, through one shared instance. A released
 * key stays released, so later tasks for it run at once on the caller's thread. Queued tasks run
 * in queue order on the thread that releases the key.
 */
package com.minovex.adsdk.common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Tasks that wait on a named condition: dealTask runs a task at once when its key is already
 * released, else queues it until markTaskCanDeal releases the key.
 */
public class AdRelyTaskManager {

    private static final AdRelyTaskManager instance = new AdRelyTaskManager();

    private final Set<String> released = new HashSet<>();
    private final Map<String, List<Runnable>> waiting = new HashMap<>();

    public static AdRelyTaskManager getInstance() {
        return instance;
    }

    public void dealTask(String key, Runnable task) {
        // The check and the enqueue hold the same lock as markTaskCanDeal, so no task can be
        // queued after its key's queue has been drained.
        synchronized (this) {
            if (!released.contains(key)) {
                List<Runnable> list = waiting.get(key);
                if (list == null) {
                    list = new ArrayList<>();
                    waiting.put(key, list);
                }
                list.add(task);
                return;
            }
        }
        // Runs outside the lock, so a slow task does not hold up other threads' calls.
        task.run();
    }

    public void markTaskCanDeal(String key) {
        List<Runnable> list;
        synchronized (this) {
            released.add(key);
            // Removing the list means a second release of the same key finds nothing and runs
            // nothing again.
            list = waiting.remove(key);
        }
        if (list != null) {
            // If a task throws, the rest of this list does not run, and since the list was already
            // removed they are not run later.
            for (Runnable task : list) {
                task.run();
            }
        }
    }
}
