// Stand-in for the KJFrame library's KJAsyncTask: runs work on a background thread pool.
package org.kymjs.kjframe.http;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class KJAsyncTask {
    private static final ExecutorService POOL = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "KJAsyncTask");
            thread.setDaemon(true);
            return thread;
        }
    });

    private KJAsyncTask() {
    }

    public static void execute(Runnable task) {
        POOL.execute(task);
    }
}
