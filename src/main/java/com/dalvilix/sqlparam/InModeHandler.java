/*
 * Adds an IN condition for a collection- or array-typed member. The declared type is checked once
 * at construction, and each value read from the bean is routed to the SqlParam.in overload that
 * matches its runtime kind.
 */
package com.dalvilix.sqlparam;

import java.lang.reflect.Member;
import java.util.Collection;

@SuppressWarnings("rawtypes")
class InModeHandler extends AbstractParamModeHandler {

    protected InModeHandler(ParamMode paramMode, Member member) {
        super(paramMode, member);
    }

    @Override
    protected boolean validateReturnType(ParamMode paramMode, Class<?> returnType) {
        // Called from the superclass constructor: a List or int[] member passes, while a String
        // member makes construction throw ParamModeException.
        return Collection.class.isAssignableFrom(returnType) || returnType.isArray();
    }

    @Override
    public void handle(SqlParam sp, Object value) {
        if (value instanceof Collection) {
            sp.in(column, (Collection) value);
        } else {
            if (value instanceof Object[]) {
                sp.in(column, (Object[]) value);
            } else if (value.getClass().isArray()) {
                // A primitive array such as int[] goes through the Object overload; Param reads it with Array.
                sp.in(column, value);
            } else {
                throw new ParamModeException(
                        "in操作值只能是Object[]或Collection集合类型对象！但实际上是：" + value.getClass());
            }
        }
    }
}
