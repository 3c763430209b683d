package com.evrovan.tmoversea.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PhoneValidatorTest {

    @Test
    public void acceptsOnlyInternationalMobileNumbers() {
        assertTrue(PhoneValidator.isValid("13800138000"));
        assertTrue(PhoneValidator.isValid("+4915112345678"));
        assertFalse(PhoneValidator.isValid(""));
        assertFalse(PhoneValidator.isValid("12345"));
        assertFalse(PhoneValidator.isValid("1234567890123456"));
        assertFalse(PhoneValidator.isValid("138 0013 8000"));
        assertFalse(PhoneValidator.isValid("0049-151"));
        assertFalse(PhoneValidator.isValid(null));
    }
}
