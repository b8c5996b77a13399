// Stand-in for the token lambda of Firebase Cloud Messaging: mode 2 fetches the token into the
// source.
package runnables;

import com.google.firebase.messaging.FirebaseMessaging;

import tasks.TaskSource;

public final class MessagingTask implements Runnable {
    public final FirebaseMessaging messaging;
    public final int mode;
    public final TaskSource source;

    public MessagingTask(FirebaseMessaging messaging, int mode, TaskSource source) {
        this.messaging = messaging;
        this.mode = mode;
        this.source = source;
    }

    @Override
    public void run() {
        try {
            source.task.setResult(messaging.blockingGetToken());
        } catch (Exception ex) {
            source.task.setException(ex);
        }
    }
}
