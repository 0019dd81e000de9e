/*
 * Base class for background tasks that report a Boolean outcome: subclasses set error and result
 * while working, and when the task completes the listener receives all three unless cancel() ran
 * first.
 */
package com.baidu.sumeru.implugin.imagechooser;

import android.os.AsyncTask;

/**
 * @desc 图片异步任务基类
 * 
 */
public abstract class BaseTask extends AsyncTask<Void, Void, Boolean> {
	protected String error = "";		// 错误信息
	protected boolean interrupt = false;	// 是否中断
	protected Object result = null;			// 回调数据
	protected OnTaskResultListener resultListener = null;	// 结果监听

	public BaseTask() {
		super();
	}

	@Override
	protected void onPostExecute(Boolean success) {
		if (!interrupt) {
			if (resultListener != null) {
				resultListener.onResult(success, error, result);
			}
		}
	}

	/**
	 * 取消Task
	 */
	public void cancel() {
		super.cancel(true);
		// Set so that onPostExecute skips the listener.
		this.interrupt = true;
	}

	/**
	 * 设置回调接口
	 */
	public void setOnResultListener(OnTaskResultListener resultListener) {
		this.resultListener = resultListener;
	}

}
