package com.vallavan.lib.leto.api;

import android.content.Context;

import com.vallavan.lib.leto.api.ad.BannerAdModule;
import com.vallavan.lib.leto.api.ad.RewardedVideoAdModule;
import com.vallavan.lib.leto.api.adview.InterstitialAdModule;
import com.vallavan.lib.leto.api.cloudnav.CloudStorageModule;
import com.vallavan.lib.leto.api.cloudnav.NavigationModule;
import com.vallavan.lib.leto.api.debug.DebugModule;
import com.vallavan.lib.leto.api.feedback.FeedbackButtonModule;
import com.vallavan.lib.leto.api.file.FileSystemModule;
import com.vallavan.lib.leto.api.file.SavedFileModule;
import com.vallavan.lib.leto.api.gc.GcModule;
import com.vallavan.lib.leto.api.image.ImageInfoModule;
import com.vallavan.lib.leto.api.keyboard.KeyboardModule;
import com.vallavan.lib.leto.api.network.DownloadTaskModule;
import com.vallavan.lib.leto.api.network.RequestModule;
import com.vallavan.lib.leto.api.network.SocketModule;
import com.vallavan.lib.leto.api.network.UploadModule;
import com.vallavan.lib.leto.api.reward.RewardModule;
import com.vallavan.lib.leto.config.AppConfig;
import com.vallavan.lib.leto.interfaces.IApiCallback;
import com.vallavan.lib.leto.log.LetoLog;
import com.vallavan.lib.leto.remote.ApiCallback;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The module registry of one game container: maps each @LetoApi name to its module, builds a
 * module on its first event (with (Context, AppConfig) or (Context)) and passes it the
 * container's lifecycle. An event no module names goes to the ApiDispatcher's handlers (openLink);
 * one that none handles is answered as a failure.
 */
public final class ApiContainer {
    private static final Class<?>[] MODULES = {
            FileSystemModule.class, SavedFileModule.class, RequestModule.class, DownloadTaskModule.class,
            UploadModule.class, SocketModule.class, BannerAdModule.class, RewardedVideoAdModule.class,
            InterstitialAdModule.class, RewardModule.class, CloudStorageModule.class, NavigationModule.class,
            FeedbackButtonModule.class, KeyboardModule.class, ImageInfoModule.class, DebugModule.class,
            GcModule.class
    };

    private final Context context;
    private final AppConfig config;
    private final Map<String, Class<?>> names = new HashMap<>();
    private final Map<Class<?>, AbsModule> modules = new LinkedHashMap<>();
    private final ApiDispatcher dispatcher;

    public ApiContainer(Context context, AppConfig config) {
        this.context = context;
        this.config = config;
        this.dispatcher = new ApiDispatcher(context);
        for (Class<?> module : MODULES) {
            for (String name : module.getAnnotation(LetoApi.class).names()) {
                names.put(name, module);
            }
        }
    }

    public final void invoke(final String event, String params, final IApiCallback callback) {
        Class<?> type = names.get(event);
        if (type == null) {
            dispatcher.dispatch(event, params, new ApiCallback() {
                @Override
                public void onResult(int status, String result) {
                    callback.onResult(AbsModule.packageResultData(event, status == 0 ? 0 : 1, null));
                }
            });
            return;
        }
        AbsModule module = getModule(type);
        if (module == null) {
            callback.onResult(AbsModule.packageResultData(event, 1, null));
        } else {
            module.invoke(event, params, callback);
        }
    }

    private AbsModule getModule(Class<?> type) {
        AbsModule module = modules.get(type);
        if (module == null) {
            try {
                Constructor<?> constructor = type.getConstructors()[0];
                module = (AbsModule) (constructor.getParameterTypes().length == 2
                        ? constructor.newInstance(context, config) : constructor.newInstance(context));
            } catch (Exception e) {
                LetoLog.error("ApiContainer", "create " + type.getSimpleName() + " failed: " + e);
                return null;
            }
            modules.put(type, module);
            module.onCreate();
        }
        return module;
    }

    public final void onResume() {
        for (AbsModule module : modules.values()) {
            module.onResume();
        }
    }

    public final void onPause() {
        for (AbsModule module : modules.values()) {
            module.onPause();
        }
    }

    public final void onDestroy() {
        for (AbsModule module : modules.values()) {
            module.onDestroy();
        }
        modules.clear();
    }
}
