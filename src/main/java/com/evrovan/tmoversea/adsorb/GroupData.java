/*
 * Pairs a group overlay with its member position list, held by reference rather than copied.
 */
package com.evrovan.tmoversea.adsorb;

import com.evrovan.tmoversea.bean.PositionBean;

import java.util.List;

public class GroupData {
	final GroupOverlay owner;
	List<PositionBean> positions;
	
	public GroupData(GroupOverlay owner, List positions) {
		this.owner = owner;
		this.positions = positions;
	}
}
