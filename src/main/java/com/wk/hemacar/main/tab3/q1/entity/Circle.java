/*
 * Declares an empty entity type with no fields or methods.
 */
package com.wk.hemacar.main.tab3.q1.entity;

public class Circle {
}
