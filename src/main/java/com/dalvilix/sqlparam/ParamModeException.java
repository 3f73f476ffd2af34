/*
 * Unchecked, so code that builds conditions from annotated beans need not declare it; the two
 * constructors pass straight through to RuntimeException.
 */
package com.dalvilix.sqlparam;

/**
 * ParamMode注解使用不当，或者按注解取值失败时抛出
 */
public class ParamModeException extends RuntimeException {

    private static final long serialVersionUID = 4437926160372318601L;

    public ParamModeException(String message) {
        super(message);
    }

    public ParamModeException(String message, Throwable cause) {
        super(message, cause);
    }
}
