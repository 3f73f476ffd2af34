/*
 * Checks that conditions given as method references take their column names from getter names and
 * their values from the referenced object. SqlParam takes bound references such as
 * user::getUserName, while BeanSqlParam takes unbound ones such as User::getUserName and reads
 * them from the bean it was made with. Both tests also expect conditions whose value is null to be
 * dropped, and a group with nothing left to give an empty string.
 */
package com.dalvilix.sqlparam;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.dalvilix.lang.ObjectRange;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.jupiter.api.Test;

class MethodReferenceTest {

    /**
     * Fixture bean; status is never set by the constructor and stays null, yet isNull and
     * isNotNull are both expected to write their condition.
     */
    static class User implements Serializable {

        private static final long serialVersionUID = 1L;

        String userName;
        Integer age;
        List<Integer> ids;
        ObjectRange<Integer> ageRange;
        String status;

        User(String userName, Integer age, List<Integer> ids, ObjectRange<Integer> ageRange) {
            this.userName = userName;
            this.age = age;
            this.ids = ids;
            this.ageRange = ageRange;
        }

        public String getUserName() {
            return userName;
        }

        public Integer getAge() {
            return age;
        }

        public List<Integer> getIds() {
            return ids;
        }

        public ObjectRange<Integer> getAgeRange() {
            return ageRange;
        }

        public String getStatus() {
            return status;
        }
    }

    /**
     * Each getSql call numbers its parameters from !0 again, so reusing this map overwrites
     * earlier keys; beanConditions clears it before it checks the contents.
     */
    private final Map<String, Object> map = new HashMap<>();

    private final User user = new User("ann", 30, Arrays.asList(1, 2), new ObjectRange<>(20, 40));

    private final User empty = new User(null, null, null, null);

    @Test
    void methodReferencesOnSqlParam() {
        assertEquals("(user_name = #{!0} and age >= #{!1} and ids IN (#{!2},#{!3})"
                        + " and age_range BETWEEN #{!4} AND #{!5} and status IS NULL)",
                SqlParam.and().eq(user::getUserName).ge(user::getAge).in(user::getIds)
                        .betweenAnd(user::getAgeRange).isNull(user::getStatus).getSql(map));
        // TreeMap sorts the keys so the string is stable; the range gives two parameters, !4 = 20
        // and !5 = 40, and the list gives !2 and !3.
        assertEquals("{!0=ann, !1=30, !2=1, !3=2, !4=20, !5=40}", new TreeMap<>(map).toString());

        assertEquals("(user_name != #{!0} or ids NOT IN (#{!1},#{!2}) or user_name LIKE #{!3}"
                        + " or user_name NOT LIKE #{!4} or status IS NOT NULL or age < #{!5} or age <= #{!6}"
                        + " or age > #{!7})",
                SqlParam.or().ne(user::getUserName).notIn(user::getIds).like(user::getUserName)
                        .notLike(user::getUserName).isNotNull(user::getStatus).lt(user::getAge)
                        .le(user::getAge).gt(user::getAge).getSql(map));

        // Every value of empty is null, and each of these conditions, betweenAnd included, is
        // expected to vanish, leaving "" rather than "()".
        assertEquals("", SqlParam.and().eq(empty::getUserName).in(empty::getIds).notIn(empty::getIds)
                .like(empty::getUserName).betweenAnd(empty::getAgeRange).getSql(map));
    }

    @Test
    void beanConditions() {
        BeanSqlParam<User> b = BeanSqlParam.and(user);
        b.eq(User::getUserName);
        b.gt(User::getAge);
        b.in(User::getIds);
        // User::getAge reads 30 from the bean given to and(), and the two ids fill !2 and !3.
        assertEquals("(user_name = #{!0} and age > #{!1} and ids IN (#{!2},#{!3}))", b.getSql(map));
        assertSame(user, b.getPojo());

        BeanSqlParam<User> or = BeanSqlParam.or(user);
        or.betweenAnd(User::getAgeRange);
        or.notLike(User::getUserName);
        or.isNull(User::getStatus);
        map.clear();
        // The or group reuses the same reference forms; after the clear, its map holds only these
        // three values.
        assertEquals("(age_range BETWEEN #{!0} AND #{!1} or user_name NOT LIKE #{!2} or status IS NULL)", or.getSql(map));
        assertEquals("{!0=20, !1=40, !2=ann}", new TreeMap<>(map).toString());

        BeanSqlParam<User> none = BeanSqlParam.and(empty);
        none.eq(User::getUserName);
        none.in(User::getIds);
        none.notIn(User::getIds);
        none.like(User::getUserName);
        none.betweenAnd(User::getAgeRange);
        // As with the bound references, null values on the bean leave the whole group empty.
        assertEquals("", none.getSql(map));
    }
}
