package com.evrovan.tmoversea.adsorb;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.lang.reflect.Field;

import com.evrovan.tmoversea.bean.PositionBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The smoothing rule the location map rests on: a watch standing still is pinned to one anchor
 * fix, which stays while later stable fixes lie within 75 m of it and moves when they don't.
 */
@RunWith(RobolectricTestRunner.class)
public class PositionAbsorberTest {

    private PositionAbsorber absorber;
    private long stamp;

    @Before
    public void freshAbsorber() throws Exception {
        Field instance = PositionAbsorber.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        absorber = PositionAbsorber.getInstance();
        stamp = System.currentTimeMillis() - 60000L;
    }

    private PositionBean fix(double longitude, double latitude) {
        PositionBean position = new PositionBean();
        position.longitude = String.valueOf(longitude);
        position.latitude = String.valueOf(latitude);
        position.range = 30;
        position.stamp = stamp;
        stamp += 1000L;
        absorber.addPosition(position);
        return position;
    }

    @Test
    public void fewerThanFourStillFixesOrAScatteredSetGiveNoAnchor() {
        fix(116.3000, 39.9000);
        fix(116.3001, 39.9000);
        fix(116.3000, 39.9001);
        assertNull(absorber.absorb());
        fix(116.3100, 39.9000);
        assertNull(absorber.absorb());
    }

    @Test
    public void theAnchorStaysWithin75MetresAndMovesBeyond() {
        fix(116.3000, 39.9000);
        PositionBean centre = fix(116.30005, 39.90005);
        fix(116.3001, 39.9001);
        fix(116.3000, 39.9001);
        assertSame(centre, absorber.absorb());

        // The newest fixes drift about 40 m east: the old anchor is kept.
        fix(116.3004, 39.90005);
        fix(116.3005, 39.90005);
        fix(116.3004, 39.90006);
        fix(116.3005, 39.90006);
        assertSame(centre, absorber.absorb());

        // Far fixes while the recent ones lie more than 75 m apart: no stable point, the anchor goes.
        fix(116.3030, 39.9000);
        assertNull(absorber.absorb());
    }
}
