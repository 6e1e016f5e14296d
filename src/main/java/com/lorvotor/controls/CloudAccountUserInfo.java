/*
 * Interface that exposes only the user id of a cloud account.
 */
package com.lorvotor.controls;

/**
 * The user of a cloud account.
 */
public interface CloudAccountUserInfo {
    String getUserId();
}
