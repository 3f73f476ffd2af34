/*
 * Turns a bean into a SqlParam node by running one handler for each @ParamMode-annotated method or
 * field of the bean's class. Handlers are built once per class by reflection and kept in a shared
 * concurrent cache, so later beans of the same class reuse the same array. Each handler's doSet
 * receives the node and the bean in turn. Any failure while applying them is rethrown as
 * ParamModeException, and for a reflective invocation error the target's own exception becomes the
 * cause.
 */
package com.dalvilix.sqlparam;

import com.dalvilix.util.ReflectUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.lang.Nullable;

/**
 * SqlParam的工具类
 */
class SqlParamUtils {
    
    private SqlParamUtils() {}
    
    /**
     * Keyed by the concrete runtime class; entries are never removed.
     */
    private static Map<Class<?>, ParamModeHandler[]> beanParseCache = new ConcurrentHashMap<>();
    
    public static SqlParam paramModeAnd(@Nullable Object obj) {
        SqlParam sp = SqlParam.and();
        return paramMode(sp, obj);
    }
    
    public static SqlParam paramModeOr(@Nullable Object obj) {
        SqlParam sp = SqlParam.or();
        return paramMode(sp, obj);
    }
    
    /**
     * A null bean leaves the new node empty.
     */
    private static SqlParam paramMode(SqlParam sp, Object obj) {
        if(obj == null) {
            return sp;
        }
        
        // 取出handler
        ParamModeHandler[] ms = beanParseCache.get(obj.getClass());
        // A lock-free read first; initBean checks the cache again under the lock before building.
        if(ms == null) {
            ms = initBean(obj);
        }

        try {
            // Handlers run in array order: annotated methods first, then annotated fields.
            for (int x = 0; x < ms.length; x++) {
                ms[x].doSet(sp, obj);
            }
            return sp;
        } catch (InvocationTargetException e) {
            throw new ParamModeException("SqlParamUtils 执行方法时出错：" + ms, e.getTargetException());
        } catch (Exception e) {
            throw new ParamModeException("SqlParamUtils 执行方法时出错：" + ms, e);
        }
    }
    
    private static ParamModeHandler[] initBean(Object obj) {
        Class<?> cls = obj.getClass();
        // 同一个类只解析一次，并发时其余线程直接取缓存
        synchronized (cls) {
            ParamModeHandler[] handlers;
            if(null != (handlers = beanParseCache.get(cls))) {
                return handlers;
            }
            
            List<Method> ms = ReflectUtils.findMethodsByAnno(obj, ParamMode.class);
            List<Field> fs = ReflectUtils.findFieldsByAnno(obj, ParamMode.class);
            // Sized to the method count plus the field count, and each slot is filled exactly once
            // below.
            handlers = new ParamModeHandler[ms.size() + fs.size()];
            int index = 0;
            // 根据方法对handlers赋值
            for (Method m : ms) {
                ParamMode pm = m.getAnnotation(ParamMode.class);
                handlers[index++] = createBean(pm.modeType().getParamModeHandlerClass(), pm, m);
            }
            // 根据域对handlers进行赋值
            for (Field f : fs) {
                ParamMode pm = f.getAnnotation(ParamMode.class);
                // A field is read through its getter when one is found, otherwise through the
                // field itself as the member.
                Method m = ReflectUtils.getFieldGetterMethod(f,true);
                if (m == null) {
                    handlers[index++] = createBean(pm.modeType().getParamModeHandlerClass(), pm, f);
                } else {
                    handlers[index++] = createBean(pm.modeType().getParamModeHandlerClass(), pm, m);
                }
            }
            // The array is cached only after every slot is filled, so no other thread can read it
            // half built from the cache.
            beanParseCache.put(cls, handlers);
            return handlers;
        }
    }
    
    private static ParamModeHandler createBean(Class<? extends ParamModeHandler> cls, ParamMode paramMode, Member member) {
        Constructor<? extends ParamModeHandler> con;
        try {
            // Each handler class must declare a constructor taking (ParamMode, Member);
            // setAccessible lets that constructor be non-public.
            con = cls.getDeclaredConstructor(ParamMode.class, Member.class);
        } catch (Exception e) {
            throw new ParamModeException("请保证提供一个包含有ParamMode和Method参数的构造方法在此类上：" + cls, e);
        }
        try {
            con.setAccessible(true);
            return con.newInstance(paramMode, member);
        } catch (Exception e) {
            throw new ParamModeException(cls + " 类实例化异常", e);
        }
    }
}
