/*
 * Holds string helpers; the one method here converts camelCase names to snake_case in a single
 * pass over the characters.
 */
package com.dalvilix.util;

/**
 * 字符串工具类
 */
public final class GStringUtils {

    private GStringUtils() {
    }

    /**
     * 驼峰命名转为下划线命名，如 userName 和 UserName 都转为 user_name<br>
     * 每个大写字母转为 _ 加其小写，但首字母只转为小写
     *
     * @param name 驼峰命名
     * @return 下划线命名
     */
    public static String toMapUnderscore(String name) {
        StringBuilder sb = new StringBuilder(name.length() + 4);
        for (int x = 0; x < name.length(); x++) {
            char c = name.charAt(x);
            if (Character.isUpperCase(c)) {
                // An uppercase first letter gets no leading underscore, so "UserName" becomes
                // "user_name"; each capital after that gets its own underscore, so "URL" becomes
                // "u_r_l".
                if (x > 0) {
                    sb.append('_');
                }
                sb.append(Character.toLowerCase(c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
