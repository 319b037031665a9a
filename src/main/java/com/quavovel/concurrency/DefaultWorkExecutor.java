/*
 * Thread pool sized from the processor count, with CPU+1 core threads, at most 2·CPU+1 threads and
 * an unbounded queue; for example, 4 processors give 5 core and 9 maximum threads.
 */
package com.quavovel.concurrency;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DefaultWorkExecutor extends ThreadPoolExecutor {

    private static final int CPU_SIZE=Runtime.getRuntime().availableProcessors();
    private static final int CORE_SIZE=CPU_SIZE+1;
    private static final int MAX_SIZE=CPU_SIZE*2+1;
    private static final long KEEP_ALIVE_TIME=1;

    public DefaultWorkExecutor() {
        // With an unbounded LinkedBlockingQueue, ThreadPoolExecutor queues tasks once the core
        // threads are busy and does not grow beyond CORE_SIZE. The 1 ms keep-alive applies only to
        // threads above the core count.
        this(CORE_SIZE, MAX_SIZE, KEEP_ALIVE_TIME, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>());
    }

    private DefaultWorkExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);
    }
}
