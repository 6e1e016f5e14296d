/*
 * Holds a process-wide license key and validates it once through Licensing, caching the result for
 * later calls; trial status is the negation of that result.
 */
package com.lorvotor.reveal.utils;

import com.lorvotor.licensing.Licensing;

/**
 * A class that handles CDKEY validation.
 */
public final class LValidator {

    private static final Object lock = new Object();

    private static String license;

    private static Boolean licensePass;

    /**
     * Sets the CDKEY.
     *
     * @param license the CDKEY; dashes are removed
     */
    public static void setL(String license) {
        // Once a non-null key is stored, any further call throws; a null key leaves it unset, so a
        // key can still be set later.
        if (LValidator.license != null) {
            throw new RuntimeException("License can only be set once");
        }
        if (license != null) {
            // For example AB-CD-EF is stored as ABCDEF.
            license = license.replaceAll("-","");
        }
        LValidator.license = license;
    }

    /**
     * Validates the CDKEY using the native licensing code; the result is cached.
     *
     * @return true if the license is valid
     */
    public static final boolean validateL() {
        synchronized (lock) {
            if (license == null) {
                return false;
            }

            if (licensePass == null) {
                // The result is cached only after a key exists, and the lock keeps concurrent
                // callers from running the native check twice.
                licensePass = Licensing.isValidLicense("A8", "70", license);
            }

            return licensePass;
        }

    }

    /**
     * True while no license key validates.
     */
    public static boolean getIsTrial() {
        return !validateL();
    }

    /**
     * The check knows no grace period, so this is always false.
     */
    public static boolean getIsOnGracePeriod() {
        return false;
    }
}
