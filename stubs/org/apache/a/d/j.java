/*
 * Stand-in (stubs/): the logging library's LoggingEvent under the short name the app uses; it
 * wraps log4j 1.2's event. b() is the level, i() the thrown exception's record or null.
 */
package org.apache.a.d;

import org.apache.log4j.spi.LoggingEvent;

public class j {

    private final LoggingEvent event;

    public j(LoggingEvent event) {
        this.event = event;
    }

    public org.apache.a.j b() {
        return org.apache.a.j.ofLevel(event.getLevel());
    }

    public ThrowableInfo i() {
        return event.getThrowableInformation() == null ? null
                : new ThrowableInfo(event.getThrowableInformation().getThrowable());
    }

    public LoggingEvent toLog4j() {
        return event;
    }
}
