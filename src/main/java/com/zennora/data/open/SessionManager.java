/*
 * Tracks the app session in memory and in the "__wk_agent_session" preferences: the current id,
 * the last active time, the session start and the user id. onResume2 calls startSession, which
 * builds a new session when none is stored or the idle time has passed the timeout. A new session
 * stores a "sessions" event and passes it to EventTracker2. onPause2 stamps the last active time
 * so that idle time counts from the pause. init must run first, because most public methods return
 * early and log an error before it.
 */
package com.zennora.data.open;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

public final class SessionManager {

    private static final SessionManager sInstance = new SessionManager();
    private String userId;
    private boolean initialized = false;
    private Context context;
    /**
     * Empty string means "not cached"; loadSessionId then falls back to the preferences.
     */
    private final AtomicReference<String> sessionId = new AtomicReference<String>("");
    /**
     * Keeps the most recent id even after the current one is cleared, so getLastSessionId can
     * still return it.
     */
    private final AtomicReference<String> lastSessionId = new AtomicReference<String>("");
    /**
     * -1 means unknown. getLastActive then reads the persisted value.
     */
    private final AtomicLong lastActiveTime = new AtomicLong(-1);
    /**
     * While true, isSessionExpired never reports expiry, so a session cannot time out between a
     * resume and its pause.
     */
    private final AtomicBoolean resumed = new AtomicBoolean(false);
    /**
     * Only the first session created in this process gets isBoot and, when it is available, rc.
     */
    private boolean firstSession = true;
    private volatile SharedPreferences prefs;
    // first session reported rc
    private int bootRc = -1;

    private SessionManager() {

    }

    public static SessionManager getInstance() {
        return sInstance;
    }

    /**
     * Both steps run on background tasks, so their effects can land after init returns.
     */
    public synchronized void init(Context context) {
        if (!initialized) {
            this.context = context;
            expireSessionIfNeeded();
            loadBootRc(context);
            initialized = true;
        }
    }

    private void loadBootRc(final Context appContext) {
        TaskRunner.execute(new Task() {
            @Override
            public void run() {
                EventStore2 store = EventStore2.getInstance();
                // bootRc stays -1 until this count finishes. A session created before that omits
                // rc.
                bootRc = store.countEvents(appContext);
            }
        });
    }

    private SharedPreferences getPrefs() {
        if (prefs == null) {
            synchronized (this) {
                if (prefs == null) {
                    prefs = context.getSharedPreferences("__wk_agent_session", Context.MODE_PRIVATE);
                }
            }
        }
        return prefs;
    }

    public void onResume2(String page, int rid, long start) {
        if (!initialized) {
            Log.e("WKData", "WKData not initialize!!！");
            return;
        }
        // Runs before resumed is set, because isSessionExpired only measures idle time while not
        // resumed.
        startSession(page, false);
        resumed.set(true);
        touchLastActive();
        EventTracker2.getInstance(context).onResume();
    }

    public synchronized void touchLastActive() {
        lastActiveTime.set(System.currentTimeMillis());
        saveLastActive(lastActiveTime.get());
    }

    public void onPause2(String name, int rid, long start) {
        if (!initialized) {
            Log.e("WKData", "WKData not initialize!!！");
            return;
        }
        EventTracker2.getInstance(context).onPause();
        // Stamped before resumed is cleared, so idle time for expiry counts from this pause.
        touchLastActive();
        resumed.set(false);
    }

    public synchronized String getSessionId() {
        if (!initialized) {
            Log.e("WKData", "WKData not initialize!!！");
            // This fixed placeholder comes back before init; "0" comes back once initialized with
            // no current session.
            return "9999999999999";
        }
        String sessionId = loadSessionId();
        if (TextUtils.isEmpty(sessionId)) {
            sessionId = "0";
        }
        return sessionId;
    }

    public synchronized void setUserId(final String uid) {
        if (!initialized) {
            Log.e("WKData", "WKData not initialize!!！");
            return;
        }
        // The in-memory value takes effect at once, while the preference write happens on a
        // background task.
        userId = uid;
        TaskRunner.execute(new Task() {
            @Override
            public void run() {
                saveUserId(uid);
            }
        });
    }

    public synchronized void logout() {
        if(!initialized) {
            Log.e("WKData", "WKData not initialize!!！");
            return;
        }
        userId = "";
        TaskRunner.execute(new Task() {
            @Override
            public void run() {
                removeUserId();
            }
        });
    }

    private void saveUserId(String userId) {
        getPrefs().edit().putString("userId", userId).commit();
    }

    private void removeUserId() {
        getPrefs().edit().remove("userId").commit();
    }

    public String getUserId() {
        // Preferences are read only while the field is null. After logout it is "", so the stored
        // value is not read again.
        if (userId != null) {
            return userId;
        }
        userId = getPrefs().getString("userId", "");
        return userId;
    }

    private void expireSessionIfNeeded() {
        TaskRunner.execute(new Task() {
            @Override
            public void run() {
                resetSessionIfIdle(false);
            }
        });
    }

    private synchronized void resetSessionIfIdle(boolean isSessionExpire) {
        String sessionId = loadSessionId();
        long lastActive = getLastActive();
        // With false, "now" is just the stored last-active value. Any stored session with a
        // recorded activity time is cleared, which makes the next resume create a new session.
        long now = isSessionExpire ? System.currentTimeMillis() : lastActive;
        if (!TextUtils.isEmpty(sessionId) && now != -1) {
            lastActiveTime.set(-1);
            saveLastActive(-1);
            SessionManager.this.sessionId.set("");
            saveSessionId("");
        }
    }

    public synchronized String getLastSessionId() {
        String sessionId = loadSessionId();
        if (!TextUtils.isEmpty(sessionId)) {
            // Caches the current id as last, so the value survives a later reset.
            lastSessionId.set(sessionId);
        }
        return lastSessionId.get();
    }

    private synchronized Pair<Boolean, String> startSession(String page, boolean isExtra) {
        String sessionId = loadSessionId();
        // The old session is cleared before a new one is built, so the id and last-active time
        // always describe one session.
        if (isSessionExpired() || TextUtils.isEmpty(sessionId)) {
            resetSessionIfIdle(false);
            sessionId = createSession(page, isExtra);
            return Pair.create(true, sessionId);
        }
        return Pair.create(false, sessionId);
    }

    private synchronized String createSession(String page, boolean isExtra) {
        String sessionId = newSessionId();
        Logger2.d("new session[%s] create by activity[%s]", sessionId, page);
        // newSessionId has just set lastActiveTime to the same millisecond used as the id, so the
        // sessions event time equals the session id.
        long lastActive = lastActiveTime.get();
        Map<String, String> attrs = new HashMap<String, String>();
        if (firstSession) {
            // rc is added only when the background count has finished and OnlineStatusChecker
            // reports online.
            if (bootRc != -1) {
                if (OnlineStatusChecker.getInstance().isOnline()) {
                    attrs.put("rc", String.valueOf(bootRc));
                }
            }
            attrs.put("isBoot", "1");
        }
        if (!TextUtils.isEmpty(page)) {
            attrs.put("page", page);
        }
        if (isExtra) {
            attrs.put("isExtra", "1");
        }
        if (StorageUtils.hasExternalStorage()) {
            long aFreeSize = StorageUtils.getExternalFreeSpace();
            attrs.put("freeSpace", StorageUtils.formatFileSize(context, aFreeSize));
        }

        SdkUtils.appendSessionInfo(attrs, this);

        long seq = SeqCounter.getInstance().nextInitSeq(context);
        // The sessions event is saved straight to the store and is not routed through
        // EventReporter.saveEvent.
        EventRecord session = new EventRecord(context, "sessions", attrs, lastActive, seq, sessionId);
        EventStore2.getInstance().saveEvent(context, session);
        EventTracker2.getInstance(context).track(session);
        firstSession = false;
        return sessionId;
    }

    private synchronized String loadSessionId() {
        // The cache is checked first. On a miss, a non-empty stored id is copied into the cache,
        // and null comes back when neither holds one.
        if (!TextUtils.isEmpty(sessionId.get())) {
            return sessionId.get();
        }
        String sessionId = readSessionId();
        if (!TextUtils.isEmpty(sessionId)) {
            SessionManager.this.sessionId.set(sessionId);
            return SessionManager.this.sessionId.get();
        }
        return null;
    }

    private synchronized boolean isSessionExpired() {
        boolean expired = false;
        if (!resumed.get()) {
            long now = System.currentTimeMillis();
            long lastActive = getLastActive();
            // Example: with lastActive -1, meaning never recorded, -1 + timeout is below any
            // current time, so the session counts as expired.
            if (lastActive + BytesCodec.getSessionTimeout() < now) {
                expired = true;
            }
        }
        return expired;
    }

    private synchronized long getLastActive() {
        if (lastActiveTime.get() != -1) {
            return lastActiveTime.get();
        }
        long active = readLastActive();
        // A stored -1 is not cached, so later calls read the preferences again.
        if (active != -1) {
            lastActiveTime.set(active);
        }
        return active;
    }

    private synchronized String newSessionId() {
        long now = System.currentTimeMillis();
        // The id is the current time in milliseconds as a decimal string. The id, last active time
        // and start time ("__e") are all persisted with that same value.
        sessionId.set("" + now);
        lastSessionId.set(sessionId.get());
        saveSessionId(sessionId.get());
        lastActiveTime.set(now);
        saveLastActive(lastActiveTime.get());
        saveSessionStart(now);
        return sessionId.get();
    }

    private synchronized boolean saveSessionId(String sessionId) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putString("current", sessionId);
        return editor.commit();
    }

    private synchronized boolean saveSessionStart(long value) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putLong("__e", value);
        return editor.commit();
    }

    private synchronized boolean saveLastActive(long value) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putLong("lastActive", value);
        return editor.commit();
    }

    private synchronized String readSessionId() {
        return getPrefs().getString("current", null);
    }

    private synchronized long readLastActive() {
        return getPrefs().getLong("lastActive", -1);
    }

}
