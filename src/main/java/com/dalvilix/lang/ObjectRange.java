/*
 * Holds a start and an end value of one type in final fields; nothing checks their order or nulls,
 * and the pair can be serialized.
 */
package com.dalvilix.lang;

import java.io.Serializable;

/**
 * 对象的范围，从start到end
 */
public class ObjectRange<T> implements Serializable {

    private static final long serialVersionUID = -6803620117482394127L;

    private final T start;

    private final T end;

    public ObjectRange(T start, T end) {
        this.start = start;
        this.end = end;
    }

    public T getStart() {
        return start;
    }

    public T getEnd() {
        return end;
    }
}
