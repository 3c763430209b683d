/*
 * Stand-in (stubs/): the logging library's Layout under the short name the app uses: turns a
 * logging event into text.
 */
package org.apache.a;

public abstract class i {

    public abstract String a(org.apache.a.d.j event);
}
