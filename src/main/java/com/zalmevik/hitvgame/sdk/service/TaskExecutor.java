package com.zalmevik.hitvgame.sdk.service;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The pay SDK's one background thread: tasks run there one after another.
 */
public class TaskExecutor {

    private static final TaskExecutor instance = new TaskExecutor();

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static TaskExecutor getInstance() {
        return instance;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
