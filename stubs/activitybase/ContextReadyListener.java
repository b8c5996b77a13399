// Stand-in for AppCompat's context-available listener: hands the delegate its restored state.
package activitybase;

import android.os.Bundle;

public final class ContextReadyListener {
    public final CompatActivity activity;
    public Bundle restoredState;

    public ContextReadyListener(CompatActivity activity) {
        this.activity = activity;
    }

    public void onContextAvailable() {
        restoredState = activity.savedStateController.registry.consumeRestoredState("androidx:appcompat");
    }
}
