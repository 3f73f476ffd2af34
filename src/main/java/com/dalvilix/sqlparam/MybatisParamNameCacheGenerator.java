/*
 * The counter is a per-instance unsynchronized field, so every new generator restarts at !0.
 */
package com.dalvilix.sqlparam;

/**
 * 名称生成器<br>
 * 依次生成 !0、!1、!2 ... 形式的名称，前32个名称使用预先生成的缓存<br>
 */
public class MybatisParamNameCacheGenerator implements NameGenerator {

	private static final String[] NAME_CACHE;
	private static final String FLAG = "!";

	static {
		NAME_CACHE = new String[32];
		for (int x = 0; x < NAME_CACHE.length; x++) {
			NAME_CACHE[x] = FLAG + x;
		}
	}

	private int current = 0;

	@Override
	public String next() {
		String n;
		if (current < NAME_CACHE.length) {
			n = NAME_CACHE[current];
		} else {
			// Beyond the cache a name is built on each call, e.g. current 40 gives !40.
			n = FLAG + current;
		}
		current++;
		return n;
	}
	
}
