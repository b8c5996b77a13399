/*
 * Drives the app through Robolectric from text commands and reports what changed as event lines.
 * run turns each command into the Android call a device would make. settle then drains the main
 * looper and the messaging executor and compares each observable with what was last reported: page
 * loads, dialogs, toasts, notifications, started activities, clipboard, topics, progress and
 * finishing. That way each change appears once. The private fields hold the last reported state,
 * and launch must come before run because run reads activity.
 */
package com.welmeza.qhbentre;

// The app's host, not a test: Robolectric plays Android, the page in the WebView and the push
// service. It launches MainActivity as the launcher does, reads the README's commands from
// standard input and prints, after each, what the app did.

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class AppHost {
    /**
     * Runs start as a JUnit test, so the Robolectric runner sets up Android first; failures print
     * their traces, and the exit code is 0 only on success.
     */
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(AppHost.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        launch().forEach(System.out::println);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        // Takes one command per line until input ends; an exception from a command prints as an
        // error line and the loop carries on.
        for (String line; (line = in.readLine()) != null; ) {
            try {
                run(line.trim()).forEach(System.out::println);
            } catch (Exception ex) {
                System.out.println("error " + ex);
            }
        }
    }

    /** The WebView as a device runs it (robolectric.properties names it): it starts each page load. */
    @Implements(WebView.class)
    public static class HostWebView extends ShadowWebView {
        /**
         * Static because Robolectric, not this host, creates the shadow; launch clears it and
         * settle drains it into load events.
         */
        static final List<String> loads = new ArrayList<>();
        @RealObject WebView view;

        @Implementation
        @Override
        protected void loadUrl(String url) {
            super.loadUrl(url);
            loads.add(url);
            // javascript: URLs run script in the current page instead of starting one, so only
            // other loads reach onPageStarted, as on a device.
            if (!url.startsWith("javascript:") && getWebViewClient() != null) {
                getWebViewClient().onPageStarted(view, url, null);
            }
        }
    }

    /** The WebView provider's reading of a chooser result: the picked files, or null. */
    @Implements(WebChromeClient.FileChooserParams.class)
    public static class HostFileChooser {
        @Implementation
        protected static Uri[] parseResult(int resultCode, Intent data) {
            // A cancelled chooser yields null, which the page callback records as files null.
            if (resultCode != Activity.RESULT_OK) {
                return null;
            }
            // One Uri per ClipData item, in order; the picked command always attaches ClipData
            // when it reports RESULT_OK.
            Uri[] files = new Uri[data.getClipData().getItemCount()];
            for (int i = 0; i < files.length; i++) {
                files[i] = data.getClipData().getItemAt(i).getUri();
            }
            return files;
        }
    }

    public final Application app = RuntimeEnvironment.getApplication();
    public ActivityController<MainActivity> controller;
    public MainActivity activity;
    /**
     * Pending event lines, added by js, press, run and settle and handed out by settle.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Notifications already reported, so that settle lists each one only once.
     */
    private final List<Notification> notifications = new ArrayList<>();
    /**
     * The last permission request reported; settle compares by reference, so a new request for the
     * same permissions is still listed.
     */
    private ShadowActivity.PermissionsRequest permission;
    /**
     * The last dialog reported, which press clicks in.
     */
    private AlertDialog dialog;
    /**
     * The intent last started for a result, which picked answers.
     */
    private Intent chooser;
    /**
     * -1 matches no visibility value, so the first settle always reports the progress bar.
     */
    private int progress = -1;
    /**
     * Toast count at the last report; a different count means a new toast.
     */
    private int toasts;
    private String clipboard;
    /**
     * Comma-joined topic list at the last report; it starts empty, so the first subscription
     * shows.
     */
    private String topics = "";
    /**
     * Set once, so finishing is reported only a single time.
     */
    private boolean finishing;

    public List<String> launch() throws Exception {
        return launch("wifi");
    }

    /** Launches the app as the launcher does, on the given connection, with location on and no fix. */
    public List<String> launch(String connection) throws Exception {
        HostWebView.loads.clear();
        network(connection);
        location("on");
        // Each launch gets a fresh random ANDROID_ID of 16 hex digits, taken from the 32 hex
        // digits of a UUID, so launches do not share a device id.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, UUID.randomUUID().toString().replace("-", "").substring(0, 16));
        // setup() takes the activity through create, start, resume and visible, as the launcher
        // would.
        controller = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        activity = controller.get();
        return settle();
    }

    public List<String> run(String line) throws Exception {
        // The first word picks the command, the rest is arg, and args splits arg again on spaces;
        // for example, picked a b gives arg a b and args [a, b].
        String[] words = line.split(" ", 2);
        String arg = words.length > 1 ? words[1] : "";
        String[] args = arg.split(" ");
        WebView view = activity.webView;
        WebViewClient client = shadowOf(view).getWebViewClient();
        // page lines switch on their first two words, so page error URL picks page error with the
        // URL in args[1].
        switch (line.startsWith("page ") ? "page " + args[0] : words[0]) {
            case "js" -> js(arg);
            case "page finished" -> client.onPageFinished(view, shadowOf(view).getLastLoadedUrl());
            case "page error" -> client.onReceivedError(view, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED", args[1]);
            // Every method of the proxied request returns the parsed URL, which covers getUrl; the
            // response is a 500.
            case "page httperror" -> client.onReceivedHttpError(view, (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                            new Class<?>[] {WebResourceRequest.class}, (proxy, method, none) -> Uri.parse(args[1])),
                    new WebResourceResponse("text/html", "utf-8", 500, "Internal Server Error", Map.of(), null));
            case "link" -> client.shouldOverrideUrlLoading(view, arg);
            // The callback records whatever the chrome client hands back as a files event.
            case "choose" -> shadowOf(view).getWebChromeClient().onShowFileChooser(view,
                    files -> events.add("files " + Arrays.toString(files)), chooserParams());
            case "picked" -> {
                // Backing out of the chooser gives no result data
                Intent data = arg.equals("cancelled") ? null : new Intent();
                // Each URI becomes one ClipData item: the first creates the clip and the rest are
                // appended.
                for (int i = 0; data != null && i < args.length; i++) {
                    String uri = args[i];
                    if (data.getClipData() == null) {
                        data.setClipData(ClipData.newRawUri("files", Uri.parse(uri)));
                    } else {
                        data.getClipData().addItem(new ClipData.Item(Uri.parse(uri)));
                    }
                }
                // Answers the intent from the last choose with its request code, so a choose that
                // reported a start for result must come first.
                shadowOf(activity).receiveResult(chooser, data == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data);
            }
            case "press" -> press(arg);
            case "back" -> activity.onBackPressed();
            // The full background-and-return cycle, so onRestart and onResume both run.
            case "resume" -> controller.pause().stop().restart().start().resume();
            // Each push kind becomes one extra on the messaging intent: notification.body with the
            // text, data with 1, or token with the new token.
            case "push" -> deliver("notification.body", arg);
            case "push-data" -> deliver("data", "1");
            case "token" -> deliver("token", arg);
            case "location" -> location(arg);
            case "network" -> network(arg);
            default -> events.add("unknown command: " + line);
        }
        return settle();
    }

    /** The page calls window.Android.method(args). */
    private void js(String call) throws Exception {
        String[] words = call.split(" ", 2);
        // Arguments split on |, and the limit of -1 keeps trailing empty strings, so T|M|OK| gives
        // four with the last one empty; a call with no argument text takes no arguments.
        Object[] args = words.length > 1 ? words[1].split("\\|", -1) : new Object[0];
        Object bridge = shadowOf(activity.webView).getJavascriptInterface("Android");
        // Takes the first public @JavascriptInterface method that matches both the name and the
        // argument count; every argument is passed as a String.
        for (Method method : bridge.getClass().getMethods()) {
            if (method.getName().equals(words[0]) && method.getParameterCount() == args.length
                    && method.isAnnotationPresent(JavascriptInterface.class)) {
                method.invoke(bridge, args);
                return;
            }
        }
        events.add("no such method: " + call);
    }

    private void press(String label) {
        for (Button button : buttons(dialog)) {
            // Clicks only in the dialog that settle last reported, and only while it is showing.
            if (dialog.isShowing() && button.getText().toString().equals(label)) {
                button.performClick();
                return;
            }
        }
        events.add("no button: " + label);
    }

    private static List<Button> buttons(AlertDialog dialog) {
        List<Button> buttons = new ArrayList<>();
        // BUTTON_POSITIVE is -1, NEGATIVE -2 and NEUTRAL -3, so counting down lists positive,
        // negative, neutral; hidden or absent buttons, and a null dialog, add nothing.
        for (int which = AlertDialog.BUTTON_POSITIVE; dialog != null && which >= AlertDialog.BUTTON_NEUTRAL; which--) {
            Button button = dialog.getButton(which);
            if (button != null && button.getVisibility() == View.VISIBLE) {
                buttons.add(button);
            }
        }
        return buttons;
    }

    /** The push service hands its message to the app's MESSAGING_EVENT service. */
    private void deliver(String key, String value) throws Exception {
        // The messaging action is restricted to this package, so only the app's own handler
        // matches.
        Intent intent = new Intent(FirebaseMessagingService.ACTION).setPackage(app.getPackageName()).putExtra(key, value);
        // The service class comes from the manifest through the package manager, and the first
        // match is taken.
        String name = app.getPackageManager().queryIntentServices(intent, 0).get(0).serviceInfo.name;
        // create and then startCommand hand the intent over as the system would.
        Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create().startCommand(0, 1);
    }

    private void location(String fix) {
        ShadowLocationManager locations = shadowOf(app.getSystemService(LocationManager.class));
        // Any value other than off, including a fix, turns location on.
        locations.setLocationEnabled(!fix.equals("off"));
        String[] latLng = fix.split(" ");
        // Only a latitude and longitude pair sets a GPS fix, stamped with the current time; on
        // leaves the last known location as it was.
        if (latLng.length == 2) {
            Location location = new Location(LocationManager.GPS_PROVIDER);
            location.setLatitude(Double.parseDouble(latLng[0]));
            location.setLongitude(Double.parseDouble(latLng[1]));
            location.setTime(System.currentTimeMillis());
            locations.simulateLocation(location);
        }
    }

    private void network(String kind) {
        ShadowConnectivityManager connectivity = shadowOf(app.getSystemService(ConnectivityManager.class));
        // Each call starts from no networks, so switching from vpn to wifi drops the VPN.
        connectivity.clearAllNetworks();
        // off leaves no active network; wifi and vpn both report a connected Wi-Fi as the active
        // one.
        connectivity.setActiveNetworkInfo(kind.equals("off") ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // vpn adds a second network, with id 2 and type VPN, that carries TRANSPORT_VPN alongside
        // the Wi-Fi.
        if (kind.equals("vpn")) {
            Network vpn = ShadowNetwork.newInstance(2);
            connectivity.addNetwork(vpn, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_VPN, 0, true, NetworkInfo.State.CONNECTED));
            NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
            shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_VPN);
            connectivity.setNetworkCapabilities(vpn, capabilities);
        }
    }

    private static WebChromeClient.FileChooserParams chooserParams() {
        // Asks for multiple files of any type, with an ACTION_GET_CONTENT intent.
        return new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN_MULTIPLE; }
            public String[] getAcceptTypes() { return new String[] {"*/*"}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).setType("*/*"); }
        };
    }

    /** Runs the main looper and the background work until idle, then lists what changed. */
    private List<String> settle() throws Exception {
        // Three rounds let work pass back and forth between the main looper and the messaging
        // executor; each round idles the looper and then waits for an empty task submitted to the
        // executor.
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            FirebaseMessaging.getInstance().executor.submit(() -> { }).get();
        }
        // A last idle runs whatever the final background step posted.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Compared by reference, so only a request not yet reported is listed.
        if (request != null && request != permission) {
            permission = request;
            events.add("permission " + String.join(",", request.requestedPermissions));
        }
        // Every load since the last settle, in order, after which the list is cleared.
        HostWebView.loads.forEach(url -> events.add("load " + url));
        HostWebView.loads.clear();
        if (activity.progressBar.getVisibility() != progress) {
            progress = activity.progressBar.getVisibility();
            events.add("progress " + (progress == View.VISIBLE ? "visible" : "gone"));
        }
        AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
        // Only a new dialog that is showing is listed; its line is the title, the message and the
        // visible button labels, separated by |.
        if (latest != null && latest != dialog && latest.isShowing()) {
            dialog = latest;
            String line = "dialog " + shadowOf(latest).getTitle() + " | " + shadowOf(latest).getMessage();
            for (Button button : buttons(latest)) {
                line += " | " + button.getText();
            }
            events.add(line);
        }
        // Counts are compared, so two toasts in one step report only the latest text.
        if (ShadowToast.shownToastCount() != toasts) {
            toasts = ShadowToast.shownToastCount();
            events.add("toast " + ShadowToast.getTextOfLatestToast());
        }
        for (Notification notification : shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications()) {
            if (!notifications.contains(notification)) {
                notifications.add(notification);
                // Action titles are joined with commas, as in Cancel, OK.
                String actions = String.join(", ", Arrays.stream(notification.actions).map(action -> action.title).toList());
                events.add("notification " + notification.extras.getCharSequence(Notification.EXTRA_TITLE) + " | "
                        + notification.extras.getCharSequence(Notification.EXTRA_TEXT) + " | " + actions);
            }
        }
        // Every start since the last settle is listed. A request code of 0 or more marks a start
        // for result, whose intent becomes the one picked answers; a negative code is a plain
        // start, such as a VIEW link.
        for (ShadowActivity.IntentForResult started; (started = shadowOf(activity).getNextStartedActivityForResult()) != null; ) {
            // The permission dialog is shown as the permission line
            if (!"android.content.pm.action.REQUEST_PERMISSIONS".equals(started.intent.getAction())) {
                String data = started.intent.getDataString();
                chooser = started.requestCode >= 0 ? started.intent : chooser;
                events.add("started " + started.intent.getAction() + (data == null ? "" : " " + data)
                        + (started.requestCode >= 0 ? " for result " + started.requestCode : ""));
            }
        }
        // The first clip item's text is listed only when it differs from the last one reported.
        ClipData clip = app.getSystemService(ClipboardManager.class).getPrimaryClip();
        if (clip != null && !clip.getItemAt(0).getText().toString().equals(clipboard)) {
            clipboard = clip.getItemAt(0).getText().toString();
            events.add("clipboard " + clipboard);
        }
        // The messaging instance's topics, joined with commas, for example quyhoach_vi.
        String subscribed = String.join(",", FirebaseMessaging.getInstance().topics);
        if (!subscribed.equals(topics)) {
            topics = subscribed;
            events.add("topics " + subscribed);
        }
        if (activity.isFinishing() && !finishing) {
            finishing = true;
            events.add("finishing");
        }
        // A copy is returned before clearing, so the caller keeps its list.
        List<String> done = new ArrayList<>(events);
        events.clear();
        return done;
    }
}
