package com.dalvilix.sqlparam;

import com.dalvilix.lang.ObjectRange;

import java.io.Serializable;

/**
 * The same conditions as BeanSqlParam, except that values come from a no-argument SerSupplier
 * instead of a bean.
 */
interface LambdaSqlParam {

    SqlParam eq(SerSupplier<Object> function);

    SqlParam ne(SerSupplier<Object> function);

    SqlParam in(SerSupplier<Object> function);

    SqlParam notIn(SerSupplier<Object> function);

    SqlParam like(SerSupplier<String> function);

    SqlParam notLike(SerSupplier<String> function);

    SqlParam isNull(SerSupplier<Object> function);

    SqlParam isNotNull(SerSupplier<Object> function);

    SqlParam lt(SerSupplier<Object> function);

    SqlParam le(SerSupplier<Object> function);

    SqlParam gt(SerSupplier<Object> function);

    SqlParam ge(SerSupplier<Object> function);

    <T extends Serializable> SqlParam betweenAnd(SerSupplier<ObjectRange<T>> function);
}
