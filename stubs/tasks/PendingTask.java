// Stand-in for the task of Google's task library: completes once with a result or a failure and
// then runs its listeners; completion listeners run on the main thread.
package tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public final class PendingTask {
    public final List<Consumer<PendingTask>> listeners = new ArrayList<>();
    public boolean complete;
    public Object result;
    public Exception exception;

    public void setResult(Object value) {
        finish(value, null);
    }

    public void setException(Exception failure) {
        finish(null, failure);
    }

    private void finish(Object value, Exception failure) {
        synchronized (this) {
            if (complete) {
                throw new IllegalStateException("Task is already complete");
            }
            result = value;
            exception = failure;
            complete = true;
        }
        flush();
    }

    public void addListener(Consumer<PendingTask> listener) {
        synchronized (this) {
            listeners.add(task -> TaskRunners.mainThread.execute(() -> listener.accept(task)));
        }
        flush();
    }

    public void flush() {
        List<Consumer<PendingTask>> ready;
        synchronized (this) {
            if (!complete) {
                return;
            }
            ready = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (Consumer<PendingTask> listener : ready) {
            listener.accept(this);
        }
    }
}
