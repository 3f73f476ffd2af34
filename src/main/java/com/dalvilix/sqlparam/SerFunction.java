/*
 * A Function that is also Serializable; BeanSqlParam passes such lambdas to LambdaColumnNameUtil
 * to get column names.
 */
package com.dalvilix.sqlparam;

import java.io.Serializable;
import java.util.function.Function;

public interface SerFunction<T, R> extends Function<T, R>, Serializable {
}
