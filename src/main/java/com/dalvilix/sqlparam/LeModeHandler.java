/*
 * Turns a member's value into a less-or-equal condition by calling le on the given SqlParam with
 * the inherited column.
 */
package com.dalvilix.sqlparam;

import java.lang.reflect.Member;

@SuppressWarnings("rawtypes")
class LeModeHandler extends AbstractParamModeHandler {

    protected LeModeHandler(ParamMode paramMode, Member member) {
        super(paramMode, member);
    }

    @Override
    public void handle(SqlParam sp, Object value) {
        sp.le(column, value);
    }
}
