/*
 * Links handles into a tree that cancel walks from parent to children.
 */
package com.lorvotor.reportplus.datalayer.api;

import java.util.ArrayList;

/**
 * The handle of an asynchronous data-layer call. Cancelling it cancels every task added to it,
 * including those added after the cancel.
 */
public class TaskHandle
{
    private final ArrayList<TaskHandle> internalTasks = new ArrayList<TaskHandle>();
    private volatile boolean isCancelled;

    public void addInternalTask(TaskHandle task)
    {
        if (task == null)
            return;
        synchronized (internalTasks)
        {
            internalTasks.add(task);
        }
        // Checked after adding, so a task added while cancel runs is cancelled either here or by
        // cancel's snapshot; it may be cancelled twice, which only sets its flag again.
        if (isCancelled)
            task.cancel();
    }

    public void cancel()
    {
        isCancelled = true;
        ArrayList<TaskHandle> tasks;
        synchronized (internalTasks)
        {
            // Children are cancelled from a copy outside the lock, so additions during the loop do
            // not block.
            tasks = new ArrayList<TaskHandle>(internalTasks);
        }
        for (TaskHandle task : tasks)
            task.cancel();
    }

    public boolean getIsCancelled()
    {
        return isCancelled;
    }
}
