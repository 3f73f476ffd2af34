package com.dalvilix.sqlparam;

import com.dalvilix.util.GStringUtils;

import java.io.Serializable;
import java.lang.invoke.SerializedLambda;
import java.lang.reflect.Method;

/**
 * 从可序列化的lambda表达式（方法引用）中取出列名<br>
 * 如 User::getUserName 或 user::getUserName 得到 user_name
 */
final class LambdaColumnNameUtil {

    private static final String IGNORE_METHOD_PREFIX = "get";

    private LambdaColumnNameUtil() {
    }

    /**
     * A serializable lambda's class has a writeReplace method that returns its SerializedLambda,
     * which names the referenced method. As in AbstractParamModeHandler, a lowercase "get" prefix
     * is cut before the underscore conversion.
     *
     * @param lambda SerSupplier 或 SerFunction
     * @return 列名
     */
    static String getColumnName(Serializable lambda) {
        SerializedLambda serializedLambda;
        try {
            Method writeReplace = lambda.getClass().getDeclaredMethod("writeReplace");
            writeReplace.setAccessible(true);
            serializedLambda = (SerializedLambda) writeReplace.invoke(lambda);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("无法从lambda表达式中取出列名：" + lambda, e);
        }
        String name = serializedLambda.getImplMethodName();
        if (name.startsWith(IGNORE_METHOD_PREFIX)) {
            name = name.substring(IGNORE_METHOD_PREFIX.length());
        }
        return GStringUtils.toMapUnderscore(name);
    }
}
