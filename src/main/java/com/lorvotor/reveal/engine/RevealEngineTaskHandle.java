/*
 * Cancellation handle that keeps its own cancelled flag and passes cancel on to an optional
 * data-layer task. It reports cancelled if either this handle or the task was cancelled.
 */
package com.lorvotor.reveal.engine;

import com.lorvotor.reportplus.datalayer.api.TaskHandle;
import com.lorvotor.reveal.engine.api.IRevealEngineTaskHandle;

public class RevealEngineTaskHandle implements IRevealEngineTaskHandle
{
	private TaskHandle task;
	private boolean isCancelled;

	public RevealEngineTaskHandle()
	{
		
	}
	
	public  RevealEngineTaskHandle(TaskHandle task)
	{
		this.task = task;
	}

	@Override
	public void cancel()
	{
		this.isCancelled = true;
		if (this.task != null)
			this.task.cancel();
	}
	
	@Override
	public boolean isCancelled()
	{
		return isCancelled || (task != null && task.getIsCancelled());
	}
}
