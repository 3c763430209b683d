/*
 * Mutable slot linking a group overlay to its current GroupData, replaced by setPositions.
 */
package com.evrovan.tmoversea.adsorb;

public class GroupHolder {
	final GroupOverlay owner;
	private GroupData group;
	
	public GroupHolder(GroupOverlay owner){
		this.owner = owner;
	}
	
	public GroupData getGroup() {
		return group;
	}
	
	public void setGroup(GroupData group) {
		this.group = group;
	}
}
