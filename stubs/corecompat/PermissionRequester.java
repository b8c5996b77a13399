// Stand-in for AndroidX's ActivityCompat.requestPermissions.
package corecompat;

import android.app.Activity;

public final class PermissionRequester {
    public static void request(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
