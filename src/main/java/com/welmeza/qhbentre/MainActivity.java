/*
 * Hosts a WebView that loads the remote app page and connects it to the device. onCreate sets up
 * edge-to-edge bars, asks for notification and location permission, publishes itself in
 * AppState.mainActivity, configures the WebView, derives device id, language and name, loads the
 * page URL built from them, attaches the JavaScript bridge and clients, and starts the messaging
 * token request. A received token goes through saveDeviceToken, which stores it, reports it to the
 * page and subscribes to a language topic. Page calls go through evaluateJs, which posts onto the
 * WebView, so they run later and in order.
 */
package com.welmeza.qhbentre;

import coreview.ViewInsets;

import tasks.ContinuationEntry;
import tasks.PendingTask;
import tasks.TaskRunner;
import tasks.TaskRunners;
import tasks.TaskSource;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.activity.DarkModeDetector;
import androidx.activity.EdgeToEdge;
import androidx.activity.EdgeToEdgeApi21;
import androidx.activity.EdgeToEdgeApi26;
import androidx.activity.EdgeToEdgeApi28;
import androidx.activity.EdgeToEdgeApi29;
import androidx.activity.EdgeToEdgeApi30;
import androidx.activity.SystemBarStyle;

import app.webbridge.AlertClickListener;
import app.webbridge.FileChooserClient;
import app.webbridge.KeyboardPaddingListener;
import app.webbridge.LocationTracker;
import app.webbridge.MainActivityTask;
import app.webbridge.PageEventClient;
import app.webbridge.UrlLoadTask;
import app.webbridge.WebAppBridge;

import com.google.firebase.messaging.FirebaseMessaging;

import kotlin.jvm.functions.Function1;

import savedstate.DelegateStateProvider;

import activitybase.CompatActivity;
import activitybase.ContextReadyListener;
import activitybase.TokenResultListener;

import appstate.AppState;
import appsupport.SubscribeListener;
import contentcompat.SelfPermission;
import corecompat.PermissionRequester;
import insets.InsetsHandler;
import runnables.MessagingTask;
import topics.TopicOperation;

import org.json.JSONObject;

public class MainActivity extends CompatActivity {

    public static final int INITIAL_STATE = 0;

    /**
     * Consumed by onActivityResult for request code 100 and reset to null there, so one chooser
     * result is delivered once.
     */
    public ValueCallback filePathCallback;

    /**
     * Read only in onResume; while it is true, every resume repeats the VPN check.
     */
    public boolean pendingVpnCheck = false;

    public LocationTracker locationTracker;
    public RelativeLayout rootLayout;

    public ProgressBar progressBar;
    public WebView webView;
    public String deviceId;
    public String deviceName;
    public String language;
    public String deviceToken;
    public final String tag = "azandroid";
    /**
     * Preference key holding the UI version that is sent as the v parameter of the page URL.
     */
    public final String uiVersionKey = "android_ui_version";
    public MainActivity(){
        // Registered in the constructor so the provider is in place before onCreate restores saved
        // state under this key.
        savedStateController.registry.registerProvider("androidx:appcompat", new DelegateStateProvider(this));
        addContextReadyListener(new ContextReadyListener(this));
    }


    // On app load  -------------------------------------------------------------------------
    public final void loadAppUrl(){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

        String locationVersion = prefs.getString(uiVersionKey, "");
        // On first run the app_ui_version resource is stored and used; after that the stored value
        // is used even if the resource changes, since nothing here overwrites it.
        if(locationVersion.equals("") == true){
            String saveVersion = getString(R.string.app_ui_version);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(uiVersionKey, saveVersion);
            editor.apply();
            locationVersion = saveVersion;
        }
        // Values are inserted as given, in the order app version, language, UI version, device id
        // and device name; for example language vi gives l=vi.
        String getParameters = String.format("?app_version=%1$s&platform=android&l=%2$s&v=%3$s&device_id=%4$s&&device_name=%5$s",
                getString(R.string.url_app_version),
                this.language,
                locationVersion,
                this.deviceId,
                this.deviceName);

        String loadUrl = "https://maps.example/apps/qh/v2/" + getParameters;
        Log.d(tag, loadUrl);
        // Posting defers the load onto the WebView's queue, so it runs after onCreate has finished
        // attaching the bridge and clients.
        webView.post(new UrlLoadTask(this, loadUrl, 1));
    }
    /**
     * Each script is posted rather than run at once, so calls from any thread run on the WebView's
     * thread in the order they were made.
     */
    public final void evaluateJs(String s){
        webView.post(new UrlLoadTask(this, s, 0));
    }

    // On Device Token ------------------------------------------------------
    public final void saveDeviceToken(String s){
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        editor.putString("device_token", s);
        editor.apply();
        this.deviceToken = s;
        // Call javascript
        evaluateJs(String.format("window.func.onRegisterToken('%1s')", s));

        Log.d(tag, "deviceToken=" + this.deviceToken);

        try {
            // The topic follows the app language, for example quyhoach_vi for language vi;
            // language is set in onCreate before the token request starts.
            String topic = "quyhoach_" + this.language;
            FirebaseMessaging messaging = FirebaseMessaging.getInstance();
            TopicOperation operation = new TopicOperation(1, topic);
            PendingTask topicsSubscriberTask = messaging.topicsSubscriberTask;
            TaskRunner mainThread = TaskRunners.mainThread;
            PendingTask subscribeTask = new PendingTask();
            ContinuationEntry entry = new ContinuationEntry(mainThread, operation, subscribeTask);
            // The subscribe operation is added as a continuation of the subscriber task, run on
            // the main thread, with its outcome placed in subscribeTask for SubscribeListener.
            topicsSubscriberTask.listeners.add(entry);
            topicsSubscriberTask.flush();
            subscribeTask.addListener(new SubscribeListener());
        }catch(Exception ex){
            // A failure here is only reported to the page; the token has already been stored and
            // sent above.
            logError(ex, "subscribeTopic");
        }
    }

    // On Error ---------------------------------------------------------
    public final void logError(Exception e, String functionName){
        String errorMsg = functionName+"::"+e.getMessage();
        // JSONObject.quote escapes the message into a double-quoted JavaScript string, and the
        // guard skips the call when the page defines no onAppErrors function; for example a
        // vpnActive failure with a null message sends vpnActive::null.
        this.evaluateJs("if(window.func && typeof window.func.onAppErrors == 'function'){ window.func.onAppErrors("+ JSONObject.quote(errorMsg) +", 'android'); }");
    }

    // Confirm Dialog -----------------------------------------------------
    public final void showConfirmDialog(String titleDialog, String message, String textBtnOne, String textBtnTwo){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(titleDialog)
                .setMessage(message);

        // With a second label the dialog cannot be dismissed by back or an outside touch, and it
        // reports code 2 for the first button and 1 for the second; with an empty second label
        // only one button, code 0, is shown and the dialog stays cancelable.
        if(textBtnTwo.equals("") == false){
            builder.setCancelable(false);
            builder.setPositiveButton(textBtnOne, new AlertClickListener(this, 2));
            builder.setNegativeButton(textBtnTwo, new AlertClickListener(this, 1));
        }else{
            builder.setNegativeButton(textBtnOne, new AlertClickListener(this, 0));
        }
        builder.show();
    }

    // Check VPN -----------------------------------------------------------
    public final boolean isVpnActive(){
        boolean result = false;
        // An exception, such as from a network that has no capabilities by the time it is queried,
        // is reported to the page and the method returns false, since result only turns true right
        // before the loop stops.
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) this.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            Network[] networks = connectivityManager.getAllNetworks();
            for(int i = 0; i < networks.length; i++){
                NetworkCapabilities caps = connectivityManager.getNetworkCapabilities(networks[i]);
                if(caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN)){
                    result = true;
                    break;
                }
            }
        }catch(Exception ex){
            logError(ex, "vpnActive");
        }
        return result;
    }

    public static String capitalize(String s) {
        // For example null or an empty string gives an empty string, samsung gives Samsung, and
        // Pixel is returned unchanged.
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }
    // On Load ----------------------------------------------------------
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Edge-to-edge system bars
        Function1 detectDarkMode = DarkModeDetector.INSTANCE;
        SystemBarStyle statusBarStyle = new SystemBarStyle(Color.TRANSPARENT, Color.TRANSPARENT, detectDarkMode);
        SystemBarStyle navigationBarStyle = new SystemBarStyle(EdgeToEdge.DEFAULT_LIGHT_SCRIM, EdgeToEdge.DEFAULT_DARK_SCRIM, detectDarkMode);
        View decorView = getWindow().getDecorView();
        Resources resources = decorView.getResources();
        boolean statusBarDark = (Boolean) detectDarkMode.invoke(resources);
        boolean navigationBarDark = (Boolean) detectDarkMode.invoke(resources);
        AppState systemBars;
        // The checks run from the newest API down, so each device gets the implementation for the
        // highest level it meets.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            systemBars = new EdgeToEdgeApi30();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            systemBars = new EdgeToEdgeApi29();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            systemBars = new EdgeToEdgeApi28();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            systemBars = new EdgeToEdgeApi26();
        } else {
            systemBars = new EdgeToEdgeApi21();
        }
        Window window = getWindow();
        systemBars.setUpSystemBars(statusBarStyle, navigationBarStyle, window, decorView, statusBarDark, navigationBarDark);
        systemBars.adjustLayout(getWindow());
        setContentView(R.layout.activity_main);
        ViewInsets.setInsetsListener(findViewById(R.id.main), new InsetsHandler(13));

        if(SelfPermission.check(this, "android.permission.POST_NOTIFICATIONS") == PackageManager.PERMISSION_DENIED){
            PermissionRequester.request(this, new String[]{"android.permission.POST_NOTIFICATIONS"}, 99);
        }

        // From here AppFirebaseService can reach this instance to forward new tokens and message
        // events.
        AppState.mainActivity = this;

        this.progressBar = findViewById(R.id.progressBar);
        // Request permission ***
        try{
            if(SelfPermission.check(getApplicationContext(), "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED){
                PermissionRequester.request(this, new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 101);
            }
        }catch(Exception ex){
            logError(ex, "initLocationPermissions");
        }
        // Webview
        this.rootLayout = findViewById(R.id.rootLayout);
        this.webView = findViewById(R.id.webv);

        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setDomStorageEnabled(true);
        this.webView.getSettings().setDatabaseEnabled(true);
        // Cached resources are used even when stale; the network is used only when nothing is
        // cached.
        this.webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        this.webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        this.webView.getSettings().setAllowFileAccess(true);
        this.webView.getSettings().setAllowContentAccess(true);
        // Preferences ********

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

        String mDeviceId = prefs.getString("device_id", "");
        // The id is read from ANDROID_ID once and stored, so later launches reuse the stored
        // value.
        if(mDeviceId.equals("") == true){

            mDeviceId = Settings.Secure.getString(getContentResolver(),
                    Settings.Secure.ANDROID_ID);

            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("device_id", mDeviceId);
            editor.apply();
        }
        this.deviceId = mDeviceId;
        this.language = getString(R.string.main_local);

        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // The check is case-sensitive: Google with Pixel 7 gives Google Pixel 7, while samsung
        // with samsung SM-G991 gives Samsung SM-G991.
        if(model.startsWith(manufacturer)){
            this.deviceName = MainActivity.capitalize(model);
        }else{
            this.deviceName = MainActivity.capitalize(manufacturer) + " " + model;
        }
        // deviceId, language and deviceName must be set before this call, since the URL is built
        // from them at once.
        loadAppUrl();

        // Add JavaScript Interface ***
        WebAppBridge webAppBridge = new WebAppBridge();
        webAppBridge.activity = this;
        // The page reaches the bridge object as window.Android.
        this.webView.addJavascriptInterface(webAppBridge, "Android");
        // Client
        this.webView.setWebViewClient(new PageEventClient(this));
        FileChooserClient fileChooserClient = new FileChooserClient();
        fileChooserClient.activity = this;
        this.webView.setWebChromeClient(fileChooserClient);
        try{
            FirebaseMessaging thisInstance = FirebaseMessaging.getInstance();
            TaskSource tokenSource = new TaskSource();
            MessagingTask tokenTask = new MessagingTask(thisInstance, 2, tokenSource);
            // The token request runs on the messaging executor, and its result is handed to
            // TokenResultListener.
            thisInstance.executor.execute(tokenTask);
            tokenSource.task.addListener(new TokenResultListener(this));
            FirebaseMessaging.getInstance().enableAutoInit();
        }catch(Exception ex){
            logError(ex, "runtimeEnableAutoInit");
        }
        // Runs on every global layout of the WebView's view tree.
        this.webView.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardPaddingListener(this));
    }

    @Override
    public final void onResume() {
        // Sent before super.onResume; on the first resume it queues behind the page load posted in
        // onCreate.
        this.evaluateJs("window.func.onAppWakup()");
        if(this.pendingVpnCheck == true){
            if(this.isVpnActive() == true){
                // A VPN found here posts MainActivityTask to the WebView rather than acting at
                // once.
                this.webView.post(new MainActivityTask(this, 0));
            }
        }
        super.onResume();
    }
    @Override
    public final void onActivityResult(int pickerId, int resultCode, Intent resultIntent) {
        try {
            if(pickerId == 100){
                if(this.filePathCallback == null){
                    return;
                }
                // parseResult gives null when the picker was cancelled, and passing that null
                // tells the page no file was chosen.
                Uri[] result = WebChromeClient.FileChooserParams.parseResult(resultCode, resultIntent);
                this.filePathCallback.onReceiveValue(result);
                this.filePathCallback = null;
            }else{
                super.onActivityResult(pickerId, resultCode, resultIntent);
            }
        } catch (Exception ex) {
            logError(ex, "onActivityResult");
        }
    }

    @Override
    public final void onBackPressed() {
        // The page is told after super.onBackPressed, which may already have finished the
        // activity; the script is still only posted.
        super.onBackPressed();
        this.evaluateJs("window.func.onBack()");
    }
}
