// Stand-in for Firebase Cloud Messaging's RemoteMessage: built from the delivered intent's extras.
package push;

import android.os.Bundle;

public final class PushMessage {
    public static final class Notification {
        public final String body;

        Notification(String body) {
            this.body = body;
        }
    }

    public final Bundle data;

    public PushMessage(Bundle data) {
        this.data = data;
    }

    // Null for a data-only message
    public Notification getNotification() {
        String body = data.getString("notification.body");
        return body == null ? null : new Notification(body);
    }
}
