package com.evrovan.tmoversea.utils;

/**
 * StringUtils under the name some callers use (isNotBlank, getString3, ...).
 */
public class StringHelper extends StringUtils {
}
