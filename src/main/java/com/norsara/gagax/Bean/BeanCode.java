/*
 * Carries the reply's message text; there is no setter, so only deserialization fills it.
 */
package com.norsara.gagax.Bean;

/**
 * Answer to the SMS code request; only the message is read ("success" when the code was sent).
 */
public class BeanCode {

    private String message;

    public String getMessage() {
        return message;
    }
}
