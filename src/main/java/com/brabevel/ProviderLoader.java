/*
 * Builds and keeps plugin instances for each plugin type. register loads each named class by
 * reflection, creates the concrete IRouteLoad ones, and lets each one fill a shared
 * name-to-instance map through the init hook that matches the type; the map's values become that
 * type's list. load returns only the stored instances that really are of the requested type. Both
 * methods are synchronized on the class, so a load never sees a list that is half replaced.
 */
package com.brabevel;

import com.brabevel.sdk.base.MWADs;
import com.brabevel.sdk.base.MWChannels;
import com.brabevel.sdk.base.MWStatistics;
import com.brabevel.sdk.connector.IRouteLoad;

import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * 插件加载器：由路由类（IRouteLoad）创建各类型的插件实例，按类型保存。
 */
public class ProviderLoader {

    private static final HashMap<Class<?>, List<Object>> providers = new HashMap<>();

    /**
     * 注册某一类型的插件：实例化每个路由类，按类型调用 onInitChannels / onInitStatistics /
     * onInitADs，保存它们放入 map 的实例。再次注册同一类型时替换旧的实例。
     * Classes in the set that are not concrete IRouteLoad classes (inner classes and the like) are
     * skipped.
     */
    public static synchronized void register(Class<?> type, Set<String> classNames)
            throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        // One map is shared by all route classes. When two classes put the same key, the later
        // class in sorted order replaces the earlier instance, but the key keeps its first
        // position because LinkedHashMap does not reorder on a re-put.
        HashMap<String, Object> param = new LinkedHashMap<>();
        if (classNames != null) {
            // Sorted so the provider order does not depend on the set's iteration order.
            for (String className : new TreeSet<>(classNames)) {
                // Class.forName also runs the class's static initializer. A missing class throws
                // ClassNotFoundException and ends the whole registration, leaving the earlier list
                // for this type in place.
                Class<?> clazz = Class.forName(className);
                if (!IRouteLoad.class.isAssignableFrom(clazz) || clazz.isInterface()
                        || Modifier.isAbstract(clazz.getModifiers())) {
                    continue;
                }
                // Needs an accessible no-argument constructor; otherwise IllegalAccessException or
                // InstantiationException ends the registration.
                IRouteLoad routeLoad = (IRouteLoad) clazz.newInstance();
                // A type other than these three still creates every route class but adds nothing,
                // so its list ends up empty.
                if (type == MWChannels.class) {
                    routeLoad.onInitChannels(param);
                } else if (type == MWStatistics.class) {
                    routeLoad.onInitStatistics(param);
                } else if (type == MWADs.class) {
                    routeLoad.onInitADs(param);
                }
            }
        }
        // When classNames is null, this registers an empty list and replaces any earlier one.
        providers.put(type, new ArrayList<>(param.values()));
    }

    /**
     * 取出某一类型的插件，每次返回新的列表（没有时为空列表）。
     */
    public static synchronized <T> List<T> load(Class<T> type) {
        List<T> result = new ArrayList<>();
        List<Object> list = providers.get(type);
        if (list != null) {
            for (Object provider : list) {
                // Entries that are not instances of the requested type are skipped rather than
                // causing a ClassCastException.
                if (type.isInstance(provider)) {
                    result.add(type.cast(provider));
                }
            }
        }
        return result;
    }
}
