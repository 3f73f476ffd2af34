package com.dalvilix.sqlparam;

/**
 * 名称生成器（用于生成PreparedStatement的参数，可实现多种方式<br>
 *
 */
public interface NameGenerator {

    /**
     * 得到下一个名称
     *
     * @return 下一个名称
     */
    String next();
}
