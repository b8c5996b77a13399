/*
 * Reads the device position once, at construction, from the last known fix of whichever provider
 * is enabled. It also records whether any provider is on, so that a caller can offer the settings
 * prompt instead of using the coordinates.
 */
package app.webbridge;

import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.location.Location;
import android.location.LocationManager;

import com.welmeza.qhbentre.MainActivity;

public final class LocationTracker extends ContextWrapper {
    public final MainActivity activity;
    /**
     * True when either provider is enabled, even if neither has a last fix yet.
     */
    public boolean canGetLocation;
    public Location location;
    /**
     * Latitude and longitude stay 0.0 when no last fix exists, so a caller reading them without a
     * fix gets 0.0 and 0.0.
     */
    public double latitude;
    public double longitude;

    public LocationTracker(MainActivity activity) {
        super(activity);
        this.activity = activity;
        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        this.canGetLocation = gps || network;
        // The GPS fix is preferred; the network one stands in when GPS has none
        if (gps) {
            this.location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        }
        if (this.location == null && network) {
            this.location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        if (this.location != null) {
            this.latitude = this.location.getLatitude();
            this.longitude = this.location.getLongitude();
        }
    }

    public final void showSettingsAlert() {
        // Asks whether to open the location settings; AlertClickListener with code 3 handles the
        // positive button and CancelDialogListener the negative one.
        new AlertDialog.Builder(this.activity)
                .setTitle("Cài đặt vị trí")
                .setMessage("Định vị đang tắt. Mở cài đặt để bật định vị?")
                .setPositiveButton("Cài đặt", new AlertClickListener(this, 3))
                .setNegativeButton("Huỷ", new CancelDialogListener())
                .show();
    }
}
