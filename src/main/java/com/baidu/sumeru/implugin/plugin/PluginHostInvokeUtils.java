/*
 * Routes plugin-to-host calls through PluginInvoker.invokeHost. Each public wrapper only fixes a
 * host manager id and delegates to the private invokeHost, which tags the call with the plugin's
 * package name. invokeHost logs any Exception instead of rethrowing it, so callers get results
 * only through the callback. invokeHostNightMode is the exception: it calls PluginInvoker
 * directly, with no arguments and a different plugin name.
 */
package com.baidu.sumeru.implugin.plugin;

import com.baidu.searchbox.plugin.api.HostInvokeCallback;
import com.baidu.searchbox.plugin.api.PluginInvokeException;
import com.baidu.searchbox.plugin.api.PluginInvoker;
import com.baidu.sumeru.implugin.util.LogcatUtil;

import java.lang.reflect.InvocationTargetException;

/**
 * 插件真正调用宿主相关的类
 */
public class PluginHostInvokeUtils {

    /**
     * 调用宿主的基础方法
     */
    private static void invokeHost(int managerID, String methodName, Class<?>[] parameterTypes, Object[] parameters,
            HostInvokeCallback callback) {
        try {
            // The host identifies the calling plugin by this package string; results come back
            // only through callback.
            PluginInvoker.invokeHost(managerID, methodName, parameterTypes, parameters,
                    "com.baidu.sumeru.implugin", callback);
        } catch (Exception e) {
            // Logged and swallowed, so the wrapper methods return normally even when the host call
            // fails.
            LogcatUtil.e(PluginHostInvokeUtils.class.getSimpleName(), "exception:" + e);
        }
    }

    /**
     * 调用宿主的下载方法
     */
    public static void invokeHostDownload(String methodName, Class<?>[] parameterTypes, Object[] parameters,
            HostInvokeCallback callback) {

        // Manager id 1 is the download manager, per the method's comment; each wrapper differs
        // from the others only in this id.
        invokeHost(1, methodName,
                parameterTypes, parameters, callback);
    }

    /**
     * 调用宿主的定位方法
     */
    public static void invokeHostLocation(String methodName, Class<?>[] parameterTypes, Object[] parameters,
            HostInvokeCallback callback) {

        invokeHost(3, methodName, parameterTypes,
                parameters, callback);
    }

    /**
     * 调用宿主的share方法
     */
    public static void invokeHostShare(String methodName, Class<?>[] parameterTypes, Object[] parameters,
            HostInvokeCallback callback) {

        invokeHost(4, methodName, parameterTypes,
                parameters, callback);
    }

    /**
     * 调用宿主的选图方法
     */
    public static void invokeHostPicture(String methodName, Class<?>[] parameterTypes, Object[] parameters,
            HostInvokeCallback callback) {

        invokeHost(7, methodName, parameterTypes,
                parameters, callback);
    }

    /**
     * 调用宿主的支付方法
     */
    public static void invokeHostPay(String methodName, Class<?>[] parameterTypes, Object[] parameters,
            HostInvokeCallback callback) {

        invokeHost(8, methodName, parameterTypes,
                parameters, callback);
    }

    /**
     * 调用加载controller方法
     */
    public static void invokeUrlCommand(String name, Class<?>[] parameterTypes, Object[] parameters,
            HostInvokeCallback callback) {

        // Shares id 6 with invokeHostUtility, so URL commands and utility calls reach the same
        // host manager and differ only by method name.
        invokeHost(6, name,
                parameterTypes, parameters, callback);
    }

    /**
     * 调用宿主的登录方法
     */
    public static void invokeHostLogin(String methodName, Class<?>[] parameterTypes, Object[] parameters,
            HostInvokeCallback callback) {

        invokeHost(2, methodName, parameterTypes,
                parameters, callback);
    }

    /**
     * 调用宿主的工具方法
     */
    public static void invokeHostUtility(String methodName, Class<?>[] parameterTypes, Object[] parameters,
            HostInvokeCallback callback) {

        invokeHost(6, methodName,
                parameterTypes, parameters, callback);
    }

    public static void invokeHostIM(String methodName, Class<?>[] parameterTypes, Object[] parameters,
            HostInvokeCallback callback) {
        // Id 11 is the manager that PluginHostInvokeLogin.bindPhone uses.
        invokeHost(11, methodName, parameterTypes,
                parameters, callback);
    }

    /**
     * 调用宿主的UBC方法
     */
    public static void invokeHostUBC(String methodName, Class<?>[] parameterTypes, Object[] parameters,
            HostInvokeCallback callback) {
        // Id 13 targets the UBC manager named in the comment; the arguments pass through
        // unchanged.
        invokeHost(13, methodName,
                parameterTypes, parameters, callback);
    }

    public static void invokeHostNightMode(HostInvokeCallback callback) {
        try {
            // Passes null parameter types and values, and names the plugin "IMPlugin" rather than
            // the package name that invokeHost uses. Only the four listed checked exceptions are
            // caught and printed, so a runtime exception from this call reaches the caller, unlike
            // in invokeHost.
            PluginInvoker.invokeHost(6, "isNightMode",
                    null, null, "IMPlugin", callback);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (PluginInvokeException e) {
            e.printStackTrace();
        }
    }

}
