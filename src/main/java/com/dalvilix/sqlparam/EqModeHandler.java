/*
 * Turns a member's value into an equals condition by calling eq on the given SqlParam with the
 * inherited column.
 */
package com.dalvilix.sqlparam;

import java.lang.reflect.Member;

@SuppressWarnings("rawtypes")
class EqModeHandler extends AbstractParamModeHandler {

    protected EqModeHandler(ParamMode paramMode, Member member) {
        super(paramMode, member);
    }

    @Override
    public void handle(SqlParam sp, Object value) {
        sp.eq(column, value);
    }
}
