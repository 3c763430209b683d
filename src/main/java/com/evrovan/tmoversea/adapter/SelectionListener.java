/*
 * Callbacks MemberAdapter uses to report the selected count after each toggle.
 */
package com.evrovan.tmoversea.adapter;

public interface SelectionListener {
    public void onSelected(Object... objs);

    public void onDeselected(Object... objs);
}
