/*
 * Holds one SQL condition as column, value, operator text and a type code, and renders it as a
 * fragment with named placeholders. getSql picks the renderer by type. The renderers take names
 * from the NameGenerator in the order they need them, store each value in the parameter map under
 * its name and wrap each name with the StringWrapper. Sharing one generator and one map across
 * several Param objects keeps names unique across a whole statement.
 */
package com.dalvilix.sqlparam;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.dalvilix.util.GUtils;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.Collection;
import java.util.Map;

import org.springframework.lang.Nullable;

/**
 * 单个SQL条件<br>
 * 记录列名、参数值、运算符以及运算类型，用于生成SQL片段
 */
public class Param implements Serializable {

	private static final long serialVersionUID = -7328143680814525232L;

	// 成员名
	String column;
	// 参数值
	Object value;

	/**
	 * Concatenated straight between column and placeholder with no added spacing, so any spaces
	 * must be part of this text.
	 */
	String operator;

	@JsonIgnore
	// 普通运算
	static final int SIMPLE_OPERATOR = 0;
	@JsonIgnore
	// 带一个值的运算符，最终应该拼接为"column operator value" 的形式
	static final int BINARY_OPERATOR = 1;
	@JsonIgnore
	// in or notin
	static final int IN_NOTIN = 2;
	@JsonIgnore
	// between x and y 的形式
	static final int BETWEEN_AND = 3;

	// 此运算的类型
	int type;

	/**
	 * 无参构造
	 */
	Param() {
	}

	// 多个入参的构造方法
	Param(String column, Object value, String operator, int type) {
		this.column = column;
		this.value = value;
		this.operator = operator;
		this.type = type;
	}

	// 往SQL后面拼的条件
	Param(String column, String operator, int type) {
		this.column = column;
		this.operator = operator;
		this.type = type;
	}

	/**
	 * 得到Param的结果SQL字符串<br>
	 * 
	 * @param param
	 *            参数们的map，object的类型要么是单个对象，要么是Object[] 或者 Collection
	 *            用此.get(name)得到的结果不能为null
	 * @param ng
	 *            名称生成器，name表示下一个生成的名称
	 * @return Param生成的sql字符串片段
	 */
	@Nullable
	public String getSql(@Nullable Map<String, Object> param, @Nullable NameGenerator ng,
                         StringWrapper stringWrapper) {
		// An unknown type code yields null rather than an exception.
		switch (type) {
		case SIMPLE_OPERATOR:
			return getUnarySql();
		case  BINARY_OPERATOR:
			return getBinarySql(param, ng, stringWrapper);
		case IN_NOTIN:
			return getInSql(param, ng, stringWrapper);
		case BETWEEN_AND:
			return getTernarySql(param, ng, stringWrapper);
		default:
			return null;
		}
	}

	/**
	 * 得到Param的结果SQL字符串<br>
	 *
	 * @param param
	 *            参数们的map，object的类型要么是单个对象，要么是Object[] 或者 Collection
	 *            用此.get(name)得到的结果不能为null
	 * @param ng
	 *            名称生成器，name表示下一个生成的名称
	 * @return Param生成的sql字符串片段
	 */
	@Nullable
	public String getSql(@Nullable Map<String, Object> param, @Nullable NameGenerator ng) {
		return getSql(param, ng, MybatisParamStringWrapper.get());
	}


	/**
	 * 获取没有参数值的表达式<br>
	 * 如：xxx is null
	 * 
	 * @return
	 */
	private String getUnarySql() {
		// E.g. column age with operator " IS NULL" gives "age IS NULL", with no placeholder and no
		// map entry.
		return column + operator;
	}

	/**
	 * 获取有参数值的<br>
	 * 形如：xxx like ${xxx_0}
	 * 
	 * @param param
	 *            参数map，没有要求不能为null！
	 * @param ng
	 *            当为null时，name就是column，否则，name为NameGenerator.next()
	 * @return
	 */
	private String getBinarySql(@Nullable Map<String, Object> param, @Nullable NameGenerator ng,
                                StringWrapper stringWrapper) {
		// Without a generator the column itself is the placeholder name, so two such conditions on
		// one column share one map key and the later value replaces the earlier. With a fresh
		// MybatisParamNameCacheGenerator, the value is stored under !0 instead.
		String name = ng == null ? column : ng.next();
		// 放入mybatis字典，没有要求参数Map不能为null
		if (param != null) {
			param.put(name, value);
		}
		return column + operator + stringWrapper.wrapper(name);
	}

	/**
	 * in or not in 参数<br>
	 * 
	 * @param param
	 *            参数map
	 * @param ng
	 *            名称生成器
	 * @return
	 */
	@Nullable
	private String getInSql(@Nullable Map<String, Object> param, @Nullable NameGenerator ng,
                            StringWrapper stringWrapper) {
		// 默认名称生成器
		if (ng == null) {
			// A fresh generator restarts at !0, so its names are unique only within this fragment.
			ng = new MybatisParamNameCacheGenerator();
		}

		// value可能为Collection或数组，单个对象会被包装为列表
		String inNotinSql;
		if (value instanceof Collection) {
			inNotinSql = foreach((Collection<?>) value, param, ng, stringWrapper);
		} else if (value.getClass().isArray()) {
			inNotinSql = foreach(value, param, ng, stringWrapper);
		} else {
			// A single object becomes a one-element list, e.g. 5 gives one placeholder in
			// parentheses.
			inNotinSql = foreach(Arrays.asList(value), param, ng, stringWrapper);
		}
		// Null when no non-null element was found, so getSql can return null for an empty IN list.
		return inNotinSql == null ? null : column + operator + inNotinSql;
	}

	/**
	 * between x and y 形式
	 * 
	 * @param param
	 * @param ng
	 * @return
	 */
	@Nullable
	private String getTernarySql(@Nullable Map<String, Object> param, @Nullable NameGenerator ng,
                                 StringWrapper stringWrapper) {
		// 不使用名称生成器
		String nameStart = ng == null ? "__start" : ng.next();
		// Start is drawn before end, e.g. !0 then !1 from a fresh cache generator; without a
		// generator the same fixed names repeat for every BETWEEN in the same map.
		String nameEnd = ng == null ? "__end" : ng.next();

		// For any other value type null is returned, though two names were already taken from the
		// generator.
		if (value instanceof BetweenAndQuery) {
			BetweenAndQuery<?> bq = (BetweenAndQuery<?>) value;

			// 放入start和end
			if (param != null) {
				param.put(nameStart, bq.getBegin());
				param.put(nameEnd, bq.getEnd());
			}

			return column + " BETWEEN " + stringWrapper.wrapper(nameStart) + " AND " + stringWrapper.wrapper(nameEnd);
		}
		return null;
	}

	/**
	 * 集合的循环，返回拼接后的结果，如(#{column_0},#{column_1},#{column_2})<br>
	 * 
	 * @param collection
	 *            要循环的集合
	 * @param param
	 *            参数Map
	 * @param ng
	 *            名称生成器
	 * @return
	 */
	protected String foreach(@Nullable Collection<?> collection, @Nullable Map<String, Object> param, NameGenerator ng,
                             StringWrapper stringWrapper) {
		if (collection == null || collection.isEmpty()) {
			return null;
		}
		
		StringBuilder sql = new StringBuilder("(");
		String n;
		for (Object obj : collection) {
			// Null elements are skipped without using a name, e.g. [7, null, 9] stores 7 under !0
			// and 9 under !1 and yields the two wrapped names joined by a comma in parentheses.
			if (obj == null) {
				continue;
			}
			n = ng.next();
			sql.append(stringWrapper.wrapper(n)).append(',');
			if (param != null) {
				param.put(n, obj);
			}
		}
		// 如果里面没有参数的话，就只为一个(，因为有值得时候就会长于1
		if (sql.length() == 1) {
			return null;
		}

		return sql.delete(sql.length() - 1, sql.length()).append(')').toString();

	}

	/**
	 * 数组的循环，返回拼接后的结果，如(#{column_0},#{column_1},#{column_2})<br>
	 * 
	 * @param array
	 *            要循环的数组
	 * @param param
	 *            参数Map
	 * @param ng
	 *            名称生成器
	 * @param stringWrapper
	 * @return
	 */
	protected String foreach(@Nullable Object array, @Nullable Map<String, Object> param, NameGenerator ng,
                             StringWrapper stringWrapper) {
		if (array == null) {
			return null;
		}
		// A non-array object or a zero-length array yields null; Array.getLength also accepts
		// primitive arrays such as int[].
		if (!array.getClass().isArray() || Array.getLength(array) == 0) {
			return null;
		}

		StringBuilder sql = new StringBuilder("(");

		// The lambda appends to the same StringBuilder, whose reference is never reassigned.
		GUtils.arrayForeach(array, obj -> {
			if (obj == null) {
				return;
			}
			String n = ng.next();
			sql.append(stringWrapper.wrapper(n)).append(',');
			if (param != null) {
				param.put(n, obj);
			}
		});

		if (sql.length() == 1) {
			return null;
		}

		return sql.delete(sql.length() - 1, sql.length()).append(')').toString();
	}

	
	
	// getter
	public String getOperator() {
		return operator;
	}

	public String getColumn() {
		return column;
	}

	public Object getValue() {
		return value;
	}

	public int getType() {
		return type;
	}

	@Override
	public String toString() {
		return "Param [column=" + column + ", value=" + value + ", operator=" + operator + ", type=" + type + "]";
	}

}
