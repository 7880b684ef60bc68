/*
 * Common base for replies: a status block read from the reply, plus a UUID the client sets
 * afterwards. Subclasses add only their own payload.
 */
package com.branotra.koton.model.response;

import com.branotra.koton.model.UserMessage;

import java.util.UUID;

public class BaseResponse {

    private Status status;
    /**
     * Set by the client after parsing, so replies can be matched to the screen that asked.
     */
    private UUID uuid;

    public Status getStatus() {
        return status;
    }

    public UUID getUuid() {
        return uuid;
    }

    public void setUuid(UUID uuid) {
        this.uuid = uuid;
    }

    /**
     * Outcome of one reply: numeric code, message, token, cart item count and a user message, all
     * read-only here.
     */
    public static class Status {
        private int code;
        private String message;
        private String token;
        /**
         * Primitive, so it reads 0 when the reply leaves it out.
         */
        private int cartItemCount;
        private UserMessage userMessage;

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }

        public String getToken() {
            return token;
        }

        public int getCartItemCount() {
            return cartItemCount;
        }

        public UserMessage getUserMessage() {
            return userMessage;
        }
    }
}
