/*
 * Stand-in (stubs/): the logging library's PatternLayout under the short name the app uses; the
 * pattern ("%c", "%m%n", ...) is formatted by log4j 1.2's PatternLayout.
 */
package org.apache.a;

import org.apache.log4j.PatternLayout;

public class q extends i {

    private final PatternLayout layout;

    public q(String pattern) {
        layout = new PatternLayout(pattern);
    }

    @Override
    public String a(org.apache.a.d.j event) {
        return layout.format(event.toLog4j());
    }
}
