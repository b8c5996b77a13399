/*
 * Turns a dialog button press into an action chosen by a preset code. Codes 0 and 2 send a close
 * result of 1 to the page's JavaScript, and code 1 sends 0. Any other code opens the system
 * location settings. The context passed in must match the code: codes 0 to 2 need a MainActivity,
 * and other codes need a LocationTracker.
 */
package app.webbridge;

import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.welmeza.qhbentre.MainActivity;

public final class AlertClickListener implements DialogInterface.OnClickListener {
    public final ContextWrapper context;
    public final int action;

    public AlertClickListener(ContextWrapper context, int action) {
        this.action = action;
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Intent intent;
        // The button index in which is ignored, so the same listener gives the same result
        // whichever button it is attached to.
        switch (action) {
            case 0:
                ((MainActivity) context).evaluateJs("window.func.onAppAlertClose(1)");
                break;

            case 1:
                ((MainActivity) context).evaluateJs("window.func.onAppAlertClose(0)");
                break;

            case 2:
                ((MainActivity) context).evaluateJs("window.func.onAppAlertClose(1)");
                break;

            default:
                // Open the system location settings
                intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                ((LocationTracker) context).activity.startActivity(intent);
                break;
        }
    }
}
