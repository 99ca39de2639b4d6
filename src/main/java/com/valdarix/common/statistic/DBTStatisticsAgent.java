/*
 * Collects counted and timed events in an in-memory map, merging repeats of the same event, label
 * and GMT+8 day into one bean. It then saves them to a local SQLite store and uploads them in
 * batches to a report endpoint. init must run first to set the context, request queue, thread pool
 * and database helper; startRun then schedules a single-thread polling task. Each poll writes the
 * cache to the database, picks one batch, posts it as encrypted and signed JSON, and deletes those
 * rows when the reply is accepted. After a success the poller restarts with a delay taken from an
 * online parameter; after 15 failures it restarts with a one-minute delay.
 */
package com.valdarix.common.statistic;

import android.annotation.TargetApi;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.RequestFuture;
import com.valdarix.common.BaseActivityHelper;
import com.valdarix.common.UserApp;
import com.valdarix.common.onlineconfig.DBTOnlineConfigAgent;
import com.valdarix.common.utils.EncryptUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

@Keep
public class DBTStatisticsAgent {
	private static final String webUrlBase = "https://eventup.example";
	private static final String webUrlBase_foreign = "https://eventup.example";
	/** mvc Url :请求路径 */
	private static final String actionUrl = "/eventUp/report.do";
	/** 单例创建用的锁 */
	private static final Object lock = new Object();
	/** 尝试连接网络间隔，毫秒*/
	private static final long TRY_PERIOD = 2000;
	/** 最大失败次数，超过就等待*/
	private static final long TRY_FAIL_MAX_COUNT = 15;
	/** 失败达到最大次数后等待时间*/
	private static final long TRY_DELAY_FAIL = 60000;
	/** 成功上报后等待时间*/
	private static final long TRY_DELAY_SUCCESS = 180000;
	/** 超时设置*/
	private static final int TIME_OUT = 10000;
	/** 最大缓存处理条数*/
	private static final int MAX_CACHE_SIZE = 10;
	/** 每次上传的最大条数*/
	private static final int MAX_QUERY_DB_SIZE = 100;
	public static final String TAG = "DBT-Statistics";
	/** 初始化状态*/
	private static final int STATUS_NEW = 1;

	private static DBTStatisticsAgent instance;
	private DBTStatisticsAgent() {
	}
	/**
	 * Creates the singleton lazily; the second null check inside the lock stops two threads that
	 * both saw null from each building an instance.
	 */
	public static DBTStatisticsAgent instance() {
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance = new DBTStatisticsAgent();
				}
			}
		}
		return instance;
	}
	/** 轮询线程是否已经运行过*/
	private boolean threadRotated = false;
	/**
	 * Counts events recorded since the last flush; checkInsertToDB and syncDataToDB reset it to 0.
	 */
	private int eventNum;
	/** 上下文*/
	private Context context;
	/** 数据库操作*/
	private StatisticSQLiteHelper dao;
	/** 通讯*/
	private RequestQueue queue;
	private Gson gson;
	private ExecutorService cachedThreadPool;
	private InsertToDBTask insertToDBTask;
	/**
	 * Per-day aggregates keyed by event, label and date, created lazily by getCache or putCache;
	 * callers of onEvent add to it while the poll thread and the pool task read it.
	 */
	private ConcurrentHashMap<String, StatisticsBean> caheMap;
	/**
	 * Batches loaded from the database and grouped by upid; getNeedSyncDataByDB removes one group
	 * per poll, so the remaining groups are sent on later polls without querying again.
	 */
	private HashMap<String, ArrayList<StatisticsBean>> failUpCach;
	/**
	 * Must run before startRun. The context is used later by createRequestBean and getFullUrl, and
	 * the pool runs InsertToDBTask; calling it again replaces these fields on the same instance.
	 */
	public static DBTStatisticsAgent init(Context context, RequestQueue queue, ExecutorService cachedThreadPool) {
		DBTStatisticsAgent.instance = DBTStatisticsAgent.instance();
		DBTStatisticsAgent.instance.context = context;
		DBTStatisticsAgent.instance.queue = queue;
		DBTStatisticsAgent.instance.cachedThreadPool = cachedThreadPool;
		DBTStatisticsAgent.instance.initDao(context);
		DBTStatisticsAgent.instance.log("初始化完成");
		return DBTStatisticsAgent.instance;
	}
	public static void onEvent(String event) {
		onEvent(event, null);
	}
	public static void onEvent(String event, String label) {
		onEvent(event, label, 1);
	}
	public static void onEvent(String event, int n) {
		onEvent(event, null, n);
	}
	/**
	 * Every public overload ends here, with the label defaulting to null and the count to 1.
	 */
	public static void onEvent(String event, String label, int n) {
		instance().log(new StringBuilder("触发事件统计onEvent  event_id(事件ID)/label(事件名称)/n(事件次数)：").append(event)
				.append("/")
				.append(label)
				.append("/")
				.append(n).toString());
		onEvent(event, label, n, 0);
	}
	public static void onEventDuration(String event, long du) {
		onEventDuration(event, null, du);
	}
	public static void onEventDuration(String event, String label, long du) {
		instance().log(new StringBuilder("触发时长统计onEventDuration  event_id(事件ID)/label(事件名称)/ms(时长)：").append(event)
				.append("/")
				.append(label)
				.append("/")
				.append(du).toString());
		// A duration is recorded as one occurrence plus its milliseconds, so repeated calls add to
		// both totals.
		onEvent(event, label, 1, du);
	}
	/**
	 * 核心方法，统计事件
	 * @param event  事件ID
	 * @param label  事件名称
	 * @param n 	 事件次数
	 * @param duration 时长
	 */
	private static void onEvent(String event, String label, int n, long duration) {
		String date = instance().getNowYYYYMMDD();
		// Both String.valueOf and append turn null into "null", so onEvent("open") on day 20180305
		// uses the key "opennull20180305".
		String cacheKey = new StringBuilder(String.valueOf(event)).append(label).append(date).toString();
		StatisticsBean sb = instance().getCache(cacheKey);
		//如果已经存在相同的 则次数去累加
		if (sb != null) {
			// Example: a cached count of 3 plus n = 2 becomes 5; a null stored value is treated as
			// no earlier count.
			sb.setTimes(sb.getTimes() != null ? n + sb.getTimes() : n);
			sb.setDu(sb.getDu() != null ? duration + sb.getDu() : duration);
		} else {
			sb = instance().createBaseBean(event, label, date);
			sb.setTimes(n);
			sb.setDu(duration);
			instance().putCache(cacheKey, sb);
		}
		// 如果轮询线程已经运行过，则检查是否需要把数据插入到DB中
		if (instance().threadRotated) {
			instance().checkAndInit(UserApp.curApp());
			instance().checkInsertToDB();
		}
	}

	private void log(String msg) {
		UserApp.LogD(TAG, msg);
	}
	/**
	 * Exceptions during schema setup are swallowed, so dao stays assigned even if its init failed.
	 */
	private void initDao(Context context) {
		this.dao = new StatisticSQLiteHelper(context, null);
		//检查数据库更新，根据类的更新修改数据库
		try {
			SQLiteDatabase db = dao.getWritableDatabase();
			dao.init(db, new StatisticsDao());
		} catch (Exception e) {
			//忽略初始化异常
		}
	}

	/**
	 * Also clears threadRotated when dao is missing, so onEvent stops triggering flushes until a
	 * later poll finds the agent initialised.
	 */
	private boolean checkInited() {
		boolean isInited = true;
		if (this.dao == null) {
			isInited = false;
			threadRotated = false;
		}
		return isInited;
	}
	/** 检查是否需要将缓存的数据插入到DB中*/
	private void checkInsertToDB() {
		// Example: the 11th event since the last reset makes eventNum 11 > 10, so the shared task
		// is submitted to the pool and the counter returns to 0.
		eventNum++;
		if (eventNum > MAX_CACHE_SIZE) {
			log("点击次数超过阈值" + MAX_CACHE_SIZE);
			if (insertToDBTask == null) {
				insertToDBTask = new InsertToDBTask();
			}
			cachedThreadPool.execute(insertToDBTask);
			eventNum = 0;
		}
	}

	private void checkAndInit(Context context) {
		if (!checkInited()) {
			initDao(context);
		}
	}

	/**
	 * The new bean gets a unique id, its creation time, STATUS_NEW and the current app version;
	 * the caller then sets the count and duration.
	 */
	private StatisticsBean createBaseBean(String event, String label, String format) {
		StatisticsBean sb = new StatisticsBean();
		sb.setUuid(createUUID());
		sb.setEvent(event);
		sb.setLabel(label);
		sb.setTstamp(System.currentTimeMillis());
		sb.setDate(format);
		sb.setStatus(STATUS_NEW);
		sb.setVer(getVerName(UserApp.curApp()));
		return sb;
	}
	/**
	 * Falls back to an empty string when the package info cannot be read.
	 */
	private String getVerName(Context context) {
		String versionName = "";
		try {
			versionName = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			log("获取版本号versionName异常");
		}

		return versionName;

	}
	/**
	 * Gives 32 hex characters, used both for bean ids and for batch upids.
	 */
	private String createUUID() {
		return UUID.randomUUID().toString().replaceAll("-", "");
	}
	/**
	 * 获取当前时间 格式 20180101
	 * @return
	 */
	private String getNowYYYYMMDD() {
		// The day always comes from GMT+8, not from the device zone. Calendar.MONTH starts at 0,
		// so month index 2 becomes 3; day 5 of that month gives year*10000 + 300 + 5.
		Calendar ca = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"), Locale.CHINA);
		int year = ca.get(Calendar.YEAR);
		int month = ca.get(Calendar.MONTH);
		month += 1;
		int day = ca.get(Calendar.DATE);
		int result = year * 10000 + month * 100 + day;
		return new StringBuilder().append(result).toString();
	}

	private void putCache(String cacheKey, StatisticsBean value) {
		if (caheMap == null) {
			caheMap = new ConcurrentHashMap<String, StatisticsBean>();
		}
		caheMap.put(cacheKey, value);
	}
	/**
	 * Creates the map on first use and returns null in that case.
	 */
	private StatisticsBean getCache(String cacheKey) {
		StatisticsBean value = null;
		if (caheMap == null) {
			caheMap = new ConcurrentHashMap<String, StatisticsBean>();
		} else {
			value = caheMap.get(cacheKey);
		}
		return value;
	}
	/**
	 * Starts polling at once, repeating every TRY_PERIOD (2 s) until the task ends itself.
	 */
	public void startRun(Context context) {
		log("开始启动上报");
		this.startRun(0, TRY_PERIOD);
	}
	/**
	 * 开始轮询线程
	 * @param delay 延时
	 * @param period 轮询频率
	 */
	private void startRun(long delay, long period) {
		// Each run gets its own one-thread scheduler, which the SyncTask shuts down when it
		// finishes. The request bean is built once per run and reused on every retry.
		ScheduledExecutorService timer = Executors.newScheduledThreadPool(1);
		// With a fixed delay, the next poll starts 2 s after the previous one ends, so a poll
		// waiting up to 10 s for a reply never overlaps the next.
		timer.scheduleWithFixedDelay(new SyncTask(timer, createRequestBean(context)), delay, period, TimeUnit.MILLISECONDS);
	}
	/**
	 * 重新启动轮询线程(因为失败了)
	 */
	private void restartRunByFail() {
		log("失败了" + TRY_FAIL_MAX_COUNT + "次后，延迟：" + TRY_DELAY_FAIL + "再次轮询");
		// Waits 60 s, then polls every 2 s again with a fresh retry count.
		this.startRun(TRY_DELAY_FAIL, TRY_PERIOD);
	}
	/**
	 * 重新启动轮询线程（因为成功了）
	 */
	private void restartRunSuccess() {
		long period = getPeriod();
		log("成功后延迟：" + period + "再次轮询");
		this.startRun(period, TRY_PERIOD);
	}
	/**
	 *  获取轮询时间
	 * @return 时间 long类型
	 */
	private long getPeriod() {
		// The online value is in minutes; "5" gives 5 * 60 * 1000 = 300000 ms. A missing or
		// unparsable value keeps 180000 ms.
		String period = DBTOnlineConfigAgent.getConfigParams("eventfreq");
		long result = TRY_DELAY_SUCCESS;
		if (!TextUtils.isEmpty(period)) {
			log("获取在线参数的轮询时间(分钟)：" + period);
			try {
				result = Integer.valueOf(period) * 60 * 1000;
			} catch (Exception e) {
				log("在线参数转换失败：" + period);
			}
		}
		return result;
	}
	private RequestQueue getQueue() {
		if (queue == null) {
			// Uses the shared Volley queue when init was given no queue.
			return VolleySingleton.getInstance(context).getRequestQueue();
		}
		return queue;
	}
	private Gson getGson() {
		if (gson == null) {
			gson = new Gson();
		}
		return gson;
	}
	/** 检查网络*/
	private boolean checkNetConnection() {
		return isConnectingToInternet(UserApp.curApp());
	}

	/**
	 * 检查网络是否开启
	 * @param context
	 * @return
	 */
	@TargetApi(21)
	private static boolean isConnectingToInternet(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// From API 21 every Network is checked; older systems use getAllNetworkInfo. The result is
		// true as soon as any network reports CONNECTED.
		if (Build.VERSION.SDK_INT >= 21) {
			Network[] networks = connectivity.getAllNetworks();
			NetworkInfo networkInfo;
			for (Network mNetwork : networks) {
				networkInfo = connectivity.getNetworkInfo(mNetwork);
				if (networkInfo != null && NetworkInfo.State.CONNECTED.equals(networkInfo.getState())) {
					return true;
				}
			}
		} else {
			if (connectivity != null) {
				NetworkInfo[] info = connectivity.getAllNetworkInfo();
				if (info != null) {
					for (NetworkInfo anInfo : info) {
						if (anInfo.getState() == NetworkInfo.State.CONNECTED) {
							return true;
						}
					}
				}
			}
		}
		return false;
	}
	/**
	 * 将内存中的数据 cacheMap 写入到数据库中
	 * @param isConnected 网络是否已经连接
	 */
	private void syncDataToDB(boolean isConnected) {
		// 如果缓存里有数据，将缓存写入到DB中
		if (caheMap != null && !caheMap.isEmpty()) {
			// The map is copied first so writes use a snapshot. It is cleared only when online;
			// offline counts keep adding to the same beans and are written again on the next poll.
			log("将缓存写入到本地DB" + " cache size:" + caheMap.size());
			HashMap<String, StatisticsBean> cache = new HashMap<String, StatisticsBean>();
			cache.putAll(caheMap);
			if (isConnected) {
				caheMap.clear();
				log("网络可连接，清理缓存");
			}
			// The batch write goes through insertOrReplaceInTx, and the flush counter restarts
			// afterwards.
			dao.insertOrReplaceInTx(cache.values());
			eventNum = 0;
		}
	}

	/**
	 * 从本地或者从缓存中获取需要上传的备份数据
	 * 先找上次失败的upid对应的数据
	 * 没有在找上一版本，每次100条。
	 * 还是没有 ，在从数据库获取最新数据
	 * @return 需要上传的备份数据
	 */
	private ArrayList<StatisticsBean> getNeedSyncDataByDB() {
		List<StatisticsBean> needSyncData;
		// 查找上次失败的upid
		if (failUpCach != null && !failUpCach.isEmpty()) {
			Iterator<String> iterator = failUpCach.keySet().iterator();
			String failKey = iterator.next();
			log("发现有上传不成功的缓存数据key：" + failKey);
			// Removing the group means it is not handed out from memory twice; its rows stay in
			// the database until an accepted upload deletes them.
			needSyncData = failUpCach.remove(failKey);
			log("发现有上传不成功的缓存数据条数：" + needSyncData.size());
			return (ArrayList<StatisticsBean>) needSyncData;
		}
		needSyncData = new ArrayList<StatisticsBean>();
		// Second choice: rows from queryBuilderUpFail, grouped by upid. The first group is
		// returned now and the others wait in failUpCach.
		List<StatisticsBean> failUpData = dao.queryBuilderUpFail(STATUS_NEW);
		if (failUpData != null && !failUpData.isEmpty()) {
			log("查询本地DB上传不成功的数据条数：" + failUpData.size());
			if (failUpCach == null) {
				failUpCach = new HashMap<String, ArrayList<StatisticsBean>>();
			}
			// Becomes the first non-empty upid among the rows.
			String key = "";
			for (StatisticsBean statisticsBean : failUpData) {
				if (TextUtils.isEmpty(key)) {
					key = statisticsBean.getUpid();
				}
				if (failUpCach.containsKey(statisticsBean.getUpid())) {
					failUpCach.get(statisticsBean.getUpid()).add(statisticsBean);
				} else {
					ArrayList<StatisticsBean> list = new ArrayList<StatisticsBean>();
					list.add(statisticsBean);
					failUpCach.put(statisticsBean.getUpid(), list);
				}
			}
			needSyncData = failUpCach.remove(key);

		} else { // 查找上一版本没有上传的数据
			// Third choice: up to 100 rows from queryBuilderLastVer. Only rows matching the first
			// row's version are kept, so the batch carries one version, which doJob sends as
			// appVer.
			List<StatisticsBean> last = dao.queryBuilderLastVer(STATUS_NEW, MAX_QUERY_DB_SIZE, getVerName(UserApp.curApp()));
			if (last != null && !last.isEmpty()) {
				log("发现上一版本有没有上传的数据(最大条数" + MAX_QUERY_DB_SIZE + ")" + "条数:" + last.size());
				String lastVer = "";
				for (StatisticsBean s : last) {
					if (TextUtils.isEmpty(lastVer)) {
						lastVer = s.getVer();
						log("上一版本的版本号:" + lastVer);
					}
					if (s.getVer().equals(lastVer)) {
						needSyncData.add(s);
					}
				}
			} else {
				// Last choice: up to 100 rows from queryBuilder.
				needSyncData = dao.queryBuilder(STATUS_NEW, MAX_QUERY_DB_SIZE);
				log("查询本地DB未上传的数据条数(最大条数" + MAX_QUERY_DB_SIZE + ")：" + needSyncData.size());
			}
			if (needSyncData != null && !needSyncData.isEmpty()) {
				log("最终准备上报的数据条数(最大条数" + MAX_QUERY_DB_SIZE + ")：" + needSyncData.size());
				// The whole batch shares one new upid. It is saved to the database, and doJob
				// sends it as the request uuid.
				String tempUuid = createUUID();
				for (StatisticsBean bean : needSyncData) {
					bean.setUpid(tempUuid);
					// A non-empty date that is not eight digits is rebuilt from the timestamp in
					// GMT+8, or from the current time if there is no timestamp.
					if (!TextUtils.isEmpty(bean.getDate()) && !bean.getDate().matches("[0-9]{8}")) {
						Calendar ca = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"), Locale.CHINA);
						ca.setTimeInMillis(bean.getTstamp() == null ? System.currentTimeMillis() : bean.getTstamp());
						int result = ca.get(Calendar.YEAR) * 10000 + (ca.get(Calendar.MONTH) + 1) * 100 + ca.get(Calendar.DATE);
						bean.setDate(new StringBuilder().append(result).toString());
					}
				}
				//保存upid和修正后的日期
				dao.insertOrReplaceInTx(needSyncData);
			}
		}
		log("准备上传的数据条数：" + needSyncData.size());
		// The caller always gets an ArrayList; any other List type is copied.
		return needSyncData instanceof ArrayList<?> ? (ArrayList<StatisticsBean>) needSyncData
				: new ArrayList<StatisticsBean>(needSyncData);
	}
	/**
	 * 同步到网络成功后，移除已经成功的数据
	 * @param delData  移除的数据
	 */
	private void delListDataByDB(List<StatisticsBean> delData) {
		// Called only after the server reply is accepted; a failed upload leaves the rows for
		// later polls.
		dao.deleteInTx(delData);
	}
	/**
	 *  解析返回的结果
	 * @param result
	 * @return -1失败 ||0 成功
	 */
	private String parseResultData(String result) {
		// Returns "0" when the reply text contains the character 0, otherwise "-1". A null reply
		// throws inside the try and also gives "-1".
		String state = "-1";
		try {
			if (result.contains("0")) {
				state = "0";
			}
		} catch (Exception e) {
			log("同步程序异常，返回数据解析异常:" + e);
		}
		return state;
	}
	/**
	 * 上传需要上传的数据到服务器
	 * @param rqBean  实体
	 * @return			返回上传服务器的返回信息
	 * @throws Exception
	 */
	private String syncDataToNet(RqStatisBean rqBean)
			throws Exception {
		log("开始上传到服务器");
		// The future acts as both the success and the error listener. get blocks the polling
		// thread for up to 10 s, throwing TimeoutException on timeout or ExecutionException on a
		// Volley error.
		RequestFuture<String> future = RequestFuture.newFuture();
		DBTStringRequest dbtStringRequest = new DBTStringRequest(Request.Method.POST, getFullUrl(actionUrl), getParamsMapSimple(rqBean), future, future);
		getQueue().add(dbtStringRequest);
		String response = future.get(TIME_OUT, TimeUnit.MILLISECONDS);
		log("服务器返回：" + response);
		return response;
	}
	/**
	 * 得到简单的参数键值对
	 * */
	private HashMap<String, String> getParamsMapSimple(RqStatisBean rqBean)
			throws Exception {
		// The whole request bean, including the data list, is serialised to JSON.
		String paramJson = getGson().toJson(rqBean, RqStatisBean.class);
		log("入参json：" + paramJson);
		return getHttpHeardToJson(paramJson, "3.0", "statVer");
	}
	/**
	 *  动态加密请求数据，如果有需要在这里加上参数
	 * @param paramJson 请求函数json数据
	 * @param verName   版本号
	 * @param verValue  版本号对应的键名
	 * @return 结合sign md5校验 和版本号 进行加密等
	 * @throws Exception
	 */
	private HashMap<String, String> getHttpHeardToJson(String paramJson, String verName, String verValue)
			throws Exception {
		// The form has three fields: statVer set to 3.0, ENCODE_DATA holding the encrypted JSON,
		// and sign holding the MD5 of the plain JSON.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put(verValue, verName);
		params.put("ENCODE_DATA", EncryptUtil.DBT_DynamicEncrypt(paramJson));
		params.put("sign", EncryptUtil.getMD5String(paramJson));
		log("加密后：" + params.toString());
		return params;
	}
	/** 获取正真的请求路径*/
	private String getFullUrl(String mvp) {
		// In either branch the result is webUrlBase followed by the given path.
		String result;
		if (UserApp.isForeignChannel(context)) {
			log("地址：" + webUrlBase);
			result = webUrlBase + mvp;
		} else {
			log("地址：" + webUrlBase);
			result = webUrlBase + mvp;
		}
		return result;
	}
	/**
	 * 创建基础请求数据
	 * @param context
	 * @return  返回基础请求数据bean
	 */
	private RqStatisBean createRequestBean(Context context) {
		// If an exception occurs before the bean is created the result is null; a later exception
		// returns a bean with only the fields set so far.
		RqStatisBean requestBean = null;
		try {
			String channel = UserApp.getAppChannel();
			requestBean = new RqStatisBean();
			// appInfo
			requestBean.setDbtid(UserApp.getAppKey(this.context));
			requestBean.setPkg(context.getPackageName());
			requestBean.setChnl(channel);
			requestBean.setDevType("1");
			requestBean.setOsVer(String.valueOf(android.os.Build.VERSION.SDK_INT));

			// json 里请求数据
			requestBean.setDeviceId(UserApp.getDeviceId(false));
			requestBean.setAdrid(UserApp.getAndroidId());
			requestBean.setImei(UserApp.getIMEI());
			requestBean.setImsi(UserApp.getIMSI());
			requestBean.setDevsn(UserApp.getCpuId());
			requestBean.setMac(UserApp.getLocalMacAddress(null));
			requestBean.setFstTime(BaseActivityHelper.getFirstPlayTime(this.context));
			requestBean.setInstallVer(BaseActivityHelper.getInstallVersion(this.context));

		} catch (Exception e) {
			log("构建requestBean出错，" + e.getMessage());
		}
		return requestBean;
	}

	/**
	 * 将缓存的数据插入DB中
	 */
	private class InsertToDBTask implements Runnable {
		/**
		 * Writes the live cache values without clearing them, so later flushes write the same
		 * beans again.
		 */
		@Override
		public void run() {
			// 将缓存中的数据写入到DB中
			if (checkInited() && caheMap != null && !caheMap.isEmpty()) {
				log("将缓存写入本地DB" + " size: " + caheMap.size());
				dao.insertOrReplaceInTx(caheMap.values());
			}
		}
	}

	/**
	 * 判断是否网络是通的
	 * 因为不用担心ui卡住，所以将轮询写在这里
	 * 轮询就是将数据统计后上传
	 * 如果上传失败，将不会删除DB
	 * 轮询 最后一次是成功的话 按在线参数延迟（默认3分钟）
	 *失败的话，15次后失败将不在轮询，等待1分钟
	 */
	private class SyncTask extends TimerTask {
		/** 任务池*/
		ScheduledExecutorService timer;
		/** 基础数据*/
		private RqStatisBean rqStatisBean;
		/** 重试次数*/
		int retryCount = 0;
		/** 是否完成*/
		boolean isDone = false;
		/**
		 * The timer is the scheduler running this task; the task shuts it down to stop itself.
		 */
		public SyncTask(ScheduledExecutorService timer, RqStatisBean rqStatisBean) {
			this.timer = timer;
			this.rqStatisBean = rqStatisBean;
		}
		@Override
		public void run() {
			log("子线程轮询开始");
			// Stops any runs already queued after the task ended.
			if (isDone) {
				log("子线程已结束");
				return;
			}
			if (!checkInited()) {
				log("没有初始化");
				return;
			}
			// Marks polling as active, so onEvent starts counting toward database flushes.
			threadRotated = true;
			try {
				int state = doJob();
				// On success this scheduler stops and a new one starts after getPeriod. On failure
				// the retries are counted per run, and the 15th failure pauses polling for 60 s.
				if (state == 1) {
					log("数据上报成功");
					isDone = true;
					this.timer.shutdown();
					// 数据同步到服务器成功后，先等待一段时间
					DBTStatisticsAgent.instance().restartRunSuccess();
				} else {
					retryCount++;
					log("上报失败，重试次数：" + retryCount);
					if (retryCount >= TRY_FAIL_MAX_COUNT) {
						log("上报失败，重试大于了要求次数：" + TRY_FAIL_MAX_COUNT);
						isDone = true;
						this.timer.shutdown();
						// 数据同步到服务器失败达到最大次数后，先等待一段时间
						DBTStatisticsAgent.instance().restartRunByFail();
					}
				}
			} catch (Exception e) {
				// Exceptions are only logged; they do not add to the retry count.
				log("轮询程序异常：" + e.getMessage());
			} finally {
				log("等待下一次轮询");
			}
		}
		/**
		 * 执行数据统计上报操作
		 * @return
		 */
		private int doJob() {
			// Returns 1 when the batch was accepted or there was nothing to send, and -1 when
			// offline, rejected or on error.
			int state = -1;
			boolean isConnected = checkNetConnection();
			// 先将缓存数据保存到本地
			syncDataToDB(isConnected);
			if (isConnected) {
				//获取需要上报的数据
				ArrayList<StatisticsBean> needSyncData = getNeedSyncDataByDB();
				if (needSyncData != null && !needSyncData.isEmpty()) {
					// 同步数据到服务器
					rqStatisBean.setUuid(needSyncData.get(0).getUpid());
					if (TextUtils.isEmpty(needSyncData.get(0).getVer())) {
						rqStatisBean.setAppVer(getVerName(UserApp.curApp()));
					} else {
						rqStatisBean.setAppVer(needSyncData.get(0).getVer());
					}
					rqStatisBean.setData(needSyncData);
					try {
						String result = syncDataToNet(rqStatisBean);
						String resultState = parseResultData(result);
						if ("0".equals(resultState)) {
							log("上传服务器成功");
							// 删除已经同步的数据
							delListDataByDB(needSyncData);
							log("删除已同步的本地数据");
							state = 1;
						} else {
							log("同步失败");
						}
					} catch (InterruptedException e) {
						log("同步失败，InterruptedException:" + e.getMessage());
					} catch (ExecutionException e) {
						log("同步失败，ExecutionException:" + e.getMessage());
					} catch (TimeoutException e) {
						log("同步失败 TimeoutException:" + e.getMessage());
					} catch (Exception e) {
						log("同步程序异常，err:" + e);
					}
				} else {
					log("没有要同步的数据");
					state = 1;
				}
			} else {
				log("没有网络");
			}
			return state;
		}
	}
}
