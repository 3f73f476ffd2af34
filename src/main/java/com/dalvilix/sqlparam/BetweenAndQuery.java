/*
 * Holds the two ends of a between-and condition in final fields; only code in this package can
 * create one, since the constructor is package-private.
 */
package com.dalvilix.sqlparam;

import java.io.Serializable;

/**
 * between x and y 条件的值，记录起止两端
 */
public class BetweenAndQuery<T> implements Serializable {

    private static final long serialVersionUID = 2651183706521907311L;

    private final T begin;

    private final T end;

    BetweenAndQuery(T begin, T end) {
        this.begin = begin;
        this.end = end;
    }

    public T getBegin() {
        return begin;
    }

    public T getEnd() {
        return end;
    }
}
