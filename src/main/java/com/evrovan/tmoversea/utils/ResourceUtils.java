package com.evrovan.tmoversea.utils;

/**
 * StringUtils under the name some callers use for resource strings (getString3).
 */
public class ResourceUtils extends StringUtils {
}
