/*
 * Runs tasks in the background while letting only one task per key run at a time. Each key lazily
 * gets a fair single-permit semaphore, so tasks with the same key run in the order they reach
 * acquire, and tasks with different keys run in parallel.
 */
package utils;

import android.os.AsyncTask;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Semaphore;

public class SemaphoreRunner {
    private static SemaphoreRunner _instance;
    private Map<String, Semaphore> semaphoreMap = new HashMap<>();


    public static SemaphoreRunner getInstance() {
        if (_instance == null) {
            _instance = new SemaphoreRunner();
        }
        return _instance;
    }

    /**
     * Synchronized so two threads asking for a new key cannot create two semaphores for it.
     */
    public synchronized Semaphore getForKey(String key) {
        Semaphore semaphore = semaphoreMap.get(key);
        if (semaphore == null) {
            return createForKey(key);
        }
        return semaphore;
    }

    private Semaphore createForKey(String key) {
        Semaphore semaphore = new Semaphore(1, true);
        semaphoreMap.put(key, semaphore);
        return semaphore;
    }

    public void runSync(String key, SemaphoreRunnable runnable) {
        AsyncTask.execute(() -> {
            Semaphore semaphore = getForKey(key);
            try {
                semaphore.acquire();
                runnable.run();
            } catch (Exception e) {
               runnable.failed(e);
            }
            // Released after both success and failure, so an exception does not block the key.
            semaphore.release();
        });
    }

    public interface SemaphoreRunnable {
        Object run();
        void failed(Exception e);
    }
}
