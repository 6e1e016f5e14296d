/*
 * Classifies expression values; ExpressionValues.typeOf maps a Boolean to BOOLEAN and any
 * unrecognized value to ANY.
 */
package com.lorvotor.reportplus.datalayer.expressions;

/**
 * The type of an expression or of one of its parts. ANY stands for a value whose type is known
 * only when a row is evaluated (a field of unknown type, a blank).
 */
public enum ExpressionType {
    NUMBER,
    STRING,
    DATE,
    BOOLEAN,
    ANY
}
