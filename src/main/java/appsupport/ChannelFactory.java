/*
 * Makes a high-importance notification channel whose id is also its visible name.
 */
package appsupport;

import android.app.NotificationChannel;
import android.app.NotificationManager;

public final class ChannelFactory {
    public static NotificationChannel createChannel(String id) {
        return new NotificationChannel(id, id, NotificationManager.IMPORTANCE_HIGH);
    }
}
