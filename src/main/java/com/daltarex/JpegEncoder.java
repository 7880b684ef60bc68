/*
 * Declares an empty public class in com.daltarex with no fields or methods.
 */
package com.daltarex;

public class JpegEncoder {
}
