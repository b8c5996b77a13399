// Stand-in for AppCompat's saved-state provider: the delegate is not rebuilt and keeps no state of
// its own, so its Bundle is empty.
package savedstate;

import android.app.Activity;
import android.os.Bundle;

public final class DelegateStateProvider {
    public final Activity activity;

    public DelegateStateProvider(Activity activity) {
        this.activity = activity;
    }

    public Bundle saveState() {
        return new Bundle();
    }
}
