/*
 * Checks how SqlParam builds conditions from @ParamMode on fields and on no-argument methods. The
 * fixtures cover the default mode and column, an explicit column, IN over lists and primitive
 * arrays, like modes, a getter read in place of the field, and four misuses that must fail with
 * ParamModeException while building. Reflection order is unspecified, so the SQL is split back
 * into a set of conditions before it is compared.
 */
package com.dalvilix.sqlparam;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.dalvilix.sqlparam.ParamMode.LikeMode;
import com.dalvilix.sqlparam.ParamMode.ParamModeType;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

class ParamModeTest {

    static class UserQuery {

        /**
         * With no attributes the test expects an equals condition on the snake_case field name:
         * user_name = ?.
         */
        @ParamMode
        String userName = "cy";

        @ParamMode(modeType = ParamModeType.GE, column = "age")
        Integer minAge = 18;

        @ParamMode(modeType = ParamModeType.IN)
        List<Long> ids = Arrays.asList(3L, 4L);

        @ParamMode(modeType = ParamModeType.LIKE, likeMode = LikeMode.RIGHT)
        String city = "ber";

        /**
         * status is null and no status condition appears in the expected set, so a null value
         * writes nothing.
         */
        @ParamMode(modeType = ParamModeType.NE)
        String status;
    }

    static class GetterQuery {

        /**
         * The test expects the value "getter", so the public getter is read instead of the field.
         */
        @ParamMode(modeType = ParamModeType.NOTLIKE, likeMode = LikeMode.LEFT)
        private String nickName = "field";

        public String getNickName() {
            return "getter";
        }

        /**
         * An annotated no-argument method also works; its name loses get and becomes total_count.
         */
        @ParamMode(modeType = ParamModeType.LT)
        Integer getTotalCount() {
            return 9;
        }
    }

    static class PrimitiveArrays {

        @ParamMode(modeType = ParamModeType.IN)
        int[] ids = {1, 2};

        @ParamMode(modeType = ParamModeType.NOTIN, column = "type")
        long[] types = {3L};
    }

    static class MethodWithParameter {

        /**
         * An annotated method that takes an argument is expected to be rejected.
         */
        @ParamMode
        Integer getAge(int x) {
            return x;
        }
    }

    /**
     * IN and NOT IN on a String, and LIKE on an Integer, are each expected to be rejected while
     * building.
     */
    static class InOnString {

        @ParamMode(modeType = ParamModeType.IN)
        String ids = "1,2";
    }

    static class NotInOnString {

        @ParamMode(modeType = ParamModeType.NOTIN)
        String ids = "1,2";
    }

    static class LikeOnInteger {

        @ParamMode(modeType = ParamModeType.LIKE)
        Integer age = 1;
    }

    private final Map<String, Object> map = new HashMap<>();

    /**
     * The order of reflection is not fixed, so the conditions are compared as a set, with each
     * parameter name written as ?.
     */
    private Set<String> conditions(String sql, String op) {
        // Strips the outer parentheses and turns every #{!n} into ?, so "(a = #{!0} and b <
        // #{!1})" split on " and " gives {"a = ?", "b < ?"}.
        String plain = sql.substring(1, sql.length() - 1).replaceAll("#\\{!\\d+}", "?");
        return new HashSet<>(Arrays.asList(plain.split(op)));
    }

    @Test
    void annotatedBean() {
        String sql = SqlParam.buildByParamModeAnd(new UserQuery()).getSql(map);
        assertEquals(new HashSet<>(Arrays.asList("user_name = ?", "age >= ?", "ids IN (?,?)", "city LIKE ?")),
                conditions(sql, " and "));
        assertEquals(new HashSet<>(Arrays.asList("cy", 18, 3L, 4L, "ber%")), new HashSet<>(map.values()));
        // Five parameters: one each for cy, 18 and ber%, and two for the list values 3 and 4.
        assertEquals(5, map.size());

        map.clear();
        sql = SqlParam.buildByParamModeOr(new GetterQuery()).getSql(map);
        assertEquals(new HashSet<>(Arrays.asList("nick_name NOT LIKE ?", "total_count < ?")), conditions(sql, " or "));
        assertEquals(new HashSet<>(Arrays.asList("%getter", 9)), new HashSet<>(map.values()));

        map.clear();
        sql = SqlParam.buildByParamModeAnd(new PrimitiveArrays()).getSql(map);
        assertEquals(new HashSet<>(Arrays.asList("ids IN (?,?)", "type NOT IN (?)")), conditions(sql, " and "));
        // Elements are boxed by array type, so int 1 stays an Integer and long 3 stays a Long.
        assertEquals(new HashSet<>(Arrays.asList(1, 2, 3L)), new HashSet<>(map.values()));

        // A null bean gives no conditions and an empty string.
        assertEquals("", SqlParam.buildByParamModeAnd(null).getSql(map));
    }

    @Test
    void wronglyAnnotatedMembers() {
        // Each bean has one misused annotation, and building alone must throw, before getSql is
        // ever called.
        for (Object bean : new Object[] {new MethodWithParameter(), new InOnString(), new NotInOnString(), new LikeOnInteger()}) {
            Throwable e = assertThrows(ParamModeException.class, () -> SqlParam.buildByParamModeAnd(bean));
            // The check itself fails, not the value's use: the root cause is the validation's own.
            while (e.getCause() != null) {
                e = e.getCause();
            }
            assertEquals(ParamModeException.class, e.getClass(), bean.getClass().getName());
        }
    }
}
