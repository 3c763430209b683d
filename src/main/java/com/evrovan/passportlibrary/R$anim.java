/*
 * Integer IDs naming the passport push-in and push-out animation resources, for Android resource
 * lookups.
 */
package com.evrovan.passportlibrary;

public final class R$anim {
	public static final int passport_push_left_in = 2130968604;
	public static final int passport_push_left_out = 2130968605;
	public static final int passport_push_right_in = 2130968606;
	public static final int passport_push_right_out = 2130968607;
}
