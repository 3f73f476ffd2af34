/*
 * Base for handlers that turn one annotated field or no-argument method of a bean into a SqlParam
 * condition. The constructor makes the member accessible and checks it: methods must take no
 * parameters, and every member must pass validateReturnType. It then fixes the column name and
 * stores the member. Later, doSet reads the member from a bean and calls the subclass's handle
 * only for a non-null value. Subclasses supply handle and may narrow validateReturnType; that
 * override runs from this constructor, so it must not rely on fields the subclass sets in its own
 * constructor.
 */
package com.dalvilix.sqlparam;

import com.dalvilix.util.GStringUtils;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Member;
import java.lang.reflect.Method;

import org.springframework.util.StringUtils;

/**
 * ParamModeHandler抽象基类<br>
 * 所实现的功能有<br>
 * <br>
 * <ol>
 * <li>记录注解信息中的ColumnName（若有存在）</li>
 * <li>保存所要调用的Method 或者 Field</li>
 * <li>MethodHandler的基础方法，执行Get方法获取值，并且判断是否为null，若不为null才执行成功的回调</li>
 * </ol>
 */
@SuppressWarnings("rawtypes")
abstract class AbstractParamModeHandler implements ParamModeHandler {

    /**
     * 列名
     */
    protected String column;

    /**
     * 调用的方法或者是Field
     */
    private Member member;

    /**
     * 成员是否为方法
     */
    private boolean isMethod;

    /**
     * Stripped by a plain startsWith check, so getUserName yields UserName before underscore
     * conversion, while an is-prefixed boolean getter keeps its full name.
     */
    private static final String IGNORE_METHOD_PREFIX = "get";

    protected AbstractParamModeHandler(ParamMode paramMode, Member member) {
        // 让反射可以访问非public成员
        if (member instanceof AccessibleObject) {
            ((AccessibleObject) member).setAccessible(true);
        }

        // Anything that is not a Method is cast to Field, so a Constructor member would fail here
        // with ClassCastException.
        if (member instanceof Method) {
            assertMethod(paramMode, (Method) member);
            this.isMethod = true;
        } else {
            assertField(paramMode, (Field) member);
        }

        // A non-empty column in the annotation wins; a null or empty one falls back to the member
        // name.
        String column = paramMode.column();
        if (StringUtils.isEmpty(column)) {
            // 若不存在column属性，就按照字段名称或者 方法名称
            // 根据Java命名规范，驼峰命名可以转换为下划线命名，所以用此转换为数据库列命名
            String name;
            if (isMethod) {
                name = ((Method) member).getName();
                // 如果是get方法的话，就去除get
                if (name.startsWith(IGNORE_METHOD_PREFIX)) {
                    name = name.substring(IGNORE_METHOD_PREFIX.length());
                }
            } else {
                name = ((Field) member).getName();
            }
            column = GStringUtils.toMapUnderscore(name);
        }
        this.column = column;

        this.member = member;
    }

    /**
     * 断言，校验对 方法 所标注的ParamMode注解是否合法
     *
     * @param paramMode ParamMode注解
     * @param method    Method本身，用来进行返回值类型判断
     */
    private void assertMethod(ParamMode paramMode, Method method) {
        // 首先判定方法是否有参数，有参数就抛异常
        if (method.getParameterCount() != 0) {
            throw new ParamModeException("方法[" + getMemberFullName(method) + "]有参数，不能用于ParamMode注解！");
        }

        // 判定此方法的返回值类型是否支持此modeType，不支持就抛异常
        if (!validateReturnType(paramMode, method.getReturnType())) {
            throw new ParamModeException("方法[" + getMemberFullName(method) + "]的返回值类型不支持此注解！");
        }
    }

    /**
     * 断言，校验对 属性 所标注的ParamMode注解是否合法<br>
     * 因为属性和方法不一样，方法有参数返回值修饰符等信息，而属性只有字段类型
     *
     * @param paramMode ParamMode注解
     * @param field     Field本身，用来进行字段类型判断
     */
    private void assertField(ParamMode paramMode, Field field) {
        // 判定此属性类型是否支持此modeType，不支持就抛异常
        if (!validateReturnType(paramMode, field.getType())) {
            throw new ParamModeException("属性[" + getMemberFullName(field) + "]的返回值类型不支持此注解！");
        }
    }


    /**
     * 获取成员全类名，用于校验时报错（Method / Field）<br>
     * Method的形式：全类名# (返回值类型) 方法名 <br>
     * Field的形式：全类名# (字段类型) 字段名
     *
     * @param member Method / Field
     * @return 成员全类名
     */
    private String getMemberFullName(Member member) {
        if (member instanceof Method) {
            Method method = (Method) member;
            return method.getDeclaringClass().getName() + "# (" + method.getReturnType() + ") "
                    + method.getName();
        }

        Field field = (Field) member;
        return field.getDeclaringClass().getName() + "# (" + field.getType() + ")" + field.getName();
    }

    @Override
    public void doSet(SqlParam sp, Object obj)
            throws IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        // Methods are invoked with no arguments, as assertMethod ensured none are declared; an
        // exception thrown by the getter arrives wrapped in InvocationTargetException and
        // propagates to the caller.
        Object value;
        if (isMethod) {
            value = ((Method) member).invoke(obj);
        } else {
            value = ((Field) member).get(obj);
        }
        // A null value adds no condition, so an unset bean property simply drops out of the query.
        if (value != null) {
            handle(sp, value);
        }
    }

    /**
     * 抽象方法，真枪实弹拼接SQL的方法
     *
     * @param sp    要拼接的SqlParam条件
     * @param value 要拼接的值
     */
    public abstract void handle(SqlParam sp, Object value);

    /**
     * 校验 ParamMode的目标类型 是否允许。如果方法的返回值类型和modeType的不匹配，
     * 那么就抛出异常表示此成员不允许使用此ParamMode注解
     *
     * @param paramMode  要检验的ParamMode
     * @param returnType 方法的返回值/字段类型
     * @return ParamMode的目标类型是否允许
     */
    protected boolean validateReturnType(ParamMode paramMode, Class<?> returnType) {
        // The default accepts every type; InModeHandler and NotInModeHandler narrow it to
        // collections and arrays.
        return true;
    }

    public Member getMember() {
        return member;
    }

    @Override
    public String toString() {
        // Reuses the error-message format, e.g. com.example.User# (class java.lang.String) getName
        // for a method.
        return getMemberFullName(getMember());
    }

    /**
     * 是否为方法
     */
    protected boolean isMethod() {
        return isMethod;
    }
}
