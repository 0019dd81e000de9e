// Stand-in for the host app's plug-in API: the host side of plug-in -> host calls. Each manager
// id names one host manager object; invokeHost calls the public method with the given name and
// parameter types on it by reflection and hands its return value to the callback with status 0.
// Ids: 2 login, 6 utility and URL commands, 8 pay, 11 IM, 13 UBC; registerManager replaces one.
package com.baidu.searchbox.plugin.api;

import com.baidu.searchbox.plugin.host.HostIMManager;
import com.baidu.searchbox.plugin.host.HostLoginManager;
import com.baidu.searchbox.plugin.host.HostPayManager;
import com.baidu.searchbox.plugin.host.HostUBCManager;
import com.baidu.searchbox.plugin.host.HostUtilityManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public final class PluginInvoker {

    public static final int MANAGER_LOGIN = 2;
    public static final int MANAGER_UTILITY = 6;
    public static final int MANAGER_PAY = 8;
    public static final int MANAGER_IM = 11;
    public static final int MANAGER_UBC = 13;

    private static final Map<Integer, Object> MANAGERS = new HashMap<Integer, Object>();

    static {
        MANAGERS.put(MANAGER_LOGIN, new HostLoginManager());
        MANAGERS.put(MANAGER_UTILITY, new HostUtilityManager());
        MANAGERS.put(MANAGER_PAY, new HostPayManager());
        MANAGERS.put(MANAGER_UBC, new HostUBCManager());
        MANAGERS.put(MANAGER_IM, new HostIMManager());
    }

    private PluginInvoker() {
    }

    /** Sets the manager object that answers calls for id; null removes it. */
    public static synchronized void registerManager(int id, Object manager) {
        if (manager == null) {
            MANAGERS.remove(id);
        } else {
            MANAGERS.put(id, manager);
        }
    }

    /**
     * Calls methodName(paramTypes) on the manager for managerId and answers its return value with
     * status 0. An unknown id or method throws NoSuchMethodException; an exception thrown by the
     * method comes out as InvocationTargetException.
     */
    public static void invokeHost(int managerId, String methodName, Class<?>[] paramTypes,
            Object[] params, String packageName, HostInvokeCallback callback)
            throws NoSuchMethodException, IllegalAccessException, InvocationTargetException,
            PluginInvokeException {
        Object manager = managerFor(managerId);
        if (manager == null) {
            throw new NoSuchMethodException("no host manager " + managerId + " for " + methodName);
        }
        Class<?>[] types = paramTypes == null ? new Class<?>[0] : paramTypes;
        Method method = manager.getClass().getMethod(methodName, types);
        method.setAccessible(true);
        Object result = method.invoke(manager, params == null ? new Object[0] : params);
        if (callback != null) {
            callback.onResult(0, result);
        }
    }

    private static synchronized Object managerFor(int id) {
        return MANAGERS.get(id);
    }
}
