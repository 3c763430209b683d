/*
 * Stand-in (stubs/): the logging library's record of an exception that came with an event;
 * a() is the exception.
 */
package org.apache.a.d;

public class ThrowableInfo {

    private final Throwable throwable;

    ThrowableInfo(Throwable throwable) {
        this.throwable = throwable;
    }

    public Throwable a() {
        return throwable;
    }
}
