/*
 * Declares a class with no fields or methods, so instances carry no state.
 */
package com.talneto.entity;

public class EmptyHolder {
}
