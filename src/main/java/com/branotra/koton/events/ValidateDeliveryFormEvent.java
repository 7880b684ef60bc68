/*
 * Carries an optional height: the no-arg constructor leaves it at 0, and the other constructor
 * sets it.
 */
package com.branotra.koton.events;

public class ValidateDeliveryFormEvent {

    public ValidateDeliveryFormEvent() {
    }

    public int getHeight() {
        return height;
    }

    int height;

    public ValidateDeliveryFormEvent(int height) {
        this.height = height;
    }




}
