// Stand-in for the success-continuation listener of Google's task library: once its task succeeds,
// it applies the operation to the result on the runner and completes the next task with the outcome.
package tasks;

import java.util.function.Consumer;

import topics.TopicOperation;

public final class ContinuationEntry implements Consumer<PendingTask> {
    public final TaskRunner runner;
    public final TopicOperation operation;
    public final PendingTask next;

    public ContinuationEntry(TaskRunner runner, TopicOperation operation, PendingTask next) {
        this.runner = runner;
        this.operation = operation;
        this.next = next;
    }

    @Override
    public void accept(PendingTask task) {
        runner.execute(() -> {
            if (task.exception != null) {
                next.setException(task.exception);
                return;
            }
            try {
                next.setResult(operation.apply(task.result));
            } catch (Exception ex) {
                next.setException(ex);
            }
        });
    }
}
