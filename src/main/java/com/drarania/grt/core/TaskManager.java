/*
 * Gates Runnables behind named keys. A key's list fills until runTasks opens it; an opened key
 * stays open for the life of the process.
 */
package com.drarania.grt.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Tasks wait under a key until runTasks opens it; a task added to an opened key runs at once.
 */
public class TaskManager {

    private static final TaskManager sInstance = new TaskManager();

    private final Map<String, List<Runnable>> tasks = new HashMap<>();
    private final Set<String> openKeys = new HashSet<>();

    public static TaskManager getInstance() {
        return sInstance;
    }

    public void addTask(String key, Runnable task) {
        synchronized (this) {
            if (!openKeys.contains(key)) {
                List<Runnable> list = tasks.get(key);
                if (list == null) {
                    list = new ArrayList<>();
                    tasks.put(key, list);
                }
                list.add(task);
                return;
            }
        }
        // Runs outside the lock, on the caller's thread, so a task may call back into this manager
        // without deadlocking.
        task.run();
    }

    public void runTasks(String key) {
        List<Runnable> list;
        synchronized (this) {
            // Opening the key and taking its list happen under one lock, so a task added
            // concurrently either lands in the drained list or runs directly, never both and never
            // neither.
            openKeys.add(key);
            list = tasks.remove(key);
        }
        if (list != null) {
            for (Runnable task : list) {
                task.run();
            }
        }
    }
}
