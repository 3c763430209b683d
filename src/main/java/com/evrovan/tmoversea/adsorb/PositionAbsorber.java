/*
 * Keeps a short history of recent positions and decides when the device is standing still,
 * snapping it to a stable anchor point. addPosition appends and trims entries more than five
 * minutes older than the newest arrival. absorb asks findStablePoint, which works on the
 * newest-first slice from recentPositions, then keeps or replaces the stored anchor.
 * findNearestByTime separately matches a given position against the history by time and distance.
 * Every path that reads the list first sorts it newest first in place.
 */
package com.evrovan.tmoversea.adsorb;

import com.evrovan.map.mobile.engine.utils.CoordinateConvertor;
import com.evrovan.tmoversea.bean.PositionBean;
import com.evrovan.tmoversea.utils.StatsReporter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PositionAbsorber {
    /**
     * Created on the first getInstance call and reset to null by clear, so the next getInstance
     * builds a fresh absorber with no history or anchor.
     */
    private static PositionAbsorber instance = null;
    private List<PositionBean> positions;
    /**
     * Last result of absorb; null until a stable point is first found, and reset to null whenever
     * absorb finds none.
     */
    private PositionBean anchorPosition;
    private String tag = PositionAbsorber.class.getSimpleName();

    public static PositionAbsorber getInstance() {
        if (instance == null) {
            instance = new PositionAbsorber();
        }
        return instance;
    }

    public void addPosition(PositionBean position) {
        if (positions == null) {
            positions = new ArrayList<>();
        }
        positions.add(position);
        // Expiry is measured against the stamp of the position just added, not the clock: with a
        // new stamp of 1000000, entries stamped below 700000 are removed and 700000 itself stays.
        removeExpired(position);
        AdsorbLogger.log("staticabsorb:longitude="+position.getLongitude()+",latitude="+position.getLatitude()
                +",accuracy="+position.getRange()+",speed="+position.getSpeed()+",course="+position.getBearing()
                +",locationmode="+position.getMode()+",logstamp="+System.currentTimeMillis());
    }

    private void removeExpired(PositionBean position) {
        if (positions != null) {
            List<PositionBean> removeList = new ArrayList<>();
            for (PositionBean positionBean : positions) {
                if (position.getStamp() - positionBean.getStamp() > 300000L) {
                    removeList.add(positionBean);
                }
            }
            positions.removeAll(removeList);
        }
    }

    /**
     * With an anchor stored, a stable point closer than 75 to it keeps the old anchor (logged
     * exchanged=0) and one at 75 or more replaces it (exchanged=1), so small drift does not move
     * the anchor. Without an anchor, the stable point, if any, becomes the anchor.
     */
    public PositionBean absorb() {
        PositionBean anchor = null;
        List<PositionBean> previous = recentPositions();
        if (anchorPosition != null) {
            PositionBean recentStable = findStablePoint();
            if (recentStable != null) {
                double distance = CoordinateConvertor.DistanceLL(Double.valueOf(anchorPosition.longitude),
                        Double.valueOf(anchorPosition.latitude), Double.valueOf(recentStable.longitude),
                        Double.valueOf(recentStable.latitude));
                if (distance < 75.0) {
                    anchor = anchorPosition;
                    AdsorbLogger.log("staticabsorb:locationcount="+previous.size()+",centerlatitude="+recentStable.latitudeOriginal
                            +",centerlongitude="+recentStable.longitudeOriginal+",distance="+distance+",centeraccuracy="+recentStable.range
                            +",exchanged=0"+",logstamp="+System.currentTimeMillis());
                } else {
                    anchor = recentStable;
                    AdsorbLogger.log("staticabsorb:locationcount="+previous.size()+",centerlatitude="+recentStable.latitudeOriginal
                            +",centerlongitude="+recentStable.longitudeOriginal+",distance="+distance+",centeraccuracy="+recentStable.range
                            +",exchanged=1"+",logstamp="+System.currentTimeMillis());
                    anchorPosition = recentStable;
                }
            }
        } else {
            anchor = findStablePoint();
            if (anchor != null) {
                AdsorbLogger.log("staticabsorb:locationcount="+previous.size()+",centerlatitude="+anchor.latitudeOriginal
                        +",centerlongitude="+anchor.longitudeOriginal+",distance=-1"+",centeraccuracy="+anchor.range
                        +",exchanged=0"+",logstamp="+System.currentTimeMillis());
            }
        }
        // Runs on every path, so when findStablePoint returns null the stored anchor is cleared
        // and null is returned even if an anchor existed.
        anchorPosition = anchor;
        return anchor;
    }

    // Picks the point whose farthest neighbour is closest; any pair farther apart than 75 aborts with no result.
    private PositionBean findStablePoint() {
        // Fewer than 4 usable points gives no result; recentPositions returns null only when the
        // list was never created or has been cleared.
        List<PositionBean> gpsPoints = recentPositions();
        if (gpsPoints == null || gpsPoints.size() < 4) {
            if (gpsPoints == null) {
                AdsorbLogger.log("staticabsorb:trajectory=0"+",result=0"+",logstamp="+System.currentTimeMillis());
            } else if (gpsPoints.size() < 4) {
                AdsorbLogger.log("staticabsorb:trajectory="+gpsPoints.size()+",result=0"+",logstamp="+System.currentTimeMillis());
            }
            return null;
        }

        // Starts at Double.MAX_VALUE so the first point whose neighbours are all under 75 always
        // qualifies; if none does, this value or the distance of the pair that stopped the search
        // is what gets logged as offset.
        double maxDistance = Double.MAX_VALUE;
        PositionBean outer = null;
        int size = gpsPoints.size();
        search:
        for (int i = 0; i < size; i++) {
            double maxDistanceInner = 0;
            // Each point is measured against every point, itself included, so the scan makes size
            // squared distance calls, at most 400 under the 20-point cap.
            for (int j = 0; j < size; j++) {
                double distance = CoordinateConvertor.DistanceLL(
                        Double.valueOf(gpsPoints.get(i).getLongitude()),
                        Double.valueOf(gpsPoints.get(i).getLatitude()),
                        Double.valueOf(gpsPoints.get(j).getLongitude()),
                        Double.valueOf(gpsPoints.get(j).getLatitude()));
                if (distance > maxDistanceInner) {
                    maxDistanceInner = distance;
                }
                // One pair beyond 75 anywhere stops the whole search with no point chosen, even if
                // an earlier point had already qualified.
                if (distance > 75.0) {
                    maxDistance = distance;
                    outer = null;
                    break search;
                }
            }

            // Example with four points whose farthest distances are 40, 30, 55 and 35: the point
            // with 30 is chosen. A point whose farthest neighbour is exactly 75 neither stops the
            // search nor qualifies.
            if (maxDistanceInner < maxDistance &&
                    maxDistanceInner < 75.0) {
                outer = gpsPoints.get(i);
                maxDistance = maxDistanceInner;
            }
        }
        if (outer == null) {
            AdsorbLogger.log("staticabsorb:speed=0"+",offset="+maxDistance+",result=0"+",logstamp="+System.currentTimeMillis());
        } else {
            AdsorbLogger.log("staticabsorb:speed=0"+",offset="+maxDistance+",result=1"+",logstamp="+System.currentTimeMillis());
        }
        return outer;
    }

    /**
     * Returns a prefix of the newest-first list: it stops at the first entry that is 300000 ms old
     * or older, has range 200 or more, or would exceed 20 entries, and it includes the first entry
     * with nonzero speed and then stops.
     */
    private List<PositionBean> recentPositions() {
        if (positions != null) {
            List<PositionBean> recent = new ArrayList<>();
            sortByTime();
            for (PositionBean position : positions) {
                if (System.currentTimeMillis() - position.getStamp() < 300000L
                        && recent.size() < 20
                        && position.getRange() < 200) {
                    recent.add(position);
                    if (position.speed != 0) {
                        break;
                    }
                } else {
                    break;
                }
            }
            return recent;
        }
        return null;
    }

    private void sortByTime() {
        Collections.sort(positions, new PositionTimeComparator(this));
    }

    /**
     * Scans the newest-first list for entries within 60000 ms of the target's stamp and keeps the
     * last two matches seen. Each new match shifts the previous one into near[1], so near[0] ends
     * as the oldest match and near[1] as the one just newer. Distances run from each match's
     * longitude and latitude to the target's original coordinates.
     */
    public PositionBean findNearestByTime(PositionBean position) {
        if (positions == null || position == null) {
            return null;
        }
        sortByTime();

        PositionBean maxSimilarity = null;
        PositionBean mostSimilarity = null;
        PositionBean[] near = new PositionBean[2];
        for (PositionBean positionBean : positions) {
            double interval = Math.abs(positionBean.stamp - position.stamp);
            if (interval < 60000.0) {
                if (near[0] == null) {
                    near[0] = positionBean;
                } else {
                    near[1] = near[0];
                    near[0] = positionBean;
                }
            }
            // Stops at the first entry more than 60000 ms older than the target, so near can hold
            // matches on either side of its stamp.
            if (positionBean.stamp < position.stamp && interval > 60000.0) {
                break;
            }
        }

        if (near[0] != null) {
            double distanceRecent = CoordinateConvertor.DistanceLL(Double.valueOf(near[0].longitude), Double.valueOf(near[0].latitude),
                    Double.valueOf(position.longitudeOriginal), Double.valueOf(position.latitudeOriginal));
            distanceRecent = Math.abs(distanceRecent);
            // With a single match, mostSimilarity stays null, so that match is returned only if it
            // lies within 100.
            if (near[1] == null) {
                mostSimilarity = near[1];
                if (distanceRecent < 100.0) {
                    maxSimilarity = near[0];
                }
            } else {
                double distanceOlder = CoordinateConvertor.DistanceLL(Double.valueOf(near[1].longitude), Double.valueOf(near[1].latitude),
                        Double.valueOf(position.longitudeOriginal), Double.valueOf(position.latitudeOriginal));
                distanceOlder = Math.abs(distanceOlder);
                // The closer of the two becomes mostSimilarity; maxSimilarity takes it when under
                // 100, otherwise the other one if that is under 100. Example: distances 120 and 80
                // make the 80 match both.
                if (distanceRecent < distanceOlder) {
                    mostSimilarity = near[0];
                    if (distanceRecent < 100.0) {
                        maxSimilarity = near[0];
                    } else if (distanceOlder < 100.0) {
                        maxSimilarity = near[1];
                    }
                } else {
                    mostSimilarity = near[1];
                    if (distanceOlder < 100.0) {
                        maxSimilarity = near[1];
                    } else if (distanceRecent < 100.0) {
                        maxSimilarity = near[0];
                    }
                }
            }
        }

        // A match under 100 is logged as a success and returned at the end of the method.
        if (maxSimilarity != null) {
            double distance = CoordinateConvertor.DistanceLL(Double.valueOf(maxSimilarity.longitude), Double.valueOf(maxSimilarity.latitude),
                    Double.valueOf(position.longitudeOriginal), Double.valueOf(position.latitudeOriginal));
            distance = Math.abs(distance);
            StatsReporter.logDebug("driveadsorb=GetPointByRecentSuccess,"+"tm_id="+position.user_id
                    +",tm_longitude="+position.longitudeOriginal+",tm_latitude="+position.latitudeOriginal
                    +",tm_mode="+position.mode+",tm_speed="+position.speed+",tm_stamp="+position.stamp
                    +",point_id="+maxSimilarity.user_id+",point_longitude="+maxSimilarity.longitude
                    +",point_latitude="+maxSimilarity.latitude+",point_mode="+maxSimilarity.mode
                    +",point_speed="+maxSimilarity.speed+",point_stamp="+maxSimilarity.stamp
                    +",differ_distance="+distance+",differ_time="+Math.abs(maxSimilarity.stamp-position.stamp)/1000+"s");
        } else if (mostSimilarity != null) {
            // Reached only when both matches are 100 or farther; the closer one is still returned,
            // logged as a failure.
            double distance = CoordinateConvertor.DistanceLL(Double.valueOf(mostSimilarity.longitude), Double.valueOf(mostSimilarity.latitude),
                    Double.valueOf(position.longitudeOriginal), Double.valueOf(position.latitudeOriginal));
            distance = Math.abs(distance);
            StatsReporter.logDebug("driveadsorb=GetPointByRecentFail,"+"tm_id="+position.user_id
                    +",tm_longitude="+position.longitudeOriginal+",tm_latitude="+position.latitudeOriginal
                    +",tm_mode="+position.mode+",tm_speed="+position.speed+",tm_stamp="+position.stamp
                    +",point_id="+mostSimilarity.user_id+",point_longitude="+mostSimilarity.longitude
                    +",point_latitude="+mostSimilarity.latitude+",point_mode="+mostSimilarity.mode
                    +",point_speed="+mostSimilarity.speed+",point_stamp="+mostSimilarity.stamp
                    +",differ_distance="+distance+",differ_time="+Math.abs(mostSimilarity.stamp-position.stamp)/1000+"s");
            return mostSimilarity;
        } else {
            // No entry within 60000 ms: logs the target's offset from the current time in whole
            // seconds and returns null.
            StatsReporter.logDebug("driveadsorb=GetPointByRecentFail,reason=no_find_recent"
                    +","+(position.stamp-System.currentTimeMillis())/1000);
        }
        return maxSimilarity;
    }

    /**
     * After this, getInstance returns a new absorber with no positions and no anchor.
     */
    public void clear() {
        if (positions != null) {
            positions.clear();
            positions = null;
        }
        if (instance != null) {
            instance = null;
        }
    }

}
