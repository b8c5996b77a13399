// Stand-in for AndroidX's SavedStateRegistry: saves each provider's Bundle under its key and hands
// it back once after the activity is re-created.
package savedstate;

import android.os.Bundle;

import java.util.LinkedHashMap;
import java.util.Map;

public final class StateRegistry {
    private static final String KEY = "savedstate.registry";
    private final Map<String, DelegateStateProvider> providers = new LinkedHashMap<>();
    private Bundle restored;

    public void registerProvider(String key, DelegateStateProvider provider) {
        providers.put(key, provider);
    }

    public void restore(Bundle savedInstanceState) {
        restored = savedInstanceState == null ? null : savedInstanceState.getBundle(KEY);
    }

    public Bundle consumeRestoredState(String key) {
        if (restored == null) {
            return null;
        }
        Bundle state = restored.getBundle(key);
        restored.remove(key);
        return state;
    }

    public void save(Bundle outState) {
        Bundle all = new Bundle();
        for (Map.Entry<String, DelegateStateProvider> entry : providers.entrySet()) {
            all.putBundle(entry.getKey(), entry.getValue().saveState());
        }
        outState.putBundle(KEY, all);
    }
}
