/*
 * Generic two-argument function whose last type parameter is the result.
 */
package com.lorvotor.controls;

/**
 * A function of two arguments that returns a value.
 */
public interface Func3<T1, T2, TResult> {
    TResult invoke(T1 arg1, T2 arg2);
}
