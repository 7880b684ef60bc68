/*
 * Serializable class with no fields or methods, so it carries no data.
 */
package com.branotra.koton.model;

import java.io.Serializable;

public class MessageItem implements Serializable {
}
