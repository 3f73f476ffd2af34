/*
 * Holds general helpers; arrayForeach walks any array through java.lang.reflect.Array, so one loop
 * serves both Object and primitive arrays.
 */
package com.dalvilix.util;

import java.lang.reflect.Array;
import java.util.function.Consumer;

/**
 * 通用工具类
 */
public final class GUtils {

    private GUtils() {
    }

    /**
     * 依次遍历数组的每个元素，对象数组和基本类型数组都可以，基本类型的元素会被装箱
     *
     * @param array    要遍历的数组
     * @param consumer 对每个元素的处理
     */
    public static void arrayForeach(Object array, Consumer<Object> consumer) {
        // Array.getLength throws IllegalArgumentException when the argument is not an array.
        int length = Array.getLength(array);
        for (int x = 0; x < length; x++) {
            consumer.accept(Array.get(array, x));
        }
    }
}
