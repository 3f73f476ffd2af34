/*
 * A runnable demonstration that prints three ways of building a WHERE fragment: named columns with
 * a nested or group and a descending order, a BeanSqlParam driven by method references on a User,
 * and a SqlParam built from @ParamMode fields. print renders each one twice, first into a
 * LinkedHashMap of MyBatis names and then into a List of JDBC values.
 */
package com.dalvilix.sqlparam.example;

import com.dalvilix.lang.ObjectRange;
import com.dalvilix.sqlparam.BeanSqlParam;
import com.dalvilix.sqlparam.ParamMode;
import com.dalvilix.sqlparam.ParamMode.LikeMode;
import com.dalvilix.sqlparam.ParamMode.ParamModeType;
import com.dalvilix.sqlparam.SqlParam;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds a condition in each of the three forms and prints its SQL with the parameters, for
 * MyBatis through getSql(Map) and for JDBC through getSql(List). Run it with
 * {@code mvn -q test-compile exec:java}.
 */
public class SqlParamExample {

    public static class User implements Serializable {

        private static final long serialVersionUID = 1L;

        private final String userName;
        private final ObjectRange<Integer> ageRange;

        User(String userName, ObjectRange<Integer> ageRange) {
            this.userName = userName;
            this.ageRange = ageRange;
        }

        public String getUserName() {
            return userName;
        }

        public ObjectRange<Integer> getAgeRange() {
            return ageRange;
        }
    }

    public static class UserQuery {

        @ParamMode(modeType = ParamModeType.LIKE, likeMode = LikeMode.RIGHT)
        String city = "Ber";

        @ParamMode(modeType = ParamModeType.GE, column = "age")
        Integer minAge = 18;
    }

    public static void main(String[] args) {
        // The inner and group is joined by or, and orderByDesc("id") is the only order set in this
        // example.
        print("column form", SqlParam.and().eq("name", "tom").in("id", Arrays.asList(1, 2))
                .orNext(SqlParam.and().like("city", "Ber%").betweenAnd("age", 20, 30)).orderByDesc("id"));
        User user = new User("ann", new ObjectRange<>(20, 40));
        // The bean form reads ann and the range 20 to 40 from this user; the range becomes a
        // BETWEEN with two parameters.
        BeanSqlParam<User> bean = BeanSqlParam.and(user);
        bean.eq(User::getUserName);
        bean.betweenAnd(User::getAgeRange);
        print("bean form", bean);
        print("@ParamMode form", SqlParam.buildByParamModeAnd(new UserQuery()));
    }

    private static void print(String title, SqlParam sp) {
        // LinkedHashMap keeps keys in the order they are put, so the printed map follows the order
        // in which the parameters were written.
        Map<String, Object> map = new LinkedHashMap<>();
        List<Object> list = new ArrayList<>();
        System.out.println(title + ":");
        // The same SqlParam is rendered twice; the tests show each getSql call numbers its
        // parameters from !0 again, so both lines describe the same conditions.
        System.out.println("  MyBatis: " + sp.getSql(map) + "  " + map);
        System.out.println("  JDBC:    " + sp.getSql(list) + "  " + list);
        // The order is printed only when one was set, which here is only the column form.
        if (sp.getOrderBy() != null) {
            System.out.println("  ORDER BY " + sp.getOrderBy());
        }
    }
}
