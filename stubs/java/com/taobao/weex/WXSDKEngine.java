// Stand-in for Weex (com.taobao.weex): a plain host that lets the app's code run without a JS engine or renderer.
package com.taobao.weex;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.appfram.navigator.IActivityNavBarSetter;
import com.taobao.weex.common.WXModule;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/** Modules and components registered by name, and the way a page calls a module. */
public class WXSDKEngine {
    private static final Map<String, Class<? extends WXModule>> sModules = new HashMap<>();
    private static final Map<String, Class<?>> sComponents = new HashMap<>();
    private static IActivityNavBarSetter sNavBarSetter;

    public static void initialize(Application application, InitConfig config) {
        WXSDKManager.getInstance().mImgAdapter = config.getImgAdapter();
    }

    public static synchronized boolean registerModule(String name, Class<? extends WXModule> moduleClass) {
        sModules.put(name, moduleClass);
        return true;
    }

    public static synchronized boolean registerComponent(String type, Class<?> componentClass) {
        sComponents.put(type, componentClass);
        return true;
    }

    /** The class registered for a page element type, or null. */
    public static synchronized Class<?> getComponentClass(String type) {
        return sComponents.get(type);
    }

    static synchronized Class<? extends WXModule> getModuleClass(String name) {
        return sModules.get(name);
    }

    public static void setActivityNavBarSetter(IActivityNavBarSetter setter) {
        sNavBarSetter = setter;
    }

    /** What a page's navigator calls (push, pop, ...) reach. */
    public static IActivityNavBarSetter getActivityNavBarSetter() {
        return sNavBarSetter;
    }

    /**
     * A page's call of a module method: the instance's module registered under the name, its @JSMethod with
     * that name and number of arguments. A String or map argument for another parameter type is read as JSON,
     * as page arguments are. Returns the method's result; a uiThread method called off the main thread is
     * posted to it, and then null is returned.
     */
    public static Object callModuleMethod(WXSDKInstance instance, String module, String method, Object... args) {
        WXModule target = instance.getModule(module);
        for (final Method m : target.getClass().getMethods()) {
            JSMethod js = m.getAnnotation(JSMethod.class);
            Class<?>[] types = m.getParameterTypes();
            if (js == null || !m.getName().equals(method) || types.length != args.length) continue;
            final Object[] values = new Object[args.length];
            for (int i = 0; i < args.length; i++) values[i] = convert(args[i], types[i]);
            if (js.uiThread() && Looper.myLooper() != Looper.getMainLooper()) {
                new Handler(Looper.getMainLooper()).post(() -> invoke(m, target, values));
                return null;
            }
            return invoke(m, target, values);
        }
        throw new IllegalArgumentException("Module " + module + " has no @JSMethod " + method + " taking " + args.length + " arguments");
    }

    private static Object convert(Object arg, Class<?> type) {
        if (arg == null || type.isInstance(arg) || (type.isPrimitive() && !(arg instanceof String))) return arg;
        return JSON.parseObject(arg instanceof String ? (String) arg : JSON.toJSONString(arg), type);
    }

    private static Object invoke(Method m, Object target, Object[] values) {
        try {
            return m.invoke(target, values);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
