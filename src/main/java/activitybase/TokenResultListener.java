/*
 * Handles the outcome of the device-token fetch: a failed task is logged under the activity's tag
 * and dropped, and a successful one's result, cast to String, goes to
 * MainActivity.saveDeviceToken.
 */
package activitybase;

import android.util.Log;

import com.welmeza.qhbentre.MainActivity;

import java.util.function.Consumer;

import tasks.PendingTask;

public final class TokenResultListener implements Consumer<PendingTask> {
    public final MainActivity activity;

    public TokenResultListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(PendingTask task) {
        if (task.exception != null) {
            Log.w(this.activity.tag, "Token fetch failed", task.exception);
            return;
        }
        this.activity.saveDeviceToken((String) task.result);
    }
}
