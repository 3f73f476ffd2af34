/*
 * Declares the condition methods in a supplier form: each takes a serializable SerSupplier in
 * place of an explicit column and value, and betweenAnd takes a supplier of an ObjectRange holding
 * both bounds.
 */
package com.dalvilix.sqlparam;

import com.dalvilix.lang.ObjectRange;

import java.io.Serializable;

interface LambdaSqlParam {

    SqlParam eq(SerSupplier<Object> supplier);

    SqlParam ne(SerSupplier<Object> supplier);

    SqlParam in(SerSupplier<Object> supplier);

    SqlParam notIn(SerSupplier<Object> supplier);

    SqlParam like(SerSupplier<String> supplier);

    SqlParam notLike(SerSupplier<String> supplier);

    SqlParam isNull(SerSupplier<Object> supplier);

    SqlParam isNotNull(SerSupplier<Object> supplier);

    SqlParam lt(SerSupplier<Object> supplier);

    SqlParam le(SerSupplier<Object> supplier);

    SqlParam gt(SerSupplier<Object> supplier);

    SqlParam ge(SerSupplier<Object> supplier);

    <T extends Serializable> SqlParam betweenAnd(SerSupplier<ObjectRange<T>> supplier);
}
