/*
 * Stand-in (stubs/): the parsed HTML document under its obfuscated name (e; d = select), handing
 * on to jsoup's Document. toString() is the document's HTML.
 */
package org.a.b;

import org.a.d.c_2;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class e {

    private final Document document;

    public e(Document document) {
        this.document = document;
    }

    public c_2 d(String cssQuery) {
        c_2 found = new c_2();
        for (Element element : document.select(cssQuery)) {
            found.add(new g(element));
        }
        return found;
    }

    @Override
    public String toString() {
        return document.toString();
    }
}
