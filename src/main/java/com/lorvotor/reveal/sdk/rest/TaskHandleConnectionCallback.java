/*
 * Cancels the engine task bound to an async request when the client disconnects, so work stops on
 * a response that nobody will read.
 */
package com.lorvotor.reveal.sdk.rest;

import com.lorvotor.reportplus.datalayer.api.TaskHandle;

import jakarta.ws.rs.container.AsyncResponse;
import jakarta.ws.rs.container.ConnectionCallback;

final class TaskHandleConnectionCallback implements ConnectionCallback {
	private TaskHandle task;
	public TaskHandleConnectionCallback(TaskHandle task) {
		this.task = task;
	}

	@Override public void onDisconnect(AsyncResponse disconnected) {
		task.cancel();		
	}
}
