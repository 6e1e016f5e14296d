/*
 * Checks that LValidator refuses the made-up key given through setL and that getIsTrial then
 * reports true.
 */
package com.lorvotor.reveal.utils;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class LValidatorTest {
    @Test
    void refusesKeyAndRunsAsTrial() {
        LValidator.setL("ABCDE-12345-FGHIJ-67890");
        assertFalse(LValidator.validateL());
        assertTrue(LValidator.getIsTrial());
    }
}
