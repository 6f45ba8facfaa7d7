/*
 * One shared Executor backed by a cached thread pool, which reuses idle threads and creates new
 * ones when all are busy, so tasks never wait behind one another.
 */
package cn.pelnevik.www.covermedia.core;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackgroundExecutor implements Executor {
    private static final BackgroundExecutor INSTANCE = new BackgroundExecutor();
    private final ExecutorService pool = Executors.newCachedThreadPool();

    /**
     * Private so the single INSTANCE owns the only pool.
     */
    private BackgroundExecutor() {
    }

    public static BackgroundExecutor getInstance() {
        return INSTANCE;
    }

    @Override
    public void execute(Runnable runnable) {
        pool.execute(runnable);
    }
}
