/*
 * Serializable class with no fields or methods, so it holds no data.
 */
package com.branotra.koton.model;

import java.io.Serializable;

public class KeyValue implements Serializable {
}
