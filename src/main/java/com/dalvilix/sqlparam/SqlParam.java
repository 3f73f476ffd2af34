/*
 * Builds a condition clause as a singly linked chain of nodes. Each node holds its own list of
 * Param conditions, joined by the node's inner connector (" and " or " or "), and each node after
 * the head carries the connector that joins it to the group before it. The condition methods add a
 * Param only when the column and value are present, so missing input adds nothing and the call
 * still returns this for chaining. getSql walks the chain from this node and brackets each node's
 * fragment: the map overloads use a name generator with a MyBatis-style wrapper, and the list
 * overload collects values into the caller's list through ListParamMap. The static s-prefixed
 * methods build one detached Param, or null, and the order-by text is stored apart and never
 * written by getSql.
 */
package com.dalvilix.sqlparam;

import com.dalvilix.lang.ObjectRange;

import java.io.Serializable;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.lang.Nullable;

/**
 * 表示有关sql语句
 * 完整的子语句。
 */
public class SqlParam implements Serializable, SqlOperator, LambdaSqlParam {
    
    private static final long serialVersionUID = -4121781223761885869L;

    /**
     * Conditions of this node only, kept in insertion order, which is the order getCurrentSql
     * writes them.
     */
    private List<Param> params = new ArrayList<>(8);

    /**
     * Following node in the chain, null at the tail; andNext and orNext attach new nodes only at
     * the tail.
     */
    private SqlParam next;

    /**
     * Holds only the text of the last orderBy, orderByAsc or orderByDesc call; getSql never reads
     * it.
     */
    private String orderBy;

    /**
     * Joins this node's own params; fixed when the node is made by and() or or().
     */
    private final String innerOp;
    /**
     * Set by andNext or orNext when this node is appended; it stays null on a head node, which is
     * harmless because getSql0 never writes the head's connector.
     */
    private String outerOp;

    /**
     * Protected, so callers go through and() or or(); a subclass may pass any other connector
     * text.
     */
    protected SqlParam(String innerOp) {
        this.innerOp = innerOp;
    }

    public static SqlParam buildByParamModeAnd(@Nullable Object obj) {
        return SqlParamUtils.paramModeAnd(obj);
    }

    /**
     * Same as the and variant but the node joins its params with " or "; a null obj is also
     * accepted and gives an empty node.
     */
    public static SqlParam buildByParamModeOr(Object obj) {
        return SqlParamUtils.paramModeOr(obj);
    }

    public static SqlParam and() {
        return new SqlParam(" and ");
    }

    public static SqlParam or() {
        return new SqlParam(" or ");
    }

    /**
     * Builds a new list on each call from this node to the tail; changing the list leaves the
     * chain as it was.
     */
    public List<SqlParam> getParamList() {
        List<SqlParam> list = new ArrayList<>();
        for (SqlParam sp = this; sp != null; sp = sp.next) {
            list.add(sp);
        }
        return list;
    }

    /**
     * Recurses down to the tail, so the cost grows with chain length, and returns this rather than
     * the appended node. For example, a.andNext(b).orNext(c) gives a, b, c in that order, with b
     * joined by " and " and c by " or ". The appended node keeps its own next, so appending a
     * chain brings its whole tail along. A null argument is ignored.
     */
    public SqlParam andNext(@Nullable SqlParam sqlParam) {
        if (sqlParam != null) {
            if (next == null) {
                sqlParam.outerOp = " and ";
                next = sqlParam;
            } else {
                next.andNext(sqlParam);
            }
        }
        return this;
    }

    /**
     * Same walk as andNext, but marks the appended node with " or "; a null argument is ignored.
     */
    public SqlParam orNext(SqlParam sqlParam) {
        if (sqlParam != null) {
            if (next == null) {
                sqlParam.outerOp = " or ";
                next = sqlParam;
            } else {
                next.orNext(sqlParam);
            }
        }
        return this;
    }

    /**
     * 获取当前SqlParam下的param条件数量
     */
    public int getCurrentParamSize() {
        return params.size();
    }

    /**
     * 获取当前SqlParam及其后继SqlParam中，所有参数的数量
     */
    public int getParamSize() {
        // Counts stored params, which may be more than the fragments getSql writes, because
        // getCurrentSql skips a param whose getSql returns null.
        int size = 0;
        for (SqlParam sp = this; sp != null; sp = sp.next) {
            size += sp.getCurrentParamSize();
        }
        return size;
    }

    /**
     * 获取sql语句字符串
     * 
     * @param params sql对应的参数
     * @return sql字符串
     */
    public String getSql(@Nullable Map<String, Object> params, NameGenerator ng) {
        // ng must not be null, or getSql0 throws NullPointerException before any SQL is built.
        return getSql0(params, ng, MybatisParamStringWrapper.get());
    }

    /**
     * 获取sql语句字符串
     * 
     * @param params sql对应的参数
     * @return sql字符串
     */
    public String getSql(@Nullable Map<String, Object> params) {
        // A new generator is made for each call, so no generator state is shared between two
        // calls.
        return getSql(params, new MybatisParamNameCacheGenerator());
    }

    /**
     * 获取sql语句字符串
     * 
     * @param params ?号对应的参数
     * @return sql字符串
     */
    public String getSql(@Nullable List<Object> params) {
        // The caller's list is wrapped rather than copied, so every value written through put or
        // putAll is appended to it in writing order. A null list passes a null map on.
        return getSql0(params == null ? null : new ListParamMap(params), SqlMarkNameGenerator.build(), NonStringWrapper.get());
    }

    private String getSql0(@Nullable Map<String, Object> params, NameGenerator ng, StringWrapper stringWrapper) {
        if (ng == null) {
            throw new NullPointerException("NameGenerator 不能为null！");
        }
        StringBuilder sb = new StringBuilder();
        String sql = getCurrentSql(params, ng, stringWrapper);
        if (sql != null) {
            sb.append('(').append(sql).append(')');
        }
        // The head's outerOp is never written. Each later node writes its own outerOp before its
        // bracketed group, but only when a group was written before it. A node whose getCurrentSql
        // returns null, meaning it wrote no fragment, is dropped together with its connector. For
        // example, a head with fragment A, followed by an or-joined node with fragments B and C and
        // inner " and ", gives "(A) or (B and C)".
        for (SqlParam sp = next; sp != null; sp = sp.next) {
            sql = sp.getCurrentSql(params, ng, stringWrapper);
            if (sql != null) {
                if (sb.length() > 0) {
                    sb.append(sp.outerOp);
                }
                sb.append('(').append(sql).append(')');
            }
        }
        // A chain in which no node writes a fragment, such as a fresh and() with no conditions,
        // yields an empty string, never null.
        return sb.length() == 0 ? "" : sb.toString();
    }

    /**
     * Joins this node's params with innerOp. A param whose getSql returns null, such as an empty
     * in-list, contributes no fragment and no operator. It returns null when no fragment was
     * written, which tells getSql0 to skip the node.
     */
    protected String getCurrentSql(Map<String, Object> param, NameGenerator ng, StringWrapper stringWrapper) {
        // A node without params answers null at once, which getSql0 takes as "skip this node and
        // its connector".
        if (getParams().isEmpty()) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (Param p : getParams()) {
            String w = p.getSql(param, ng, stringWrapper);
            if (w != null) {
                // The connector is written only between fragments that were actually written, so a
                // skipped param leaves no leading or dangling " and ".
                if (sb.length() > 0) {
                    sb.append(innerOp);
                }
                sb.append(w);
            }
        }
        return sb.length() == 0 ? null : sb.toString();
    }

    /**
     * A null value adds nothing, so eq(col, null) does not produce an IS NULL test; use isNull for
     * that.
     */
    public SqlParam eq(@Nullable String column, @Nullable Object value) {
        if (column == null || value == null) {
            return this;
        }
        params.add(new Param(column, value, " = ", Param.BINARY_OPERATOR));
        return this;
    }

    public SqlParam ne(@Nullable String column, @Nullable Object value) {
        if (column == null || value == null) {
            return this;
        }
        params.add(new Param(column, value, " != ", Param.BINARY_OPERATOR));
        return this;
    }

    /**
     * An empty array is dropped here, so an IN with no values is never stored.
     */
    public SqlParam in(@Nullable String column, @Nullable Object[] values) {
        if (column == null || values == null || values.length == 0) {
            return this;
        }
        params.add(new Param(column, values, " IN ", Param.IN_NOTIN));
        return this;
    }

    /**
     * An empty collection is dropped just like an empty array.
     */
    public SqlParam in(@Nullable String column, @Nullable Collection<?> values) {
        if (column == null || values == null || values.isEmpty()) {
            return this;
        }
        params.add(new Param(column, values, " IN ", Param.IN_NOTIN));
        return this;
    }

    /**
     * Chosen when the argument's static type is neither an array nor a Collection. It checks only
     * for null, so any emptiness test is left to Param.
     */
    public SqlParam in(@Nullable String column, @Nullable Object values) {
        if (column == null || values == null) {
            return this;
        }
        params.add(new Param(column, values, " IN ", Param.IN_NOTIN));
        return this;
    }

    /**
     * Mirrors the array form of in, with " NOT IN "; an empty array adds nothing.
     */
    public SqlParam notIn(@Nullable String column, @Nullable Object[] values) {
        if (column == null || values == null || values.length == 0) {
            return this;
        }
        params.add(new Param(column, values, " NOT IN ", Param.IN_NOTIN));
        return this;
    }

    public SqlParam notIn(@Nullable String column, @Nullable Collection<?> values) {
        if (column == null || values == null || values.isEmpty()) {
            return this;
        }
        params.add(new Param(column, values, " NOT IN ", Param.IN_NOTIN));
        return this;
    }

    /**
     * As with in, this overload tests only for null and leaves emptiness to Param.
     */
    public SqlParam notIn(@Nullable String column, @Nullable Object values) {
        if (column == null || values == null) {
            return this;
        }
        params.add(new Param(column, values, " NOT IN ", Param.IN_NOTIN));
        return this;
    }

    /**
     * The value is handed to Param exactly as given.
     */
    public SqlParam like(@Nullable String column, @Nullable String value) {
        if (column == null || value == null) {
            return this;
        }
        params.add(new Param(column, value, " LIKE ", Param.BINARY_OPERATOR));
        return this;
    }

    public SqlParam notLike(@Nullable String column, @Nullable String value) {
        if (column == null || value == null) {
            return this;
        }
        params.add(new Param(column, value, " NOT LIKE ", Param.BINARY_OPERATOR));
        return this;
    }

    /**
     * A simple-operator Param carries no value, only the column and the trailing " IS NULL" text.
     */
    public SqlParam isNull(@Nullable String column) {
        if (column == null) {
            return this;
        }
        params.add(new Param(column, " IS NULL", Param.SIMPLE_OPERATOR));
        return this;
    }

    public SqlParam isNotNull(@Nullable String column) {
        if (column == null) {
            return this;
        }
        params.add(new Param(column, " IS NOT NULL", Param.SIMPLE_OPERATOR));
        return this;
    }

    public SqlParam lt(@Nullable String column, @Nullable Object value) {
        if (column == null || value == null) {
            return this;
        }
        params.add(new Param(column, value, " < ", Param.BINARY_OPERATOR));
        return this;
    }

    public SqlParam le(@Nullable String column, @Nullable Object value) {
        if (column == null || value == null) {
            return this;
        }
        params.add(new Param(column, value, " <= ", Param.BINARY_OPERATOR));
        return this;
    }

    public SqlParam gt(@Nullable String column, @Nullable Object value) {
        if (column == null || value == null) {
            return this;
        }
        params.add(new Param(column, value, " > ", Param.BINARY_OPERATOR));
        return this;
    }

    public SqlParam ge(@Nullable String column, @Nullable Object value) {
        if (column == null || value == null) {
            return this;
        }
        params.add(new Param(column, value, " >= ", Param.BINARY_OPERATOR));
        return this;
    }

    /**
     * Both bounds are needed; if either one is null the whole range is dropped, not turned into a
     * one-sided test. The operator is null because the between-and kind carries its own form in
     * BetweenAndQuery.
     */
    public <T extends Serializable> SqlParam betweenAnd(@Nullable String column, @Nullable T start, @Nullable T end) {
        if (column == null || start == null || end == null) {
            return this;
        }
        // 构造带有between and 风格的参数
        BetweenAndQuery<T> value = new BetweenAndQuery<>(start, end);
        params.add(new Param(column, value, null, Param.BETWEEN_AND));
        return this;
    }

    /**
     * The column name comes from the lambda and the value from calling it; a null result adds
     * nothing through eq(String, Object).
     */
    @Override
    public SqlParam eq(SerSupplier<Object> supplier) {
        // 通过lambda表达式，取出列名
        String name = LambdaColumnNameUtil.getColumnName(supplier);
        return eq(name, supplier.get());
    }

    @Override
    public SqlParam ne(SerSupplier<Object> supplier) {
        // 通过lambda表达式，取出列名
        String name = LambdaColumnNameUtil.getColumnName(supplier);
        return ne(name, supplier.get());
    }

    @Override
    public SqlParam in(SerSupplier<Object> supplier) {
        // 通过lambda表达式，取出列名
        String name = LambdaColumnNameUtil.getColumnName(supplier);
        // The value has static type Object, so in(String, Object) is always chosen, even for an
        // array or collection. An empty collection is therefore not filtered out here.
        Object value = supplier.get();
        if (value == null) {
            return this;
        }
        return in(name, value);
    }

    @Override
    public SqlParam notIn(SerSupplier<Object> supplier) {
        // 通过lambda表达式，取出列名
        String name = LambdaColumnNameUtil.getColumnName(supplier);
        // As in the lambda in, the Object overload is always chosen, so an empty array or
        // collection is not filtered out here.
        Object value = supplier.get();
        if (value == null) {
            return this;
        }
        return notIn(name, value);
    }

    /**
     * The supplier is called once, for the value; a null result adds nothing.
     */
    @Override
    public SqlParam like(SerSupplier<String> supplier) {
        // 通过lambda表达式，取出列名
        String name = LambdaColumnNameUtil.getColumnName(supplier);
        return like(name, supplier.get());
    }

    @Override
    public SqlParam notLike(SerSupplier<String> supplier) {
        // 通过lambda表达式，取出列名
        String name = LambdaColumnNameUtil.getColumnName(supplier);
        return notLike(name, supplier.get());
    }

    /**
     * Only the column name is taken from the lambda; the supplier's value is never read.
     */
    @Override
    public SqlParam isNull(SerSupplier<Object> supplier) {
        // 通过lambda表达式，取出列名
        return isNull(LambdaColumnNameUtil.getColumnName(supplier));
    }

    /**
     * As with isNull, the supplier is used only for its column name.
     */
    @Override
    public SqlParam isNotNull(SerSupplier<Object> supplier) {
        // 通过lambda表达式，取出列名
        return isNotNull(LambdaColumnNameUtil.getColumnName(supplier));
    }

    @Override
    public SqlParam lt(SerSupplier<Object> supplier) {
        // 通过lambda表达式，取出列名
        String name = LambdaColumnNameUtil.getColumnName(supplier);
        return lt(name, supplier.get());
    }

    @Override
    public SqlParam le(SerSupplier<Object> supplier) {
        // 通过lambda表达式，取出列名
        String name = LambdaColumnNameUtil.getColumnName(supplier);
        return le(name, supplier.get());
    }

    @Override
    public SqlParam gt(SerSupplier<Object> supplier) {
        // 通过lambda表达式，取出列名
        String name = LambdaColumnNameUtil.getColumnName(supplier);
        return gt(name, supplier.get());
    }

    @Override
    public SqlParam ge(SerSupplier<Object> supplier) {
        // 通过lambda表达式，取出列名
        String name = LambdaColumnNameUtil.getColumnName(supplier);
        return ge(name, supplier.get());
    }

    /**
     * A null range adds nothing; a range with a null start or end is then dropped by
     * betweenAnd(String, T, T).
     */
    @Override
    public <T extends Serializable> SqlParam betweenAnd(SerSupplier<ObjectRange<T>> supplier) {
        // 通过lambda表达式，取出列名
        String name = LambdaColumnNameUtil.getColumnName(supplier);
        ObjectRange<T> range = supplier.get();
        if (range == null) {
            return this;
        }
        return betweenAnd(name, range.getStart(), range.getEnd());
    }

    /**
     * Unlike the instance methods, the s-prefixed builders return null on missing input instead of
     * adding anything, so callers must handle a null Param.
     */
    @Nullable
    public static Param seq(@Nullable String column, @Nullable Object value) {
        if (column == null || value == null) {
            return null;
        }
        return new Param(column, value, " = ", Param.BINARY_OPERATOR);
    }

    @Nullable
    public static Param sne(@Nullable String column, @Nullable Object value) {
        if (column == null || value == null) {
            return null;
        }
        return new Param(column, value, " != ", Param.BINARY_OPERATOR);
    }

    /**
     * An empty array gives null, the same as a missing one.
     */
    @Nullable
    public static Param sin(@Nullable String column, @Nullable Object[] values) {
        if (column == null || values == null || values.length == 0) {
            return null;
        }
        return new Param(column, values, " IN ", Param.IN_NOTIN);
    }

    /**
     * Tests only for null; emptiness is not checked for a value typed as Object.
     */
    @Nullable
    public static Param sin(@Nullable String column, @Nullable Object values) {
        if (column == null || values == null) {
            return null;
        }
        return new Param(column, values, " IN ", Param.IN_NOTIN);
    }

    /**
     * An empty collection gives null.
     */
    @Nullable
    public static Param sin(@Nullable String column, @Nullable Collection<?> values) {
        if (column == null || values == null || values.isEmpty()) {
            return null;
        }
        return new Param(column, values, " IN ", Param.IN_NOTIN);
    }

    /**
     * Mirrors sin with " NOT IN "; an empty array gives null.
     */
    @Nullable
    public static Param snotIn(@Nullable String column, @Nullable Object[] values) {
        if (column == null || values == null || values.length == 0) {
            return null;
        }
        return new Param(column, values, " NOT IN ", Param.IN_NOTIN);
    }

    /**
     * Tests only for null, like the Object form of sin.
     */
    @Nullable
    public static Param snotIn(@Nullable String column, @Nullable Object values) {
        if (column == null || values == null) {
            return null;
        }
        return new Param(column, values, " NOT IN ", Param.IN_NOTIN);
    }

    /**
     * An empty collection gives null.
     */
    @Nullable
    public static Param snotIn(@Nullable String column, @Nullable Collection<?> values) {
        if (column == null || values == null || values.isEmpty()) {
            return null;
        }
        return new Param(column, values, " NOT IN ", Param.IN_NOTIN);
    }

    @Nullable
    public static Param slike(@Nullable String column, @Nullable String value) {
        if (column == null || value == null) {
            return null;
        }
        return new Param(column, value, " LIKE ", Param.BINARY_OPERATOR);
    }

    @Nullable
    public static Param snotLike(@Nullable String column, @Nullable String value) {
        if (column == null || value == null) {
            return null;
        }
        return new Param(column, value, " NOT LIKE ", Param.BINARY_OPERATOR);
    }

    /**
     * Needs only the column; returns null when it is missing.
     */
    @Nullable
    public static Param sisNull(@Nullable String column) {
        if (column == null) {
            return null;
        }
        return new Param(column, " IS NULL", Param.SIMPLE_OPERATOR);
    }

    @Nullable
    public static Param sisNotNull(@Nullable String column) {
        if (column == null) {
            return null;
        }
        return new Param(column, " IS NOT NULL", Param.SIMPLE_OPERATOR);
    }

    @Nullable
    public static Param slt(@Nullable String column, @Nullable Object value) {
        if (column == null || value == null) {
            return null;
        }
        return new Param(column, value, " < ", Param.BINARY_OPERATOR);
    }

    @Nullable
    public static Param sle(@Nullable String column, @Nullable Object value) {
        if (column == null || value == null) {
            return null;
        }
        return new Param(column, value, " <= ", Param.BINARY_OPERATOR);
    }

    @Nullable
    public static Param sgt(@Nullable String column, @Nullable Object value) {
        if (column == null || value == null) {
            return null;
        }
        return new Param(column, value, " > ", Param.BINARY_OPERATOR);
    }

    @Nullable
    public static Param sge(@Nullable String column, @Nullable Object value) {
        if (column == null || value == null) {
            return null;
        }
        return new Param(column, value, " >= ", Param.BINARY_OPERATOR);
    }

    /**
     * Returns null when the column or either bound is missing.
     */
    @Nullable
    public static <T extends Serializable> Param sbetweenAnd(@Nullable String column, @Nullable T start, @Nullable T end) {
        if (column == null || start == null || end == null) {
            return null;
        }
        // 构造带有between and 风格的参数
        BetweenAndQuery<T> value = new BetweenAndQuery<>(start, end);
        return new Param(column, value, null, Param.BETWEEN_AND);
    }

    public String getInnerOp() {
        return innerOp;
    }

    public String getOuterOp() {
        return outerOp;
    }

    protected List<Param> getParams() {
        return params;
    }

    /**
     * Replaces any earlier order-by text; the string is kept exactly as given.
     */
    public SqlParam orderBy(String orderBy) {
        this.orderBy = orderBy;
        return this;
    }

    /**
     * The suffix is added once to the whole string, so "a, b" becomes "a, b DESC", which in SQL
     * sorts only b descending.
     */
    public SqlParam orderByDesc(String orderByCols) {
        this.orderBy = orderByCols + " DESC";
        return this;
    }

    /**
     * As with orderByDesc, " ASC" applies only to the last listed column.
     */
    public SqlParam orderByAsc(String orderByCols) {
        this.orderBy = orderByCols + " ASC";
        return this;
    }

    @Nullable
    public String getOrderBy() {
        return orderBy;
    }

    @Override
    public String toString() {
        // Prints next, which prints its own next, so the output covers this node and its whole
        // tail.
        return "SqlParam [params=" + params + ", next=" + next + ", innerOp=" + innerOp + ", outerOp=" + outerOp + "]";
    }

    /**
     * 用于getSql(List);
     */
    class ListParamMap extends AbstractMap<String, Object> {

        /**
         * The caller's list itself; values are appended to it directly.
         */
        private final List<Object> params;

        ListParamMap(List<Object> params) {
            this.params = params;
        }

        /**
         * The key is ignored and the value appended, so the order of put calls decides each
         * value's position. It returns the value, not a previous mapping.
         */
        @Override
        public Object put(String key, Object value) {
            params.add(value);
            return value;
        }

        @Override
        public void putAll(Map<? extends String, ? extends Object> m) {
            // Appends m's values in m's iteration order and ignores its keys.
            params.addAll(m.values());
        }

        @Override
        public Object putIfAbsent(String key, Object value) {
            throw new UnsupportedOperationException();
        }

        /**
         * Always empty, so get, containsKey and size from AbstractMap see no entries; values can
         * be written into this map but not read back.
         */
        @Override
        public Set<Entry<String, Object>> entrySet() {
            return Collections.emptySet();
        }
    }

}
