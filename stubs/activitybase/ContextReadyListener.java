// Stand-in for AppCompat's context-available listener: hands the delegate its restored state.
package activitybase;

import android.os.Bundle;

import savedstate.StateRegistry;

public final class ContextReadyListener {
    public final CompatActivity activity;
    public Bundle restoredState;

    public ContextReadyListener(CompatActivity activity) {
        this.activity = activity;
    }

    public void onContextAvailable() {
        restoredState = ((StateRegistry) activity.i.c_2).consumeRestoredState("androidx:appcompat");
    }
}
