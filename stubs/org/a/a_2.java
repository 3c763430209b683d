/*
 * Stand-in (stubs/): the HTML parser's entry point under its obfuscated name (a_2.a = parse),
 * handing on to jsoup.
 */
package org.a;

import org.a.b.e;
import org.jsoup.Jsoup;

public class a_2 {

    public static e a(String html) {
        return new e(Jsoup.parse(html));
    }
}
