/*
 * One shared instance wraps each parameter name as a MyBatis placeholder, so the name !0 is
 * written into the SQL as #{!0}.
 */
package com.dalvilix.sqlparam;

/**
 * 把参数名包装为mybatis参数，如 !0 包装为 #{!0}
 */
final class MybatisParamStringWrapper implements StringWrapper {

    private static final MybatisParamStringWrapper INSTANCE = new MybatisParamStringWrapper();

    private MybatisParamStringWrapper() {
    }

    static MybatisParamStringWrapper get() {
        return INSTANCE;
    }

    @Override
    public String wrapper(String str) {
        return "#{" + str + "}";
    }
}
