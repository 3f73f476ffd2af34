/*
 * Turns a String member's value into a not-like condition; the like mode taken from the annotation
 * reshapes the value first, so a LEFT mode turns "getter" into "%getter".
 */
package com.dalvilix.sqlparam;

import java.lang.reflect.Member;

@SuppressWarnings("rawtypes")
class NotLikeModeHandler extends AbstractParamModeHandler {

    private final ParamMode.LikeMode likeMode;

    protected NotLikeModeHandler(ParamMode paramMode, Member member) {
        super(paramMode, member);
        this.likeMode = paramMode.likeMode();
    }

    @Override
    protected boolean validateReturnType(ParamMode paramMode, Class<?> returnType) {
        // not like only applies to String members, e.g. an Integer field is rejected.
        return String.class == returnType;
    }

    @Override
    public void handle(SqlParam sp, Object value) {
        // The String cast matches validateReturnType, which admits only String members, so a
        // non-String member is turned away before a value is handled.
        sp.notLike(column, likeMode.handleValue((String) value));
    }
}
