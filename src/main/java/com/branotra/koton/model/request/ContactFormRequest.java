/*
 * Contact form payload that is assembled only through the nested Builder. Each Builder setter
 * writes straight into one shared instance and returns the builder, so calls can be chained. The
 * outer class has no getters or setters of its own.
 */
package com.branotra.koton.model.request;

public class ContactFormRequest {

    private String name;
    private String lastName;
    private String email;
    private String phoneNumber;
    private String city;
    private String subject;
    private String type;
    private String detail;
    private String message;

    public static class Builder {

        /**
         * Created once per builder, and every chained call writes to this same object, so any
         * field never set stays null.
         */
        private final ContactFormRequest request = new ContactFormRequest();

        public Builder name(String name) {
            request.name = name;
            return this;
        }

        public Builder lastName(String lastName) {
            request.lastName = lastName;
            return this;
        }

        public Builder email(String email) {
            request.email = email;
            return this;
        }

        public Builder phoneNumber(String phoneNumber) {
            request.phoneNumber = phoneNumber;
            return this;
        }

        public Builder city(String city) {
            request.city = city;
            return this;
        }

        public Builder subject(String subject) {
            request.subject = subject;
            return this;
        }

        public Builder type(String type) {
            request.type = type;
            return this;
        }

        public Builder detail(String detail) {
            request.detail = detail;
            return this;
        }

        public Builder message(String message) {
            request.message = message;
            return this;
        }

        /**
         * Returns that same object rather than a copy, so a setter called after build() still
         * changes the request already handed out, and a second build() returns the identical
         * instance.
         */
        public ContactFormRequest build() {
            return request;
        }
    }
}
