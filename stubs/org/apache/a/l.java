/*
 * Stand-in (stubs/): the logging library's Logger under the short name the app uses; a(Object)
 * logs at INFO through log4j 1.2's logger of the same class.
 */
package org.apache.a;

import org.apache.log4j.Logger;

public class l {

    private final Logger logger;

    private l(Logger logger) {
        this.logger = logger;
    }

    public static l a(Class<?> cls) {
        return new l(Logger.getLogger(cls));
    }

    public void a(Object message) {
        logger.info(message);
    }
}
