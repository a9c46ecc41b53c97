/*
 * Runs one network request on a worker thread and passes the response text and message to a
 * callback on the UI thread. onPreExecute can show a ProgressDialog, and doInBackground reads url,
 * keys, values, value and type from the first argument map. It builds an ApiRequest through one of
 * three factory methods and packs status, data and msg into a new map. onPostExecute dismisses the
 * dialog and calls the callback. setParams must be called before execution, because doInBackground
 * reads that field when it runs.
 */
package com.zenrimex.android.sdk.ads.utils.async;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络请求异步任务，用以处理可能需要耗时的 {@link ApiRequest} 操作。
 */
public final class AsyncRequestTask extends AsyncTask<Map<String, Object>, Integer, Map<String, Object>> {

	/**
	 * 为 true 时按请求类型选择请求方法。
	 */
	private boolean singleMode = RequestConfig.defaultSingleMode();
	/**
	 * 此 AsyncTask 执行时，是否显示进度条 ProgressDialog。
	 */
	private boolean showProgress = RequestConfig.defaultShowProgress();
	/**
	 * 进度条 ProgressDialog。
	 */
	private ProgressDialog progressDialog = null;
	/**
	 * 进度条是否可取消。
	 */
	private boolean progressCancelable = RequestConfig.defaultProgressCancelable();
	/**
	 * 进度条取消时是否同时取消任务。
	 */
	private boolean progressCancelOnBack = RequestConfig.defaultProgressCancelOnBack();
	
	/**
	 * Passed to every ApiRequest factory call, and no setter is shown.
	 */
	private String charset = "UTF-8";
	/**
	 * Stays null unless setParams is called, and is handed to ApiRequest unchanged.
	 */
	private Map<String, String> params;
	private Context context;
	private ResultCallback callback;


	/* * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *
	 * 
	 * 构造器
	 * 
	 * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * */
	
	public AsyncRequestTask(Context context, ResultCallback callback, boolean singleMode, boolean showProgress) {
		super();
		// The constructor arguments override the RequestConfig defaults from the field
		// initializers, while progressCancelable and progressCancelOnBack keep their defaults.
		this.context = context;
		this.callback = callback;
		this.singleMode = singleMode;
		this.showProgress = showProgress;
	}


	/* * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *
	 * 
	 * 资源
	 * 
	 * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * */
	
	/**
	 * 线程池。
	 */
	private static final ExecutorService threadPool = Executors.newFixedThreadPool(20);
	

	/* * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *
	 * 
	 * 执行任务
	 * 
	 * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * */
	
	/**
	 * 执行此 AsyncTask 任务。与方法 execute() 不同之处在于添加线程池处理。
	 */
	@SuppressWarnings("unchecked")
	public final AsyncTask<Map<String, Object>, Integer, Map<String, Object>> executeTask(Map<String, Object>... params) {
		// On API 11 and later every instance shares the static pool, so at most 20 requests run at
		// once and further tasks wait in its queue.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// executeOnExecutor() 方法是 Android 3.0 版本的新增方法
			return executeOnExecutor(threadPool, params);
		} else {
			return execute(params);
		}
	}
	
	/**
	 * 取消此 AsyncTask 任务。
	 */
	public final void cancelIfRunning() {
		// Once cancelled, AsyncTask calls onCancelled instead of onPostExecute, so the callback is
		// not invoked.
		if (this.getStatus() != Status.FINISHED) {
			cancel(true);
		}
	}
	
	/* * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *
	 * 
	 * 请求参数
	 * 
	 * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * */

	/**
	 * 设置请求参数。
	 */
	public final void setParams(Map<String, String> params) {
		this.params = params;
	}
	

	/* * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *
	 * 
	 * 执行网络请求
	 * 
	 * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * */

	@Override
	@SuppressWarnings("unchecked")
	protected final Map<String, Object> doInBackground(Map<String, Object>... params) {
		// Only the first map is read, and it needs an Integer under "type" or the unboxing throws
		// NullPointerException.
		Map<String, Object> req = params[0];
		String url = (String) req.get("url");
		String[] keys = (String[]) req.get("keys");
		String[] values = (String[]) req.get("values");
		String value = (String) req.get("value");
		int type = (Integer) req.get("type");

		ApiRequest apiRequest = null;
		// In single mode type 0 sends the single value and type 1 sends the key and value arrays,
		// while otherwise the key and value arrays are always sent through requestWithKeysPlain
		// and type is not checked.
		if (this.singleMode) {
			// type 0：单个值请求；type 1：键值对请求
			if (type == 0) {
				apiRequest = ApiRequest.requestWithValue(context, url, value, charset, this.params);
			}
			if (type == 1) {
				apiRequest = ApiRequest.requestWithKeys(context, url, keys, values, charset, this.params);
			}
		} else {
			apiRequest = ApiRequest.requestWithKeysPlain(context, url, keys, values, charset, this.params);
		}

		int status = apiRequest.getStatus();
		String data = apiRequest.getData();
		String msg = apiRequest.getMsg();
		// "data" is added only when it is non-null, so a null response also reads back as null in
		// onPostExecute.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("status", status);
		if (null != data) {
			map.put("data", data);
		}
		map.put("msg", msg);

		return map;
	}

	@Override
	protected final void onPostExecute(Map<String, Object> rawData) {
		super.onPostExecute(rawData);

		// The dialog exists only when showProgress was set and the context was an Activity, and
		// nulling it prevents a second dismiss.
		if (showProgress && null != progressDialog && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}

		// Only data and msg reach the callback, and status is dropped.
		String data = (String) rawData.get("data");
		String msg = (String) rawData.get("msg");
		if (callback != null) {
			callback.onResult(data, msg);
		}
	}

	/**
	 * 执行请求前显示进度条。
	 */
	@Override
	protected final void onPreExecute() {
		super.onPreExecute();

		// A ProgressDialog needs an Activity to show its window, so any other context runs without
		// one.
		if (showProgress && this.context instanceof Activity) {
			progressDialog = new ProgressDialog(this.context);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setCancelable(progressCancelable);
			progressDialog.setMessage("数据加载中...");
			// When cancelOnBack is set, cancelling a cancelable dialog also cancels the task and
			// interrupts its thread.
			if (progressCancelOnBack) {
				final AsyncRequestTask thisTask = this;
				progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public final void onCancel(DialogInterface dialog) {
						thisTask.cancel(true);
					}
				});
			}
			progressDialog.show();
		}
	}
	
}
