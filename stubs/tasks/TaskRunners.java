// Stand-in for TaskExecutors of Google's task library.
package tasks;

public final class TaskRunners {
    public static final TaskRunner mainThread = new TaskRunner();
}
