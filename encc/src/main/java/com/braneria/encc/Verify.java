/*
 * Declares an empty public class with no fields or methods.
 */
package com.braneria.encc;

public class Verify {
}
