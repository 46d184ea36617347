/*
 * Carries an int code and a message as a Throwable, which AwesomeSubscriber reports as code 2001
 * with empty info.
 */
package com.melnemex.guitartuner.net;

public class LocalThrowable extends Throwable {

    public final int code;
    public final String info;

    public LocalThrowable(int code, String info) {
        this.code = code;
        this.info = info;
    }
}
