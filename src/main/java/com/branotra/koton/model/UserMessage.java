/*
 * Pairs a message text with a SUCCESS or ERROR type, both settable. The fields are
 * package-private, so same-package code can also set them directly.
 */
package com.branotra.koton.model;

public class UserMessage {
    String message;
    UserMessageType type;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public UserMessageType getType() {
        return type;
    }

    public void setType(UserMessageType type) {
        this.type = type;
    }


}
