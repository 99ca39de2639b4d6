/*
 * Keeps one shared manager per interface in a static map. registerManager loads a named
 * implementation by reflection and stores it wrapped in a proxy. getManager returns the stored
 * entry, or else creates and stores the interface's "Test" class unwrapped. Because both methods
 * stop once an entry exists, registration must come before the first getManager call for that
 * interface.
 */
package com.valdarix.common.managers;

import android.support.annotation.Keep;

import com.valdarix.common.UserApp;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

//万能方法
@Keep
public class DBTClient {

    /**
     * Keyed by interface Class. get and register lock on this map.
     */
    private static final Map<Class<?>, Object> managerCache = new HashMap<>();

    @SuppressWarnings("unchecked")
    public static <T> T getManager(Class<T> clazz) {
        if (!clazz.isInterface()) {
            throw new IllegalArgumentException("clazz must be interface");
        }

        synchronized (managerCache) {
            T manager = (T) managerCache.get(clazz);
            if (manager == null) {
                // For com.valdarix.common.managers.DBTPayManager this loads
                // com.valdarix.common.managers.DBTPayManagerTest.
                String tmp = clazz.getName() + "Test";
                manager = (T) newInstance(tmp);
                if (manager == null)
                    throw new IllegalArgumentException(clazz.getName() + " miss Test class");
                managerCache.put(clazz, manager);
            }
            return manager;
        }
    }

    public static <T> void registerManager(Class<T> clazz, String implName) {
        if (!clazz.isInterface()) {
            throw new IllegalArgumentException("clazz must be interface");
        }

        synchronized (managerCache) {
            Object manager = managerCache.get(clazz);
            // The first registration wins, and later calls for the same interface are ignored.
            if (manager != null) {
                return;
            }
            manager = newInstance(implName);
            if (manager != null) {
                // The proxy implements only clazz, and every call is routed through
                // DBTInvocationHandler to the loaded instance.
                manager = Proxy.newProxyInstance(clazz.getClassLoader(), new Class[]{clazz},
                        new DBTInvocationHandler(manager));
                managerCache.put(clazz, manager);
            } else {
                UserApp.LogD("没有配置：" + implName);
            }
        }
    }

    public static <T> void unregisterManager(Class<T> clazz) {
        managerCache.remove(clazz);
    }

    /**
     * Needs a public no-argument constructor. Any failure, such as a missing class, is logged and
     * gives null.
     */
    private static Object newInstance(String clz) {
        Object result;
        try {
            result = Class.forName(clz).getConstructor().newInstance();
        } catch (Exception e) {
            UserApp.LogD("该类不存在：" + clz);
            result = null;
        }
        return result;
    }
}
