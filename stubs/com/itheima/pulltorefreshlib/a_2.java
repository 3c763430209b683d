/*
 * Stand-in (stubs/): the pull-to-refresh library's loading-layout labels (obfuscated name a_2):
 * a(String) the pull label, b(String) the release label, c(String) the refreshing label.
 */
package com.itheima.pulltorefreshlib;

public class a_2 {

    String pullLabel;
    String releaseLabel;
    String refreshingLabel;

    public void a(String label) {
        pullLabel = label;
    }

    public void b(String label) {
        releaseLabel = label;
    }

    public void c(String label) {
        refreshingLabel = label;
    }
}
