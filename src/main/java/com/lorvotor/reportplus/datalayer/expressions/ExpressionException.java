/*
 * Unchecked, so callers of Expression.parse need not declare or catch it; its only content is the
 * message.
 */
package com.lorvotor.reportplus.datalayer.expressions;

/**
 * A fault in the text of an expression: a syntax error, an unknown function or field, or a
 * wrong number of arguments. The message names the fault.
 */
public class ExpressionException extends RuntimeException {

    public ExpressionException(String message) {
        super(message);
    }
}
