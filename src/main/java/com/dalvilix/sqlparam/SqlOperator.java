package com.dalvilix.sqlparam;

/**
 * SQL条件的构造者，由SqlParam实现
 */
public interface SqlOperator {
}
