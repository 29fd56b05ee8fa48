/*
 * Runs a background task and reports its start and finish to one listener. The value returned by
 * doInBackground is kept as data, and getData returns it once onPostExecute has run.
 */
package net.dravator.temp.action;

import android.os.AsyncTask;

public abstract class BaseAction extends AsyncTask<Void, Void, Object> {

	private TaskListener taskListener;

	private Object data;

	public interface TaskListener {
		void onPreExecute();

		void onPostExecute();
	}

	public void setTaskListener(TaskListener taskListener) {
		this.taskListener = taskListener;
	}

	public Object getData() {
		return data;
	}

	@Override
	protected void onPreExecute() {
		taskListener.onPreExecute();
	}

	@Override
	protected void onPostExecute(Object result) {
		data = result;
		taskListener.onPostExecute();
	}
}
