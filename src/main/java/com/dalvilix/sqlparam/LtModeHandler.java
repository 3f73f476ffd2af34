/*
 * Turns a member's value into a less-than condition by calling lt on the given SqlParam with the
 * inherited column.
 */
package com.dalvilix.sqlparam;

import java.lang.reflect.Member;

@SuppressWarnings("rawtypes")
class LtModeHandler extends AbstractParamModeHandler {

    protected LtModeHandler(ParamMode paramMode, Member member) {
        super(paramMode, member);
    }

    @Override
    public void handle(SqlParam sp, Object value) {
        sp.lt(column, value);
    }
}
