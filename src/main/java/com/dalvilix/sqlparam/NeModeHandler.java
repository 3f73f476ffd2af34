/*
 * Turns a member's value into a not-equal condition by calling ne on the given SqlParam with the
 * inherited column.
 */
package com.dalvilix.sqlparam;

import java.lang.reflect.Member;

@SuppressWarnings("rawtypes")
class NeModeHandler extends AbstractParamModeHandler {

    protected NeModeHandler(ParamMode paramMode, Member member) {
        super(paramMode, member);
    }

    @Override
    public void handle(SqlParam sp, Object value) {
        sp.ne(column, value);
    }
}
