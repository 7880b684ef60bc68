/*
 * The two outcomes a UserMessage can carry: success or error.
 */
package com.branotra.koton.model;

public enum UserMessageType {
    SUCCESS,
    ERROR
}
