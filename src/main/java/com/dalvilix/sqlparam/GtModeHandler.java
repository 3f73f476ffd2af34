/*
 * Turns a member's value into a greater-than condition by calling gt on the given SqlParam with
 * the inherited column.
 */
package com.dalvilix.sqlparam;

import java.lang.reflect.Member;

@SuppressWarnings("rawtypes")
class GtModeHandler extends AbstractParamModeHandler {

    protected GtModeHandler(ParamMode paramMode, Member member) {
        super(paramMode, member);
    }

    @Override
    public void handle(SqlParam sp, Object value) {
        sp.gt(column, value);
    }
}
