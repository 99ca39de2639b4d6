/*
 * Keeps a local copy of server-side configuration parameters and answers lookups from it. init
 * stores the context, the Volley queue and a fresh cache. updateOnlineConfig builds the request
 * fields and starts a SyncTask on its own scheduled executor. That task fetches and decrypts the
 * server reply, stores its opsContents object in SharedPreferences and clears the in-memory cache.
 * getConfigParams reads the cache first and falls back to the stored JSON, so values from the last
 * successful sync survive restarts; init must run before updateOnlineConfig, because the sync path
 * uses the stored context and queue.
 */
package com.valdarix.common.onlineconfig;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.StringRequest;
import com.valdarix.common.UserApp;
import com.valdarix.common.utils.AESCrypt;
import com.valdarix.common.utils.EncryptUtil;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.HashMap;
import java.util.Map;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * @description 在线参数动态配置
 */
@Keep
public class DBTOnlineConfigAgent {

	public static final String TAG = "DBT-OnlineConfig";

	private final static String webUrlBase_foreign = "http://opsqry.example";
	private final static String webUrlBase = "http://opsqry.example";
	private final static String actionUrl = "/opsQry/query.do";
	/**
	 * 1800000 ms is 30 minutes: the wait after a successful sync, and after RETRY_NUM failures in
	 * a row.
	 */
	private final static long DELAY = 1800000l;//半小时（1.8 kk）
	/**
	 * Fixed delay between attempts while a sync keeps failing, and the period given to every new
	 * task.
	 */
	private final static long TRY_PERIOD = 5000l;
	private final static int RETRY_NUM = 10;
	/**
	 * Milliseconds syncGetOnlineData waits on the request future before it throws
	 * TimeoutException.
	 */
	private final static int TIME_OUT = 10000;

	private static DBTOnlineConfigAgent instance;
	private Context context;
	private RequestQueue requestQueue;
	/**
	 * Per-key lookup cache filled by getConfigParams; the sync thread clears it while callers read
	 * it from other threads, so a successful sync makes later lookups reread the new stored JSON.
	 */
	private ConcurrentHashMap<String, String> cashMap;

	private static String ONLINE_SP_KEY_NAME = "onlineSp";
	private static String ONLINE_SP_KEY_JSON = "onlineJson";

	/**
	 * One fetch attempt, run repeatedly by its executor with a fixed delay. retryCount belongs to
	 * this task only; every restartRun creates a new task whose count starts at zero.
	 */
	class SyncTask extends TimerTask {
		private ScheduledExecutorService timer;
		private Context ctx;
		private RequestQueue queue;
		private Map<String, String> requstBean;
		private int retryCount;

		public SyncTask(ScheduledExecutorService timer, Context ctx,
						RequestQueue queue, Map<String, String> requstBean) {
			this.ctx = ctx;
			this.timer = timer;
			this.queue = queue;
			this.requstBean = requstBean;
		}

		@Override
		public void run() {
			String content;
			try {
				content = syncGetOnlineData(ctx, queue, requstBean);
				String resultCode = parseResultData(ctx, content);
				// parseResultData returns "0" only when the reply parsed and was saved; a success
				// shuts this executor down and schedules a fresh task 30 minutes out.
				if ("0".equals(resultCode)) { // 判断返回码是否请求成功
					UserApp.LogD(TAG, "同步成功,30分钟后再次同步,数据=" + content);
					retryCount = 0;
					restartRun(timer, ctx, queue, requstBean, DELAY, TRY_PERIOD);
				} else {
					// Any other code, including unparseable replies, counts as a failed attempt;
					// the executor keeps running and tries again after TRY_PERIOD.
					restartByNetErrResult();
				}
			} catch (InterruptedException e) {
				restartByException(e);
			} catch (ExecutionException e) {
				restartByException(e);
			} catch (TimeoutException e) {
				restartByException(e);
			} catch (Exception e) {
				// Any other exception shuts the executor down with no new task, so syncing stops
				// until updateOnlineConfig is called again.
				UserApp.LogD(TAG, "同步程序异常，err:"+e);
				stopRun(timer);
			}

		}

		private void restartByException(Exception e) {
			if (null != e)
				UserApp.LogD(TAG, "同步失败，err:" + e.getMessage());
			restart();

		}

		private void restartByNetErrResult() {
			UserApp.LogD(TAG, "json解析数据为空，准备重试");
			restart();
		}

		/**
		 * Counts one failure. Below RETRY_NUM nothing is rescheduled, because the fixed-delay
		 * schedule already repeats the task after 5 s; on the 10th failure it swaps in a new task
		 * that first runs 30 minutes later.
		 */
		private void restart() {
			retryCount++;
			UserApp.LogD(TAG, "同步失败，重试runCount:" + retryCount + "--当前时间:"
					+ System.currentTimeMillis());
			if (retryCount >= RETRY_NUM) {
				UserApp.LogD(TAG, "同步失败，重复" + retryCount + "次，然后间隔" + DELAY
						+ "毫秒在开始同步");
				retryCount = 0;
				restartRun(timer, ctx, queue, requstBean, DELAY, TRY_PERIOD);
			}
		}
	}// end of class SyncTask

	// -----------------------api------------------------------------

	private DBTOnlineConfigAgent() {
	}

	/**
	 * Lazily creates the shared agent; the check inside the lock keeps two racing threads from
	 * creating two instances.
	 */
	public static DBTOnlineConfigAgent instance() {// 单例模式
		if (instance == null) {
			synchronized (DBTOnlineConfigAgent.class) {
				if (instance == null) {
					instance = new DBTOnlineConfigAgent();
				}
			}
		}
		return (instance);
	}

	/**
	 *
	 * 初始化方法,使用默认的 Volley请求队列
	 *
	 *
	 * @param context
	 *            通常传递应用程序的上下文,建议<b>[Application]</b>
	 * @return
	 */
	public static DBTOnlineConfigAgent init(Context context) {
		// Uses the queue that VolleySingleton holds for this context.
		RequestQueue queue = VolleySingleton.getInstance(context).getRequestQueue();
		return init(context, queue);
	}

	/**
	 *初始化方法,使用自定义的请求队列
	 * @param context
	 *            通常传递应用程序的上下文,建议<b>[Application]</b>
	 * @param requestQueue
	 * 			  自定义请求队列
	 * @return
	 */
	public static DBTOnlineConfigAgent init(Context context,
											RequestQueue requestQueue) {
		// Reuses the singleton and replaces its queue, context and cache, so calling init again
		// drops every cached lookup.
		instance = instance();
		instance.requestQueue = requestQueue;
		instance.context = context;
		instance.cashMap = new ConcurrentHashMap<>();
		return instance;
	}

	/**
	 * 同步获取在线参数配置
	 */
	public DBTOnlineConfigAgent updateOnlineConfig() {
		// Empty strings make createRequstBean fall back to the app's own key, channel and version.
		return updateOnlineConfig("", "", "");
	}

	/**
	 * 同步获取在线参数配置
	 * @param dbtId 可以传空
	 * @param channel 可以传空
	 * @param appVer 可以传空
	 * @return
	 */
	public DBTOnlineConfigAgent updateOnlineConfig(String dbtId, String channel,
												   String appVer) {
		// Each call builds its own executor, so calling this twice runs two independent sync
		// loops.
		Map<String, String> requstBean = createRequstBean(context, dbtId,
				channel, appVer);
		startRun(context, requestQueue, requstBean, 0l, TRY_PERIOD); // 立即开始执行
		return instance();
	}


	/**
	 * 同步获取在线参数配置
	 * @param context
	 * @param requestQueue
	 * @param requestBean
	 * @return
	 */
	public DBTOnlineConfigAgent updateOnlineConfig(Context context,
												   RequestQueue requestQueue, Map<String, String> requestBean) {

		// Sends requestBean as given, without the defaults createRequstBean would fill in.
		startRun(context, requestQueue, requestBean, 0l, TRY_PERIOD);
		return instance();
	}

	/**
	 * 获取在线参数值
	 * @param key 所要获取值的对应key
	 * @return
	 */
	public static String getConfigParams(String key) {
		// Stays empty on a missing key, missing stored JSON or any error, and that empty value is
		// cached too, so a miss is not retried until a successful sync clears the cache.
		String value = "";
		UserApp.LogD(TAG, "获取到数据 key：" + key);
		try {
			if (instance().cashMap == null) {
				instance().cashMap = new ConcurrentHashMap<>();
			}
			// A null key makes ConcurrentHashMap throw here; the catch then returns "" without
			// caching, since the put below skips null keys.
			if (instance().cashMap.containsKey(key)) {
				return instance().cashMap.get(key);
			} else {
				// The fallback reads storage through UserApp.curApp(), not through the context
				// given to init.
				Context ctx = UserApp.curApp();
				SharedPreferences sharedPreferences = getSharedPreferences(ctx);

				String jsonStr = sharedPreferences.getString(ONLINE_SP_KEY_JSON,
						"");
				JsonParser parser = new JsonParser();
				// Skips parsing when nothing has been stored yet or the stored object is empty.
				if (!TextUtils.isEmpty(jsonStr) && !"{}".equals(jsonStr)) {
					JsonObject obj = (JsonObject) parser.parse(jsonStr);
					JsonElement element = obj.get(key);

					// Primitives come back as their text (a stored 5 gives "5"); objects and
					// arrays come back as JSON text.
					if (null != element && element.isJsonPrimitive()) {
						value = element.getAsString();
					} else if (null != element) {
						value = element.toString();
					} else {
						UserApp.LogD(TAG, "没有配置参数");
					}
				}

			}
		} catch (Exception e) {
			UserApp.LogD(TAG, "获取数据报错" + e);
		}
		if (null != value && null != key) {
			instance().cashMap.put(key, value);
		}
		UserApp.LogD(TAG, String.format("获取参数 (%s=%s)", key, value == null ? ""
				: value));
		return value;
	}

	// ---------------------------------------------------------------

	private void saveJsonToSP(Context ctx, String key, String json) {
		// commit writes synchronously; it runs on the sync thread, not the caller's.
		SharedPreferences.Editor ed = getSharedPreferences(ctx).edit();
		ed.putString(key, json);
		ed.commit();
	}

	/**
	 * @description 创建请求bean
	 * @param ctx
	 * @param appkey
	 * @param channel
	 * @param version
	 * @return
	 */
	private Map<String, String> createRequstBean(Context ctx, String appkey,
												 String channel, String version) {
		Map<String, String> requstBean = null;
		String dbtid;
		String chnl;// 渠道
		String appVer; // 版本标识
		try {
			// 取当前APP被设置的appKey
			String defaultAppKey = UserApp.getAppKey(ctx);
			String defaultVersion = ctx.getPackageManager().getPackageInfo(
					ctx.getPackageName(), 0).versionName;
			String defaultChannel = UserApp.getAppChannel();
			// 未传入的参数使用当前APP的默认值
			dbtid = (TextUtils.isEmpty(appkey)) ? defaultAppKey : appkey;
			chnl = TextUtils.isEmpty(channel) ? defaultChannel : channel;
			appVer = TextUtils.isEmpty(version) ? defaultVersion : version;
			
			requstBean = new HashMap<>();
			requstBean.put("dbtid", dbtid);
			requstBean.put("pkg", ctx.getPackageName());
			requstBean.put("chnl", chnl);
			requstBean.put("appVer", appVer);
			requstBean.put("devType", "1");
			// osVer is the device API level as text, e.g. "28".
			requstBean.put("osVer", String.valueOf(Build.VERSION.SDK_INT));

		} catch (PackageManager.NameNotFoundException e) {
			// Reachable only if this app's own package is not found; the call then ends with an
			// unchecked exception.
			throw new RuntimeException("没有UMENG_APPKEY");
		}

		return requstBean;
	}

	/**
	 * @description 开启一个任务
	 * @param ctx
	 * @param queue
	 * @param requstBean
	 */
	private void startRun(Context ctx, RequestQueue queue,
						  Map<String, String> requstBean, long delay, long period) {
		// A new single-thread executor per task; restartRun shuts the old one down, so only one
		// schedule stays alive per sync loop.
		ScheduledExecutorService newSingleThreadScheduledExecutor = Executors
				.newScheduledThreadPool(1);
		SyncTask sync = new SyncTask(newSingleThreadScheduledExecutor, ctx,
				queue, requstBean);
		// With a fixed delay the next run starts period ms after the previous one ends, so a 10 s
		// timeout plus 5 s gives about 15 s between timed-out attempts.
		newSingleThreadScheduledExecutor.scheduleWithFixedDelay(sync, delay,
				period, TimeUnit.MILLISECONDS);
	}

	private void restartRun(ScheduledExecutorService timer, Context ctx,
							RequestQueue queue, Map<String, String> requstBean, long delay,
							long period) {
		// The old schedule is stopped before the new task starts, and that new task begins with
		// retryCount 0.
		stopRun(timer);
		startRun(ctx, queue, requstBean, delay, period);
	}

	private void stopRun(ScheduledExecutorService timer) {
		// shutdown lets a running task finish but cancels its later periodic runs, which is how
		// both a restart and a hard stop end the old schedule.
		timer.shutdown();
	}

	private static SharedPreferences getSharedPreferences(Context ctx) {
		return ctx.getSharedPreferences(ONLINE_SP_KEY_NAME, Context.MODE_PRIVATE);
	}

	private String parseResultData(Context ctx, String jsonData) {
		// Stays "-1" unless the reply has code "0" and an opsContents object.
		String retcode = "-1";
		try {
			JsonParser jsonParser = new JsonParser();
			JsonObject paramsData = jsonParser.parse(jsonData).getAsJsonObject();
			// A missing code or opsContents throws NullPointerException and a non-object
			// opsContents throws ClassCastException; the catch turns both into "-1".
			JsonElement code = paramsData.get("code");
			if (code.isJsonPrimitive()) {
				JsonPrimitive jcode = code.getAsJsonPrimitive();
				String code_str = jcode.getAsString();
				if ("0".equals(code_str)) {
					JsonObject upTime = (JsonObject) paramsData.get("opsContents");
					// Only the opsContents object is stored, and it replaces the previous copy
					// whole, so keys absent from this reply disappear.
					saveJsonToSP(ctx, ONLINE_SP_KEY_JSON, upTime.toString());
					if (instance().cashMap != null) {
						// Clearing after saving makes the next getConfigParams call reread the new
						// JSON.
						instance().cashMap.clear();
					}
					retcode = "0";
				}
			}
		} catch (Exception e) {
			UserApp.LogD(TAG, "同步程序异常，返回数据解析异常:" + e);
		}
		return retcode;
	}

	/**
	 * 同步获取数据
	 * 
	 * @param ctx
	 * @param queue
	 * @param requstBean
	 * @return
	 * @throws InterruptedException
	 * @throws ExecutionException
	 * @throws TimeoutException
	 */
	private String syncGetOnlineData(Context ctx, RequestQueue queue,
									 Map<String, String> requstBean) throws InterruptedException,
			ExecutionException, TimeoutException {
		// One future acts as both success and error listener, so a Volley error surfaces from
		// get() as ExecutionException.
		RequestFuture<String> future = RequestFuture.newFuture();

		Gson gson = new Gson();
		String json = gson.toJson(requstBean);
		// The request fields travel as one encrypted JSON string in the ENCODE_DATA query
		// parameter, next to scVer=3.
		String encodeJson = EncryptUtil.DBT_EasyEncrypt(json);
		StringBuilder paramsBuilder = new StringBuilder();
		paramsBuilder.append("?").append("scVer=").append(3).append("&")
				.append("ENCODE_DATA=").append(encodeJson);
		StringRequest strReq = new StringRequest(Request.Method.GET,
				getFullUrl(actionUrl) + paramsBuilder.toString(), future,
				future);
		queue.add(strReq);
		 // Blocks for up to TIME_OUT; this runs only on the executor's thread.
		 String response = future.get(TIME_OUT,
		 TimeUnit.MILLISECONDS);
		 String key="YOUR_AES_KEY_16B";
		 String iv="0000000000000000";
		 // The response body arrives encrypted, and the decrypted text is what parseResultData
		 // parses.
		 String  encodeJsonData = AESCrypt.decrypt(response, key, iv);
		 UserApp.LogD(TAG,"json解密成功："+encodeJsonData);
		 return encodeJsonData;
	}

	private String getFullUrl(String url) {
		// Picks the base URL through UserApp.isForeignChannel, using the context stored by init.
		if(UserApp.isForeignChannel(context))
			return webUrlBase_foreign + url;
		return webUrlBase + url;
	}
}
