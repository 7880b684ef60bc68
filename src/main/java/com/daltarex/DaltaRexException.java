package com.daltarex;

/**
 * Checked exception with package-private constructors, so only com.daltarex code can raise it.
 */
public class DaltaRexException extends Exception{

    /**
     * Being private, this constructor forces every instance to carry a message.
     */
    private DaltaRexException() {

    }

    DaltaRexException(String message) {
        super(message);
    }

    DaltaRexException(String message, Throwable e) {
        super(message, e);
    }
}
