package com.dalvilix.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * 标记类型是线程安全的，可由多个线程共享
 */
@Documented
@Target(ElementType.TYPE)
public @interface ThreadSafe {
}
