/*
 * A generic callback that takes one value and returns nothing.
 */
package com.lorvotor.controls;

/**
 * A callback that takes one value.
 */
public interface Action1<T> {
    void invoke(T value);
}
