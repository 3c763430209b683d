/*
 * Stand-in (stubs/): an HTML element under its obfuscated name (g; a(key, value) = attr), handing
 * on to jsoup's Element.
 */
package org.a.b;

import org.jsoup.nodes.Element;

public class g {

    private final Element element;

    g(Element element) {
        this.element = element;
    }

    public void a(String key, String value) {
        element.attr(key, value);
    }
}
