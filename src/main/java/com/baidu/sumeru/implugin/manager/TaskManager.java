package com.baidu.sumeru.implugin.manager;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs background tasks one after another on a worker thread of its own.
 */
public class TaskManager {

    private static TaskManager sInstance;

    /** A daemon thread, so pending tasks never keep the process alive. */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "TaskManager");
            thread.setDaemon(true);
            return thread;
        }
    });

    /**
     * The shared manager; the context is not kept.
     */
    public static synchronized TaskManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TaskManager();
        }
        return sInstance;
    }

    /**
     * Queues the task; it runs after the tasks queued before it.
     */
    public void addTaskRequest(Runnable task) {
        mExecutor.execute(task);
    }
}
