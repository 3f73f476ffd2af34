package com.dalvilix.sqlparam;

import java.lang.reflect.InvocationTargetException;

/**
 * ParamMode的处理器<br>
 *
 */
@FunctionalInterface
interface ParamModeHandler {

    /**
     * 执行拼接到SqlParam的方法<br>
     * 实际执行的逻辑应该是判断 在ParamMode注解中的值 与 生成过程中注入的Mybatis参数名称 和 判断modeType类型 自动拼到SqlParam中
     *
     * @param sp 要拼接的SqlParam条件
     * @param obj 不为null的含有此Method的对象<br>
     *          注意，必须是该方法所属的对象！！
     * @throws IllegalAccessException 反射访问成员失败时
     * @throws IllegalArgumentException 传入的对象不合法时
     * @throws InvocationTargetException 调用的方法抛出异常时
     */
    void doSet(SqlParam sp, Object obj) throws IllegalAccessException, IllegalArgumentException, InvocationTargetException;
}
