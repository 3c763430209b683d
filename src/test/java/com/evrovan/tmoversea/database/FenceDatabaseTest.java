package com.evrovan.tmoversea.database;

import static org.junit.Assert.assertEquals;

import com.evrovan.tmoversea.bean.FenceBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FenceDatabaseTest {

    private FenceDatabase fences;

    @Before
    public void setUp() throws Exception {
        DbTestSupport.freshDatabase(FenceDatabase.class);
        fences = FenceDatabase.getInstance();
    }

    private static FenceBean fence(int id, String name) {
        FenceBean fence = new FenceBean();
        fence.setId(id);
        fence.setName(name);
        fence.setLongitude(116.3);
        fence.setLatitude(39.9);
        fence.setAddress("street " + id);
        fence.setCaption("caption " + id);
        return fence;
    }

    @Test
    public void savedFencesReadBackInIdOrder() {
        fences.saveAll(Arrays.asList(fence(9, "school"), fence(3, "home")));

        List<FenceBean> list = fences.getFences();
        assertEquals(2, list.size());
        FenceBean home = list.get(0);
        assertEquals(3, home.getId());
        assertEquals("home", home.getName());
        assertEquals(116.3, home.getLongitude(), 0);
        assertEquals(39.9, home.getLatitude(), 0);
        assertEquals("street 3", home.getAddress());
        assertEquals("caption 3", home.getCaption());
        assertEquals(9, fences.getFenceList().get(1).getId());
    }

    @Test
    public void deleteReplaceAndClear() {
        fences.saveAll(Arrays.asList(fence(3, "home"), fence(9, "school")));
        fences.saveAll(Arrays.asList(fence(3, "new home")));
        assertEquals("new home", fences.getFences().get(0).getName());
        assertEquals(2, fences.getFences().size());

        fences.delete(fence(3, "new home"));
        assertEquals(1, fences.getFences().size());
        assertEquals(9, fences.getFences().get(0).getId());

        fences.clearAll();
        fences.saveAll(null);
        assertEquals(0, fences.getFences().size());
    }
}
