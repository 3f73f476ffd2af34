/*
 * Exercises the column-name form of SqlParam: MyBatis names written into a Map, JDBC ?
 * placeholders collected in a List, a caller's NameGenerator, and the single conditions made by
 * the s-prefixed factories. It also covers joining groups with orNext and andNext, dropping empty
 * lists and groups, ORDER BY text, more than thirty-three parameters, and a serialization round
 * trip that must give the same SQL and values.
 */
package com.dalvilix.sqlparam;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.junit.jupiter.api.Test;

class SqlParamTest {

    private final Map<String, Object> map = new HashMap<>();

    @Test
    void columnConditionsMybatisForm() {
        // eq with a null value and eq with a null column are both expected to write nothing, while
        // isNull writes without a value; the list and the range each take two parameters.
        assertEquals("(name = #{!0} and id IN (#{!1},#{!2}) and age BETWEEN #{!3} AND #{!4} and x IS NULL)",
                SqlParam.and().eq("name", "tom").in("id", Arrays.asList(1, 2)).betweenAnd("age", 20, 30)
                        .isNull("x").eq("y", null).eq(null, 1).getSql(map));
        assertEquals("{!0=tom, !1=1, !2=2, !3=20, !4=30}", new TreeMap<>(map).toString());

        map.clear();
        assertEquals("(a != #{!0} or b < #{!1} or c <= #{!2} or d > #{!3} or e >= #{!4} or f LIKE #{!5}"
                        + " or g NOT LIKE #{!6} or h IS NOT NULL or i NOT IN (#{!7},#{!8}))",
                SqlParam.or().ne("a", 1).lt("b", 2).le("c", 3).gt("d", 4).ge("e", 5).like("f", "%x")
                        .notLike("g", "y%").isNotNull("h").notIn("i", new Object[] {7, 8}).getSql(map));
        assertEquals(9, map.size());
        // Values are stored as given: like and notLike add no wildcards to them.
        assertEquals("y%", map.get("!6"));
    }

    @Test
    void namesPastTheCacheAndPrimitiveArrays() {
        // 34 values take the names !0 to !33, and the next condition carries on at !34 rather than
        // starting over.
        Object[] values = IntStream.range(0, 34).boxed().toArray();
        // The int[] passed as one Object is expanded into its elements, which come back as
        // Integer, so !35 maps to 8.
        String sql = SqlParam.and().in("id", values).in("n", (Object) new int[] {7, 8}).getSql(map);
        String names = IntStream.range(0, 34).mapToObj(x -> "#{!" + x + "}").collect(Collectors.joining(","));
        assertEquals("(id IN (" + names + ") and n IN (#{!34},#{!35}))", sql);
        assertEquals(33, map.get("!33"));
        assertEquals(8, map.get("!35"));
    }

    @Test
    void jdbcForm() {
        List<Object> list = new ArrayList<>();
        assertEquals("(name = ? and id IN (?,?) and age BETWEEN ? AND ? and x IS NULL)",
                SqlParam.and().eq("name", "tom").in("id", Arrays.asList(1, 2)).betweenAnd("age", 20, 30)
                        .isNull("x").getSql(list));
        // The list holds the values in the order their ? placeholders appear in the SQL.
        assertEquals(Arrays.asList("tom", 1, 2, 20, 30), list);
    }

    @Test
    void callersNameGenerator() {
        // Yields p0, p1 and so on; each name still comes out wrapped as #{p0}, so the wrapping
        // does not depend on who made the name.
        NameGenerator ng = new NameGenerator() {
            private int n;

            @Override
            public String next() {
                return "p" + n++;
            }
        };
        assertEquals("(a = #{p0} and b IN (#{p1}))", SqlParam.and().eq("a", 1).in("b", new Object[] {2}).getSql(map, ng));
        assertEquals(2, map.get("p1"));
    }

    @Test
    void groups() {
        SqlParam sp = SqlParam.and().eq("a", 1).orNext(SqlParam.and().eq("b", 2).eq("c", 3))
                .andNext(SqlParam.or().eq("d", 4));
        // Each group keeps its own and or or inside its parentheses, and the orNext or andNext
        // call that added it sets the word before it.
        assertEquals("(a = #{!0}) or (b = #{!1} and c = #{!2}) and (d = #{!3})", sp.getSql(map));
        assertEquals(4, map.size());
        // Expected counts: three groups in the list, four conditions in total, and one condition
        // in the first group alone.
        assertEquals(3, sp.getParamList().size());
        assertEquals(4, sp.getParamSize());
        assertEquals(1, sp.getCurrentParamSize());
    }

    @Test
    void emptyListsAndGroupsWriteNothing() {
        // An empty list drops only its own condition, with no stray and left behind.
        assertEquals("(a = #{!0})", SqlParam.and().eq("a", 1).in("b", (Object) new ArrayList<>()).getSql(map));
        assertEquals("(a = #{!0} and c = #{!1})",
                SqlParam.and().eq("a", 1).in("b", (Object) new ArrayList<>()).eq("c", 3).getSql(map));
        assertEquals("", SqlParam.and().in("b", (Object) new Object[0]).getSql(map));
        assertEquals("(a = #{!0})",
                SqlParam.and().eq("a", 1).orNext(SqlParam.and().notIn("b", (Object) new Object[0])).getSql(map));
        // An empty first group followed by a non-empty one gives just the second group, with no
        // leading joiner.
        assertEquals("(b = #{!0})", SqlParam.and().andNext(SqlParam.and().eq("b", 2)).getSql(map));
    }

    @Test
    void orderBy() {
        assertEquals("a, b", SqlParam.and().orderBy("a, b").getOrderBy());
        // The later orderByAsc replaces the earlier orderByDesc, so only "a ASC" is left.
        assertEquals("a ASC", SqlParam.and().orderByDesc("b").orderByAsc("a").getOrderBy());
        // DESC is added once after the whole text, so in SQL only b sorts descending and a keeps
        // the default order.
        assertEquals("a, b DESC", SqlParam.and().orderByDesc("a, b").getOrderBy());
    }

    @Test
    void standaloneConditions() {
        // With a null generator, a single condition names its parameter after the column, and
        // betweenAnd uses the fixed names __start and __end.
        assertEquals("a = #{a}", SqlParam.seq("a", 1).getSql(map, null));
        assertEquals("d BETWEEN #{__start} AND #{__end}", SqlParam.sbetweenAnd("d", 1, 9).getSql(map, null));
        assertEquals("e IN (#{!0},#{!1})", SqlParam.sin("e", Arrays.asList(5, 6)).getSql(map, null));
        assertEquals("{!0=5, !1=6, __end=9, __start=1, a=1}", new TreeMap<>(map).toString());

        // One generator shared by several single conditions keeps counting across them: !0, then
        // !1 and !2.
        NameGenerator ng = new MybatisParamNameCacheGenerator();
        assertEquals("b != #{!0}", SqlParam.sne("b", 2).getSql(map, ng));
        assertEquals("c NOT IN (#{!1},#{!2})", SqlParam.snotIn("c", new Object[] {3, 4}).getSql(map, ng));
        assertEquals("f IS NULL", SqlParam.sisNull("f").getSql(map, ng));
        assertEquals(4, map.get("!2"));
        // A null value or an empty array makes the factory return null instead of a condition.
        assertNull(SqlParam.sge("g", null));
        assertNull(SqlParam.sin("h", new Object[0]));
    }

    @Test
    void survivesSerialization() throws Exception {
        SqlParam sp = SqlParam.and().eq("a", 1).betweenAnd("b", 2, 3).orNext(SqlParam.and().in("c", Arrays.asList(4, 5)));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(sp);
        }
        SqlParam copy;
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
            copy = (SqlParam) in.readObject();
        }
        Map<String, Object> copyMap = new HashMap<>();
        assertEquals("(a = #{!0} and b BETWEEN #{!1} AND #{!2}) or (c IN (#{!3},#{!4}))", copy.getSql(copyMap));
        // The copy and the original must give equal SQL and equal parameter maps.
        assertEquals(sp.getSql(map), copy.getSql(new HashMap<>()));
        assertEquals(map, copyMap);
    }
}
