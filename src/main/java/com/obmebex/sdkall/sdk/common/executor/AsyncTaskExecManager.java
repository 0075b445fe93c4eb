package com.obmebex.sdkall.sdk.common.executor;

import android.os.AsyncTask;

/**
 * Builds the executor the screens run their login tasks on. Tasks go to the shared thread pool,
 * so several can run at once instead of queueing behind each other.
 */
public class AsyncTaskExecManager {

	public AsyncTaskExecInterface build() {
		return new AsyncTaskExecInterface() {

			@Override
			public <T> void execute(AsyncTask<T, ?, ?> task, T... params) {
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
			}
		};
	}
}
