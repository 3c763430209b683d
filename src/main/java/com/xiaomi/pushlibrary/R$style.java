/*
 * Holds the integer ids assigned to this library's two theme styles.
 */
package com.xiaomi.pushlibrary;

public final class R$style {
	public static final int AppBaseTheme = 2131361804;
	public static final int AppTheme = 2131361941;
}
