/*
 * A single boolean predicate over a PositionBean; AbstractMapOverlay keeps one in its filter
 * field.
 */
package com.evrovan.tmoversea.adsorb;

import com.evrovan.tmoversea.bean.PositionBean;

public interface PositionFilter {
	boolean clusterPositions(PositionBean position);
}
