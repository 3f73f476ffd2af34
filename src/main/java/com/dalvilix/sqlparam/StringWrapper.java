package com.dalvilix.sqlparam;

/**
 * 字符串包装
 */
interface StringWrapper {

    /**
     * 包装字符串
     * @param str 字符串
     * @return 包装之后的字符串
     */
    String wrapper(String str);
}
