/*
 * Stand-in (stubs/): the logging library's Level under the short name the app's logging code
 * uses; it wraps log4j 1.2's Level. c is ERROR and f is DEBUG, as in log4j's declaration order.
 */
package org.apache.a;

import org.apache.log4j.Level;

public class j {

    public static final j c = new j(Level.ERROR);
    public static final j f = new j(Level.DEBUG);

    final Level level;

    j(Level level) {
        this.level = level;
    }

    /** The level's number (DEBUG 10000, ERROR 40000, ...). */
    public int a() {
        return level.toInt();
    }

    public static j ofLevel(Level level) {
        return new j(level);
    }

    public Level toLog4j() {
        return level;
    }
}
