package com.quavovel.concurrency;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/**
 * 线程池
 * <p>
 * ioExecutor() runs blocking work (files, ffmpeg, uploads). workScheduler() is the Rx scheduler
 * the use cases subscribe on. Both run on DefaultWorkExecutor pools, but the use-case pool is
 * never handed out, so a caller that shuts down the io pool does not stop the use cases.
 * executeOnUiThread() runs a task on the main thread.
 * <p>
 * The pool threads are daemon threads: they never keep the process (or a test JVM) alive.
 */
public final class Executors {

    private static ExecutorService ioExecutor;
    private static ExecutorService workExecutor;
    private static Scheduler workScheduler;
    private static Handler mainHandler;

    private Executors() {
    }

    /**
     * The shared pool for blocking work. A pool that a caller has shut down is replaced by a new
     * one on the next call.
     */
    public static synchronized ExecutorService ioExecutor() {
        if (ioExecutor == null || ioExecutor.isShutdown()) {
            ioExecutor = newExecutor("quavovel-io-");
        }
        return ioExecutor;
    }

    /**
     * Rx scheduler backed by the use-case pool.
     */
    public static synchronized Scheduler workScheduler() {
        if (workScheduler == null) {
            workExecutor = newExecutor("quavovel-work-");
            workScheduler = Schedulers.from(workExecutor);
        }
        return workScheduler;
    }

    /**
     * Runs the task right away when called on the main thread, otherwise posts it there.
     */
    public static void executeOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            getMainHandler().post(runnable);
        }
    }

    private static synchronized Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    private static ExecutorService newExecutor(final String namePrefix) {
        DefaultWorkExecutor executor = new DefaultWorkExecutor();
        executor.setThreadFactory(new ThreadFactory() {
            private final AtomicInteger count = new AtomicInteger(1);

            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, namePrefix + count.getAndIncrement());
                thread.setDaemon(true);
                return thread;
            }
        });
        return executor;
    }
}
