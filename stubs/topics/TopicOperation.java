// Stand-in for the topic lambda of Firebase Cloud Messaging: mode 1 subscribes the subscriber it is
// applied to.
package topics;

import com.google.firebase.messaging.FirebaseMessaging;

public final class TopicOperation {
    public final int mode;
    public final String topic;

    public TopicOperation(int mode, String topic) {
        this.mode = mode;
        this.topic = topic;
    }

    public Object apply(Object subscriber) {
        ((FirebaseMessaging) subscriber).subscribe(topic);
        return null;
    }
}
