/*
 * Turns a member's value into a greater-or-equal condition by calling ge on the given SqlParam
 * with the inherited column.
 */
package com.dalvilix.sqlparam;

import java.lang.reflect.Member;

@SuppressWarnings("rawtypes")
class GeModeHandler extends AbstractParamModeHandler {

    protected GeModeHandler(ParamMode paramMode, Member member) {
        super(paramMode, member);
    }

    @Override
    public void handle(SqlParam sp, Object value) {
        sp.ge(column, value);
    }
}
