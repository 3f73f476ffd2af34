/*
 * Mirrors InModeHandler for NOT IN. Only collection- or array-typed members pass the
 * construction-time check, and each non-null value read from the bean goes to the SqlParam.notIn
 * overload for its runtime kind: Collection, Object[] or primitive array.
 */
package com.dalvilix.sqlparam;

import java.lang.reflect.Member;
import java.util.Collection;

@SuppressWarnings({"rawtypes"})
class NotInModeHandler extends AbstractParamModeHandler {

    protected NotInModeHandler(ParamMode paramMode, Member member) {
        super(paramMode, member);
    }

    @Override
    protected boolean validateReturnType(ParamMode paramMode, Class<?> returnType) {
        // Runs from the superclass constructor, so a member typed String fails there with
        // ParamModeException.
        return Collection.class.isAssignableFrom(returnType) || returnType.isArray();
    }

    @Override
    public void handle(SqlParam sp, Object value) {
        if (value instanceof Collection) {
            sp.notIn(column, (Collection) value);
        } else {
            if (value instanceof Object[]) {
                sp.notIn(column, (Object[]) value);
            } else if (value.getClass().isArray()) {
                // A primitive array such as int[] goes through the Object overload; Param reads it with Array.
                sp.notIn(column, value);
            } else {
                throw new ParamModeException(
                        "not in操作值只能是Object[]或Collection集合类型对象！但实际上是：" + value.getClass());
            }
        }
    }
}
