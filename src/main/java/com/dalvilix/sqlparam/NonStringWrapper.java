/*
 * One shared identity wrapper: the name it is given is written into the SQL as it is, with no
 * braces around it.
 */
package com.dalvilix.sqlparam;

/**
 * 不做包装，原样返回参数名，如JDBC的 ?
 */
final class NonStringWrapper implements StringWrapper {

    private static final NonStringWrapper INSTANCE = new NonStringWrapper();

    private NonStringWrapper() {
    }

    static NonStringWrapper get() {
        return INSTANCE;
    }

    @Override
    public String wrapper(String str) {
        return str;
    }
}
