/*
 * Declares an empty public class with no fields or methods.
 */
package com.wk.hemacar.utils;

public class DateUtils {
}
