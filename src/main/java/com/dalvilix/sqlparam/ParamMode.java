/*
 * Runtime annotation on a field or method that states which condition the member contributes,
 * which column it maps to and, for LIKE modes, how the value is padded with %. Each ParamModeType
 * carries the handler class for its condition, and each LikeMode carries the function that builds
 * the pattern.
 */
package com.dalvilix.sqlparam;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.function.Function;
import java.util.function.UnaryOperator;

/**
 * 标注到method上，这样可以映射出该方法是做什么的<br>
 *
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface ParamMode {

    /**
     * 参数类型，根据此类型，应该将getXXX后面的XXX对应上mybatis的column，进行SqlParam生成<br>
     * 默认为 equal =
     *
     * @return 本方法要生成的mode类型
     */
    ParamModeType modeType() default ParamModeType.EQ;

    /**
     * 要映射到的数据库列名<br>
     * 如果column没有值，就将方法名（去除get前缀）/字段名称 通过下划线命名法进行命名
     *
     * @return 该方法将要映射到的列名
     */
    String column() default "";

    /**
     * 如果modeType是like，就将like的值如何自动处理来生成最终结果<br>
     * 默认是全模糊查询 %xxx%
     *
     * @return like值的处理模式
     */
    LikeMode likeMode() default LikeMode.ALL;

    /**
     * 要生成的SqlParam的类型<br>
     *
     */
    enum ParamModeType {

        /**
         * 等于 =
         */
        EQ(EqModeHandler.class),

        /**
         * 不等于 &lt;&gt;
         */
        NE(NeModeHandler.class),

        /**
         * 小于 &lt;
         */
        LT(LtModeHandler.class),

        /**
         * 小于等于&lt;=
         */
        LE(LeModeHandler.class),

        /**
         * 大于 &gt;
         */
        GT(GtModeHandler.class),

        /**
         * 大于等于 &gt;=
         */
        GE(GeModeHandler.class),

        /**
         * in 的形式，值必须为数组，或集合
         */
        IN(InModeHandler.class),

        /**
         * notin 的形式，值必须为数组，或集合
         */
        NOTIN(NotInModeHandler.class),

        /**
         * like 模糊搜索
         */
        LIKE(LikeModeHandler.class),

        /**
         * notLike 除了...之外的所有模糊搜索
         */
        NOTLIKE(NotLikeModeHandler.class);

        /**
         * Handler class for this condition, exposed through getParamModeHandlerClass;
         * InModeHandler and NotInModeHandler, for instance, take the annotation and the member in
         * their constructors.
         */
        private Class<? extends ParamModeHandler> paramModeHandlerClass;

        ParamModeType(Class<? extends ParamModeHandler> paramModeHandlerClass) {
            this.paramModeHandlerClass = paramModeHandlerClass;
        }

        public Class<? extends ParamModeHandler> getParamModeHandlerClass() {
            return paramModeHandlerClass;
        }
    }

    /**
     * like的模式，是如何处理like的值
     */
    enum LikeMode {

        /**
         * %value
         */
        LEFT(s -> "%" + s),

        /**
         * value%
         */
        RIGHT(s -> s + "%"),

        /**
         * %value%
         */
        ALL(s -> "%" + s + "%");

        private Function<String, String> handle;

        /**
         * A UnaryOperator<String> is a Function<String, String>, so each constant's lambda fits
         * the field directly.
         */
        LikeMode(UnaryOperator<String> handle) {
            this.handle = handle;
        }

        public String handleValue(String value) {
            // Null is rejected before the function runs; otherwise ALL turns abc into %abc%, LEFT
            // into %abc and RIGHT into abc%.
            if (value == null) {
                throw new NullPointerException("value 不能为null");
            }
            return handle.apply(value);
        }

    }

}
