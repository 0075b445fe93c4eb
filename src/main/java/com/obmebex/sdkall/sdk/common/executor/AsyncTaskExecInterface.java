package com.obmebex.sdkall.sdk.common.executor;

import android.os.AsyncTask;

/**
 * 执行异步任务的接口
 */
public interface AsyncTaskExecInterface {

	<T> void execute(AsyncTask<T, ?, ?> task, T... params);
}
