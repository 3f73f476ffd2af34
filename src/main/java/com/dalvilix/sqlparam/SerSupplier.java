/*
 * A Supplier that is also Serializable, the parameter type taken throughout LambdaSqlParam.
 */
package com.dalvilix.sqlparam;

import java.io.Serializable;
import java.util.function.Supplier;

public interface SerSupplier<T> extends Supplier<T>, Serializable {
}
