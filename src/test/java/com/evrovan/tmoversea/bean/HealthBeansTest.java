package com.evrovan.tmoversea.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.evrovan.tmoversea.health.HealthSupport;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class HealthBeansTest {

    private static final String RANK_DYNAMIC = "{\"type\":\"rank\",\"stamp\":1700000000000,"
            + "\"info\":\"{\\\"type\\\":2,\\\"content\\\":\\\"3rd among friends\\\",\\\"step\\\":8123,"
            + "\\\"stamp\\\":1700000000000,\\\"order\\\":[{},{}]}\"}";

    @Test
    public void rankDynamicFromTheServerReadsAsStepRank() {
        DynamicBean dynamic = new Gson().fromJson(RANK_DYNAMIC, DynamicBean.class);

        StepRankBean rank = dynamic.getRank();

        assertEquals(2, rank.getType());
        assertEquals("3rd among friends", rank.getContent());
        assertEquals(8123, rank.getStep());
        assertEquals(1700000000000L, rank.getStamp());
        assertEquals(2, rank.getOrder().size());
    }

    @Test
    public void profileAndRankSurviveTheActivityResultParcel() {
        ProfileBean profile = new ProfileBean();
        profile.user_id = "1001";
        profile.need_profile = 0;
        profile.height = 132.5f;
        profile.weight = 28f;
        profile.bmi_status = "normal";
        profile.current_step = 4000;
        profile.target_step = 10000;
        profile.dynamic = new ArrayList<DynamicBean>();
        profile.dynamic.add(new Gson().fromJson(RANK_DYNAMIC, DynamicBean.class));
        StepRankBean rank = profile.dynamic.get(0).getRank();
        Intent intent = new Intent();
        intent.putExtra("ProfileBean", profile);
        intent.putExtra("StepRankBean", rank);
        ProfileBean noDynamic = new ProfileBean();
        noDynamic.user_id = "1002";
        intent.putExtra("Empty", noDynamic);

        Intent received = HealthSupport.throughParcel(intent);
        received.setExtrasClassLoader(ProfileBean.class.getClassLoader());
        ProfileBean back = received.getParcelableExtra("ProfileBean");
        StepRankBean rankBack = received.getParcelableExtra("StepRankBean");
        ProfileBean emptyBack = received.getParcelableExtra("Empty");

        assertEquals("1001", back.user_id);
        assertEquals(0, back.need_profile);
        assertEquals(132.5f, back.height, 0f);
        assertEquals(28f, back.weight, 0f);
        assertEquals("normal", back.bmi_status);
        assertEquals(4000, back.current_step);
        assertEquals(10000, back.target_step);
        assertEquals(1, back.dynamic.size());
        assertEquals("rank", back.dynamic.get(0).type);
        assertEquals(8123, back.dynamic.get(0).getRank().getStep());
        assertEquals(2, rankBack.getType());
        assertEquals("3rd among friends", rankBack.getContent());
        assertEquals(8123, rankBack.getStep());
        assertEquals(1700000000000L, rankBack.getStamp());
        assertEquals(2, rankBack.getOrder().size());
        assertNotNull(emptyBack);
        assertEquals("1002", emptyBack.user_id);
        assertEquals(null, emptyBack.dynamic);
    }
}
