package unnamed;

import java.util.concurrent.Executor;

/** A node in a linked list of tasks, each with the executor that runs it. */
public final class TaskNode {
    /**
     * Shared sentinel whose task and executor are null.
     */
    public static final TaskNode EMPTY = new TaskNode();

    public final Runnable task;
    public final Executor executor;

    /**
     * Mutable so nodes can be linked after construction.
     */
    public TaskNode next;

    public TaskNode() {
        task = null;
        executor = null;
    }

    public TaskNode(Runnable r, Executor exec) {
        task = r;
        executor = exec;
    }
}
