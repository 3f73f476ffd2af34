/*
 * Reflection helpers that find annotated methods and fields across a class hierarchy and locate a
 * field's getter. Each search starts at the bean's runtime class and climbs every superclass,
 * Object included, collecting declared members of any visibility.
 */
package com.dalvilix.util;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * 反射工具类
 */
public final class ReflectUtils {

    private ReflectUtils() {
    }

    /**
     * 找出bean的类及其父类中声明的、标注了此注解的方法，不论可见性
     */
    public static List<Method> findMethodsByAnno(Object bean, Class<? extends Annotation> anno) {
        List<Method> list = new ArrayList<>();
        // Members of the subclass come first in the list; an override and the method it overrides
        // are both kept when both carry the annotation.
        for (Class<?> cls = bean.getClass(); cls != null; cls = cls.getSuperclass()) {
            for (Method m : cls.getDeclaredMethods()) {
                if (m.isAnnotationPresent(anno)) {
                    list.add(m);
                }
            }
        }
        return list;
    }

    /**
     * 找出bean的类及其父类中声明的、标注了此注解的属性，不论可见性
     */
    public static List<Field> findFieldsByAnno(Object bean, Class<? extends Annotation> anno) {
        List<Field> list = new ArrayList<>();
        for (Class<?> cls = bean.getClass(); cls != null; cls = cls.getSuperclass()) {
            for (Field f : cls.getDeclaredFields()) {
                if (f.isAnnotationPresent(anno)) {
                    list.add(f);
                }
            }
        }
        return list;
    }

    /**
     * 获取属性的无参get方法，即 get 加首字母大写的属性名
     *
     * @param field      属性
     * @param publicOnly 为true时，非public的get方法视为不存在
     * @return get方法，不存在时为null
     */
    public static Method getFieldGetterMethod(Field field, boolean publicOnly) {
        String name = field.getName();
        // Capitalises only the first character, so nickName gives getNickName; is-prefixed boolean
        // getters are not looked for.
        String getter = "get" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
        try {
            // Only the field's declaring class is searched, so a getter that is inherited, or
            // declared in a subclass, counts as missing and gives null.
            Method m = field.getDeclaringClass().getDeclaredMethod(getter);
            return publicOnly && !Modifier.isPublic(m.getModifiers()) ? null : m;
        } catch (NoSuchMethodException e) {
            return null;
        }
    }
}
