/*
 * Each test drives the app through its own AppHost and checks the event lines and stored state
 * that follow each command. Together they cover launch, the offline fallback, links, lifecycle,
 * the page bridge, file picking, insets, the keyboard, push messages and tokens. Expected lines
 * are built from BUNDLED and JS, which match the host's load events for the bundled page and for
 * calls into the page's window.func.
 */
package com.welmeza.qhbentre;

import static org.hamcrest.CoreMatchers.hasItem;
import static org.hamcrest.CoreMatchers.hasItems;
import static org.hamcrest.CoreMatchers.not;
import static org.hamcrest.CoreMatchers.startsWith;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThat;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.SharedPreferences;
import android.graphics.Insets;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowInsets;

import appstate.AppState;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDisplay;

import push.PushMessage;

/** The app's jobs, driven through the host as Android drives them. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
    static final String BUNDLED = "load file:///android_asset/html/index.html";
    static final String JS = "load javascript:window.func.";
    /**
     * JUnit builds a new instance for each test, so every test has its own host and reported
     * state.
     */
    final AppHost host = new AppHost();

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(host.activity);
    }

    @Test
    public void launchOnlineLoadsTheRemoteUrlAndSendsTheToken() throws Exception {
        List<String> events = host.launch();
        MainActivity activity = host.activity;
        // Launch stores the UI version a1 and the device id and token the page receives.
        assertEquals("a1", prefs().getString(activity.uiVersionKey, ""));
        assertEquals(activity.deviceId, prefs().getString("device_id", ""));
        assertEquals(activity.deviceToken, prefs().getString("device_token", ""));
        // The remote load carries version, language, device id and name as query parameters; the
        // token goes to the page and the app subscribes to quyhoach_vi.
        assertThat(events, hasItems("permission android.permission.ACCESS_FINE_LOCATION", "progress visible",
                "load https://maps.example/apps/qh/v2/?app_version=1.0&platform=android&l=vi&v=a1&device_id="
                        + activity.deviceId + "&&device_name=" + activity.deviceName,
                JS + "onRegisterToken('" + activity.deviceToken + "')", "topics quyhoach_vi"));
        // appMounted sends the token again, now joined with the device name by |.
        assertEquals(List.of(JS + "onRegisterToken('" + activity.deviceToken + "|" + activity.deviceName + "')"),
                host.run("js appMounted"));
    }

    @Test
    public void offlineOrBehindAVpnTheLaunchAndCheckOnlineLoadTheBundledPage() throws Exception {
        // A separate host runs the VPN launch, so its reported state does not mix with the second
        // launch's.
        assertThat(new AppHost().launch("vpn"), hasItem(BUNDLED));
        assertThat(host.launch("off"), hasItem(BUNDLED));
        // Back on Wi-Fi, checkOnline loads the remote page; behind a VPN it loads the bundled one
        // again.
        host.run("network wifi");
        assertThat(host.run("js checkOnline").get(0), startsWith("load https://maps.example/apps/qh/v2/?"));
        host.run("network vpn");
        assertEquals(List.of(BUNDLED), host.run("js checkOnline"));
    }

    @Test
    public void launchAsksOnlyForPermissionsNotGranted() throws Exception {
        // Both permissions are granted before launch, so no request is made.
        shadowOf(host.app).grantPermissions("android.permission.ACCESS_FINE_LOCATION", "android.permission.POST_NOTIFICATIONS");
        host.launch();
        assertNull(shadowOf(host.activity).getLastRequestedPermission());
    }

    @Test
    public void failedAppPageFallsBackOnlyWhileTheVpnCheckIsPending() throws Exception {
        host.launch();
        // Finishing the page hides the progress bar.
        assertEquals(List.of("progress gone"), host.run("page finished"));
        // An error on another host does not fall back.
        assertThat(host.run("page error https://other.example/apps/x"), not(hasItem(BUNDLED)));
        // The first failure of the app's own URL after launch falls back to the bundled page; a
        // second failure does not, until checkOnline runs again.
        assertThat(host.run("page httperror https://maps.example/apps/qh/v2/"), hasItem(BUNDLED));
        assertThat(host.run("page error https://maps.example/apps/qh/v2/"), not(hasItem(BUNDLED)));
        host.run("js checkOnline");
        assertThat(host.run("page error https://maps.example/apps/qh/v2/"), hasItem(BUNDLED));
    }

    @Test
    public void appLinksStayAndOthersOpenOutside() throws Exception {
        host.launch();
        // The first link loads in the WebView, and the second opens outside as a VIEW intent.
        assertEquals(List.of("load https://maps.webapp.example/p"), host.run("link https://maps.webapp.example/p"));
        assertEquals(List.of("started android.intent.action.VIEW https://webapp.example.org/"),
                host.run("link https://webapp.example.org/"));
        // checkActivities(true) makes a start with no matching activity fail, so the unhandled
        // scheme ends in a javascript: load into the page instead.
        shadowOf(host.app).checkActivities(true);
        assertThat(host.run("link weird://x").get(0), startsWith("load javascript:if(window.func"));
    }

    @Test
    public void resumeWakesThePageAndLeavesAVpn() throws Exception {
        host.launch();
        // Every resume wakes the page; behind a VPN the first resume also loads the bundled page,
        // and the next one only wakes it.
        assertEquals(List.of(JS + "onAppWakup()"), host.run("resume"));
        host.run("network vpn");
        assertEquals(List.of(JS + "onAppWakup()", BUNDLED), host.run("resume"));
        assertEquals(List.of(JS + "onAppWakup()"), host.run("resume"));
    }

    @Test
    public void backRunsTheDefaultThenTellsThePage() throws Exception {
        host.launch();
        // Back both tells the page and finishes the activity.
        assertEquals(List.of(JS + "onBack()", "finishing"), host.run("back"));
    }

    @Test
    public void recreatedActivityKeepsWorking() throws Exception {
        host.launch();
        // After recreation, the static AppState.mainActivity points at the new instance, and the
        // bridge on that instance still finishes the activity.
        host.controller.recreate();
        host.activity = host.controller.get();
        assertSame(host.activity, AppState.mainActivity);
        assertThat(host.run("js quitApp"), hasItem("finishing"));
    }

    @Test
    public void fileChooserHandsThePickedFilesOrNullToThePage() throws Exception {
        host.launch();
        // The chooser starts for result with request code 100; picked files reach the page
        // callback as a list, and a cancel arrives as null.
        assertEquals(List.of("started android.intent.action.GET_CONTENT for result 100"), host.run("choose"));
        assertEquals(List.of("files [content://f/1, content://f/2]"), host.run("picked content://f/1 content://f/2"));
        host.run("choose");
        assertEquals(List.of("files null"), host.run("picked cancelled"));
        // With no activity to handle GET_CONTENT, choose shows a toast and leaves no callback
        // pending.
        shadowOf(host.app).checkActivities(true);
        assertEquals(List.of("toast Không thể truy cập file"), host.run("choose"));
        assertNull(host.activity.filePathCallback);
    }

    @Test
    public void keyboardOverFifteenPercentPadsTheLayout() throws Exception {
        host.launch();
        View webView = host.activity.webView;
        int height = webView.getRootView().getHeight();
        // The threshold is 15% of the root height: at 1000 px, a 150 px keyboard leaves the
        // padding at 0 and a 151 px one pads the bottom by 151. height*15/100 rounds down, so the
        // first value never exceeds height*0.15.
        for (int keyboard : new int[] {height * 15 / 100, height * 15 / 100 + 1}) {
            // The soft keyboard takes the bottom of the visible display frame
            shadowOf(ShadowDisplay.getDefaultDisplay()).setHeight(height - keyboard);
            webView.getViewTreeObserver().dispatchOnGlobalLayout();
            assertEquals(keyboard > height * 0.15 ? keyboard : 0, host.activity.rootLayout.getPaddingBottom());
        }
    }

    @Test
    public void systemBarInsetsPadTheRootView() throws Exception {
        host.launch();
        View main = host.activity.findViewById(R.id.main);
        // Insets of 24 at the top and 48 at the bottom become the same padding on the main view.
        main.dispatchApplyWindowInsets(new WindowInsets.Builder().setInsets(WindowInsets.Type.systemBars(), Insets.of(0, 24, 0, 48)).build());
        assertEquals(List.of(24, 48), List.of(main.getPaddingTop(), main.getPaddingBottom()));
    }

    @Test
    public void showAlertReportsWhichButtonClosedIt() throws Exception {
        host.launch();
        // Arguments are title|message|positive|negative; the dialog cannot be cancelled, the
        // negative button reports 0 and the positive one reports 1.
        assertEquals(List.of("dialog T | M | OK | Huỷ"), host.run("js showAlert T|M|OK|Huỷ"));
        assertFalse(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).isCancelable());
        assertEquals(List.of(JS + "onAppAlertClose(0)"), host.run("press Huỷ"));
        host.run("js showAlert T|M|OK|Huỷ");
        assertEquals(List.of(JS + "onAppAlertClose(1)"), host.run("press OK"));
        // An empty negative label leaves only the OK button.
        assertEquals(List.of("dialog T | M | OK"), host.run("js showAlert T|M|OK|"));
        assertEquals(List.of(JS + "onAppAlertClose(1)"), host.run("press OK"));
    }

    @Test
    public void getLocationSendsTheFixOrAsksForTheSettings() throws Exception {
        host.launch();
        // Before any fix the page gets 0.0|0.0; a simulated fix is sent as latitude|longitude.
        assertEquals(List.of(JS + "onAppLocation('0.0|0.0')"), host.run("js getLocation"));
        host.run("location 10.24 106.37");
        assertEquals(List.of(JS + "onAppLocation('10.24|106.37')"), host.run("js getLocation"));
        // With location off, a settings dialog appears; its first button opens the location
        // settings and the other one just closes it.
        host.run("location off");
        assertThat(host.run("js getLocation").get(0), startsWith("dialog Cài đặt vị trí |"));
        assertEquals(List.of("started android.settings.LOCATION_SOURCE_SETTINGS"), host.run("press Cài đặt"));
        host.run("js getLocation");
        host.run("press Huỷ");
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void setClipboardCopiesAndConfirms() throws Exception {
        host.launch();
        // Arguments are text|confirmation|error message; a successful copy shows the confirmation
        // dialog and sets the clipboard.
        assertEquals(List.of("dialog Thông báo | Đã chép | OK", "clipboard abc"), host.run("js setClipboard abc|Đã chép|Lỗi"));
    }

    @Test
    public void setUIVersionClearsTheCacheForANewBuildAndReloadsOnOne() throws Exception {
        host.launch();
        // Arguments are version|reload. The stored version a1 changes nothing; b2 clears the
        // cache, stores b2 and shows a toast; b3 with reload 1 also reloads the page with v=b3.
        assertEquals(List.of(), host.run("js setUIVersion a1|1"));
        assertEquals(List.of("toast Cập nhật phiên bản mới"), host.run("js setUIVersion b2|0"));
        assertTrue(shadowOf(host.activity.webView).wasClearCacheCalled());
        assertEquals("b2", prefs().getString(host.activity.uiVersionKey, ""));
        List<String> events = host.run("js setUIVersion b3|1");
        assertTrue(events.get(0).contains("&v=b3&") && events.contains("toast Cập nhật phiên bản mới"));
    }

    @Test
    public void logErrorSendsTheQuotedErrorToThePageAndNoOpsDoNothing() throws Exception {
        host.launch();
        // logError loads a javascript: call into the page, and the next settle drains it. The
        // message is prefixed with the function name, its double quotes are escaped, and single
        // quotes stay as they are.
        host.activity.logError(new IllegalStateException("can't \"go\""), "fn");
        assertEquals(List.of("load javascript:if(window.func && typeof window.func.onAppErrors == 'function'){ "
                + "window.func.onAppErrors(\"fn::can't \\\"go\\\"\", 'android'); }"), host.run("js showAds show"));
        // onAppWakup, called as a bridge method, adds no event.
        assertEquals(List.of(), host.run("js onAppWakup"));
    }

    @Test
    public void aNewTokenIsKeptAndSent() throws Exception {
        // Before any activity: no crash, and the launch fetches the token itself
        AppState.mainActivity = null;
        Robolectric.buildService(AppFirebaseService.class).create().get().onNewToken("t-1");
        host.launch();
        // A token pushed after launch reaches the page and replaces the stored one.
        assertEquals(List.of(JS + "onRegisterToken('t-2')"), host.run("token t-2"));
        assertEquals("t-2", prefs().getString("device_token", ""));
    }

    @Test
    public void aNotificationMessageIsShownAndToldToThePageUntilTheBadgeIsReset() throws Exception {
        // A message delivered before any launch must not throw.
        AppState.mainActivity = null;
        Bundle early = new Bundle();
        early.putString("notification.body", "Xin chào");
        Robolectric.buildService(AppFirebaseService.class).create().get().onMessageReceived(new PushMessage(early));
        host.launch();
        // After launch, a notification push tells the page the device id and posts a notification
        // titled Quy hoạch with Cancel and OK actions.
        assertEquals(List.of(JS + "onReceiveMessage('" + host.activity.deviceId + "')",
                "notification Quy hoạch | Xin chào | Cancel, OK"), host.run("push Xin chào"));
        NotificationManager manager = host.app.getSystemService(NotificationManager.class);
        // The channel exists under the id Quy hoạch.
        assertNotNull(manager.getNotificationChannel("Quy hoạch"));
        // Both the tap intent and the first action are live and open MainActivity.
        for (PendingIntent opens : List.of(shadowOf(manager).getNotification(0).contentIntent, shadowOf(manager).getNotification(0).actions[0].actionIntent)) {
            assertFalse(shadowOf(opens).isCanceled());
            assertEquals(MainActivity.class.getName(), shadowOf(opens).getSavedIntent().getComponent().getClassName());
        }
        // A data-only push neither posts a notification nor calls the page.
        assertEquals(List.of(), host.run("push-data"));
        // resetBadge removes all of the app's notifications.
        host.run("js resetBadge");
        assertEquals(0, shadowOf(manager).size());
    }
}
