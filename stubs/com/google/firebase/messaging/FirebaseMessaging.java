// Stand-in for Firebase Cloud Messaging's client: the push servers can't be had, so it issues
// this install a unique token itself and records the topics it subscribes to.
package com.google.firebase.messaging;

import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

import tasks.PendingTask;

public final class FirebaseMessaging {
    private static final Pattern TOPIC_NAME = Pattern.compile("[a-zA-Z0-9-_.~%]{1,900}");
    private static FirebaseMessaging instance;

    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final PendingTask topicsSubscriberTask = new PendingTask();
    public final Set<String> topics = new TreeSet<>();
    public boolean autoInitEnabled;
    private String token;

    private FirebaseMessaging() {
        // The topics are kept by this instance itself
        topicsSubscriberTask.setResult(this);
    }

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    public void enableAutoInit() {
        autoInitEnabled = true;
    }

    public synchronized String blockingGetToken() {
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
        }
        return token;
    }

    public synchronized void subscribe(String topic) {
        if (topic == null || !TOPIC_NAME.matcher(topic).matches()) {
            throw new IllegalArgumentException("Invalid topic name: " + topic);
        }
        topics.add(topic);
    }
}
