/*
 * Stand-in (stubs/): the list of elements a select returns, under its obfuscated name.
 */
package org.a.d;

import org.a.b.g;

import java.util.ArrayList;

public class c_2 extends ArrayList<g> {
}
