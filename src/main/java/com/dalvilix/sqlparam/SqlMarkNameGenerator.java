/*
 * One shared instance with no state returns ? as every name, giving positional PreparedStatement
 * markers; a parameter map filled through it keeps only the last value, under the key ?.
 */
package com.dalvilix.sqlparam;

import com.dalvilix.annotation.ThreadSafe;

@ThreadSafe
public final class SqlMarkNameGenerator implements NameGenerator {

    private static final SqlMarkNameGenerator INSTANCE = new SqlMarkNameGenerator();

    private SqlMarkNameGenerator() {
    }

    public static SqlMarkNameGenerator build() {
        return INSTANCE;
    }

    @Override
    public String next() {
        return "?";
    }
}
