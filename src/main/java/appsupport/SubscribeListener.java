/*
 * Logs under the azandroid tag whether a subscription task succeeded, adding the exception message
 * when it failed.
 */
package appsupport;

import android.util.Log;

import java.util.function.Consumer;

import tasks.PendingTask;

public final class SubscribeListener implements Consumer<PendingTask> {
    @Override
    public final void accept(PendingTask task) {
        Log.d("azandroid", task.exception == null ? "Subscribed" : "Subscribe failed: " + task.exception.getMessage());
    }
}
