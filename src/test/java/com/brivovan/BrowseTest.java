package com.brivovan;

import static com.brivovan.Phone.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.brivovan.Activity.ActivityFullScreenAdMob;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

    @Test
    public void startShowsCategoriesFromTheServerAndStartsTheAd() throws Exception {
        final MainActivity activity = Phone.launch();
        assertEquals("Category", activity.tvTitle.getText().toString());
        final RecyclerView rvList = activity.findViewById(R.id.rvList);
        assertTrue(waitFor(() -> rvList.getAdapter() != null && rvList.getAdapter().getItemCount() == 3));
        assertEquals(2, ((GridLayoutManager) rvList.getLayoutManager()).getSpanCount());
        waitFor(() -> rvList.getChildCount() == 3);
        assertEquals("Animals", ((TextView) rvList.getChildAt(0).findViewById(R.id.tvName)).getText().toString());
        assertEquals(ActivityFullScreenAdMob.class.getName(),
                Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
