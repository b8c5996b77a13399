// Stand-in for AndroidX's ContextCompat.checkSelfPermission: 0 granted, -1 denied.
package contentcompat;

import android.content.Context;

public final class SelfPermission {
    public static int check(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
