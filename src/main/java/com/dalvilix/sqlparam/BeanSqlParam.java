package com.dalvilix.sqlparam;

import com.dalvilix.lang.ObjectRange;

import java.io.Serializable;

/**
 * 基于Bean对象的Sql条件，支持{@code Lambda表达式}语法<br>
 *
 * @param <T> 要拼接的对象，必须为可序列化的<br>
 */
public class BeanSqlParam<T extends Serializable> extends SqlParam {

    /**
     * Keep this fixed so serialized instances stay readable after the class changes.
     */
    private static final long serialVersionUID = -3019545703432915702L;

    /**
     * 条件参数来源Bean
     */
    private T pojo;

    /**
     * Private, so instances come only from and/or, which fix the joining operator.
     */
    private BeanSqlParam(T pojo, String innerOp) {
		super(innerOp);

		this.pojo = pojo;
	}

    /**
     * " and " is passed to SqlParam as the inner operator, padded with spaces.
     */
    public static <E extends Serializable> BeanSqlParam<E> and(E pojo) {
        return new BeanSqlParam<>(pojo, " and ");
    }

    public static <E extends Serializable> BeanSqlParam<E> or(E pojo) {
        return new BeanSqlParam<>(pojo, " or ");
    }

    public T getPojo() {
    	return pojo;
    }

	/**
     * 等于 =
     *
     * @param function lambda表达式结果的列名
     * @return 自身
     * @see #eq(String, Object)
     */
    public SqlParam eq(SerFunction<T, Object> function) {
        // The column name comes from the lambda itself, and the value comes from applying that
        // same lambda to pojo.
        String name = LambdaColumnNameUtil.getColumnName(function);
        return eq(name, function.apply(pojo));
    }

    /**
     * 不等于 &lt;&gt;或者!=
     *
     * @param function lambda表达式结果的列名
     * @return 自身
     * @see #ne(String, Object)
     */
    public SqlParam ne(SerFunction<T, Object> function) {
        String name = LambdaColumnNameUtil.getColumnName(function);
        return ne(name, function.apply(pojo));
    }

    /**
     * in 在范围中<br>
     * <br>
     * <strong>特色功能：参数值为null或列表为null或者长度为0，该条件直接被忽略</strong>
     *
     * @param function lambda表达式
     * @return 自身
     * @see #in(String, Collection)
     * @see #in(String, Object[])
     */
    public SqlParam in(SerFunction<T, Object> function) {
        String name = LambdaColumnNameUtil.getColumnName(function);
        Object value = function.apply(pojo);
        // A null value returns this unchanged, so no condition is added.
        if (value == null) {
            return this;
        }
        return in(name, value);
    }

    /**
     * not in not在范围中<br>
     * <br>
     * <strong>特色功能：参数值为null或列表为null或者长度为0，该条件直接被忽略</strong>
     *
     * @param function lambda表达式
     * @return 自身
     * @see #in(String, Collection)
     * @see #in(String, Object[])
     */
    public SqlParam notIn(SerFunction<T, Object> function) {
        String name = LambdaColumnNameUtil.getColumnName(function);
        Object value = function.apply(pojo);
        // A null value returns this unchanged, so no condition is added.
        if (value == null) {
            return this;
        }
        return notIn(name, value);
    }

    /**
     * like 模糊搜索
     *
     * @param function lambda表达式
     * @return 自身
     * @see #like(String, String)
     */
    public SqlParam like(SerFunction<T, String> function) {
        String name = LambdaColumnNameUtil.getColumnName(function);
        return like(name, function.apply(pojo));
    }

    /**
     * not like 模糊搜索
     *
     * @param function lambda表达式
     * @return 自身
     * @see #like(String, String)
     * @see #notLike(String, String)
     */
    public SqlParam notLike(SerFunction<T, String> function) {
        String name = LambdaColumnNameUtil.getColumnName(function);
        return notLike(name, function.apply(pojo));
    }

    /**
     * IS NULL 为null
     *
     * @param function lambda表达式
     * @return 自身
     */
    public SqlParam isNull(SerFunction<T, Object> function) {
        // Only the column name is used here; pojo is never read.
        return isNull(LambdaColumnNameUtil.getColumnName(function));
    }

    /**
     * IS NOT NULL 不为null
     *
     * @param function lambda表达式
     * @return 自身
     */
    public SqlParam isNotNull(SerFunction<T, Object> function) {
        return isNotNull(LambdaColumnNameUtil.getColumnName(function));
    }

    /**
     * 小于 &lt;
     *
     * @param function lambda表达式
     * @return 自身
     * @see #lt(String, Object)
     */
    public SqlParam lt(SerFunction<T, Object> function) {
        String name = LambdaColumnNameUtil.getColumnName(function);
        return lt(name, function.apply(pojo));
    }

    /**
     * 小于等于 &lt;=
     *
     * @param function lambda表达式
     * @return 自身
     * @see #le(String, Object)
     */
    public SqlParam le(SerFunction<T, Object> function) {
        String name = LambdaColumnNameUtil.getColumnName(function);
        return le(name, function.apply(pojo));
    }

    /**
     * 大于 &gt;
     *
     * @param function lambda表达式
     * @return 自身
     * @see #gt(String, Object)
     */
    public SqlParam gt(SerFunction<T, Object> function) {
        String name = LambdaColumnNameUtil.getColumnName(function);
        return gt(name, function.apply(pojo));
    }

    /**
     * 大于等于 &gt;=
     *
     * @param function lambda表达式
     * @return 自身
     * @see #ge(String, Object)
     */
    public SqlParam ge(SerFunction<T, Object> function) {
        String name = LambdaColumnNameUtil.getColumnName(function);
        return ge(name, function.apply(pojo));
    }

	/**
	 * BETWEEN x AND y 在范围之间 闭区间
     *
     * @param function lambda表达式
     * @return 自身
     */
    @SuppressWarnings("unchecked")
	public <R extends Serializable> SqlParam betweenAnd(SerFunction<T, ObjectRange<R>> function) {
		String name = LambdaColumnNameUtil.getColumnName(function);

		ObjectRange<R> range = function.apply(pojo);
        // A null range adds no condition. Otherwise start and end are passed on as they are.
        if (range == null) {
        	return this;
        }
        return betweenAnd(name, range.getStart(), range.getEnd());
	}
}
