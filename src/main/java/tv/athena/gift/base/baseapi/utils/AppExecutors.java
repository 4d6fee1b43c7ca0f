package tv.athena.gift.base.baseapi.utils;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The gift SDK's threads: one executor that decodes transport data in order, and a worker pool
 * for cache and list work.
 */
public class AppExecutors {
    private static final AppExecutors INSTANCE = new AppExecutors();

    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "gift-sdk-io");
        t.setDaemon(true);
        return t;
    });
    private final ExecutorService worker = Executors.newFixedThreadPool(2, r -> {
        Thread t = new Thread(r, "gift-sdk-worker");
        t.setDaemon(true);
        return t;
    });

    public static AppExecutors getInstance() {
        return INSTANCE;
    }

    public Executor getExecutor() {
        return executor;
    }

    public Executor getWorker() {
        return worker;
    }
}
