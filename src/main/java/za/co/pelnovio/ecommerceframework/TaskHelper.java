package za.co.pelnovio.ecommerceframework;

import android.os.AsyncTask;

/**
 * Runs tasks on the shared pool, so they run side by side rather than one after another.
 */
public final class TaskHelper {

    private TaskHelper() {
    }

    public static void execute(AsyncTask<Void, ?, ?> task) {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
