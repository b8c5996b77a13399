// Stand-in for AppCompat's activity base: its delegate (themes, night mode, action bar) is not
// rebuilt; it keeps the saved-state registry and runs the context-ready listeners.
package activitybase;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;

import savedstate.StateRegistry;

public class CompatActivity extends Activity {
    public static final class SavedStateController {
        public final StateRegistry registry = new StateRegistry();
    }

    public final SavedStateController savedStateController = new SavedStateController();
    private final ArrayList<ContextReadyListener> contextReadyListeners = new ArrayList<>();

    public final void addContextReadyListener(ContextReadyListener listener) {
        contextReadyListeners.add(listener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        savedStateController.registry.restore(savedInstanceState);
        for (ContextReadyListener listener : contextReadyListeners) {
            listener.onContextAvailable();
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        savedStateController.registry.save(outState);
    }
}
