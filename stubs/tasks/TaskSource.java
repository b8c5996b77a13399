// Stand-in for TaskCompletionSource of Google's task library: the producer's side of a task.
package tasks;

public final class TaskSource {
    public final PendingTask task = new PendingTask();
}
