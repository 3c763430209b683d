package com.evrovan.tmoversea.location;

import static com.evrovan.tmoversea.health.HealthSupport.await;
import static com.evrovan.tmoversea.health.HealthSupport.open;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.evrovan.map.mobile.engine.utils.CoordinateConvertor;
import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.activity.PoiSearchActivity;
import com.evrovan.tmoversea.bean.Poi;
import com.evrovan.tmoversea.bean.PoiTip;
import com.evrovan.tmoversea.health.HealthSupport;
import com.evrovan.tmoversea.widget.waterfall.PullLoadListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * The place search screen (POI_TIPS, POI_SEARCH): a tapped suggestion or result goes back to the
 * caller under its own result code; the results come in pages.
 */
@RunWith(RobolectricTestRunner.class)
public class PoiSearchTest {
    private HealthSupport app;
    private PoiSearchActivity search;
    private EditText keyword;

    @Before
    public void setUp() throws Exception {
        app = new HealthSupport();
        double[] here = CoordinateConvertor.LL2Mer(116.3250, 39.9920);
        search = open(PoiSearchActivity.class, new Intent().putExtra("longitude", here[0]).putExtra("latitude", here[1]));
        keyword = (EditText) search.findViewById(R.id.search_input);
    }

    @After
    public void tearDown() throws Exception {
        app.stop();
    }

    @Test
    public void aTappedSuggestionGoesBackAsATip() throws Exception {
        keyword.setText("maple");
        ListView tips = (ListView) search.findViewById(R.id.result_list);
        await(() -> tips.getAdapter() != null && tips.getCount() == 1);
        tips.performItemClick(tips.getAdapter().getView(0, null, tips), 0, 0);

        ShadowActivity shadow = shadowOf(search);
        assertEquals(4097, shadow.getResultCode());
        PoiTip tip = shadow.getResultIntent().getParcelableExtra("PoiTip");
        assertEquals("Maple Garden Community", tip.name);
    }

    @Test
    public void theSecondPageOfResultsIsAddedAndItsPlaceGoesBack() throws Exception {
        keyword.setText("garden");
        search.findViewById(R.id.send_confirm).performClick();
        PullLoadListView results = (PullLoadListView) search.findViewById(R.id.pull_list_view);
        // three places a page, a header and a footer row; the footer asks for the next page
        await(() -> results.getAdapter() != null && results.getCount() >= 5);
        ((ViewGroup) results.getAdapter().getView(results.getCount() - 1, null, results)).getChildAt(0).performClick();
        await(() -> results.getCount() == 6);
        results.performItemClick(results.getAdapter().getView(4, null, results), 4, 4);

        ShadowActivity shadow = shadowOf(search);
        assertEquals(4098, shadow.getResultCode());
        Poi farthest = shadow.getResultIntent().getParcelableExtra("Poi");
        assertEquals("Lakeview Garden", farthest.name);
    }
}
