/*
 * Stand-in (stubs/): the logging library's AppenderSkeleton under the short name the app uses.
 * An app appender extends it; toLog4j() gives the log4j 1.2 Appender that log4j's loggers call,
 * which hands each event on to a(event).
 */
package org.apache.a;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.spi.LoggingEvent;

public abstract class b_2 {

    private i layout;

    private final AppenderSkeleton appender = new AppenderSkeleton() {
        @Override
        protected void append(LoggingEvent event) {
            b_2.this.a(new org.apache.a.d.j(event));
        }

        @Override
        public void close() {
            b_2.this.a();
        }

        @Override
        public boolean requiresLayout() {
            return b();
        }
    };

    /** close */
    public abstract void a();

    /** requiresLayout */
    public abstract boolean b();

    /** append */
    protected abstract void a(org.apache.a.d.j event);

    /** setLayout */
    public void a(i layout) {
        this.layout = layout;
    }

    /** getLayout */
    public i f() {
        return layout;
    }

    public org.apache.log4j.Appender toLog4j() {
        return appender;
    }
}
