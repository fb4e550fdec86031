package com.talnotec.fmat;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AllViewersTest {
    /** The paper-1 viewers written with "-" answers, whose answer sheet is opened too. */
    private static final List<String> NEW_PAPER_1 = Arrays.asList("2017_paper_1", "2019_paper_1", "2024_paper_1");

    /** The first view of the PDF in fragment_layout: an ImageView page, or the error TextView. */
    private static View firstPage(FragmentActivity activity) {
        ViewGroup scroll = (ViewGroup) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_layout).requireView();
        return ((ViewGroup) scroll.getChildAt(0)).getChildAt(0);
    }

    @Test
    public void everyViewerOpensItsPaperAndItsAnswers() throws Exception {
        for (int year = 2012; year <= 2025; year++) {
            for (int paper = 1; paper <= 3; paper++) {
                String viewer = year + "_paper_" + paper;
                Class<? extends FragmentActivity> type = Class.forName("com.talnotec.fmat.pdf_Viewer_FMAT_" + viewer).asSubclass(FragmentActivity.class);
                FragmentActivity activity = Robolectric.buildActivity(type).setup().get();
                shadowOf(Looper.getMainLooper()).idle();
                assertTrue(viewer + " paper", firstPage(activity) instanceof ImageView);

                activity.onOptionsItemSelected(new RoboMenuItem(R.id.SwapQ_and_A));
                shadowOf(Looper.getMainLooper()).idle();
                assertTrue(viewer + " answers", firstPage(activity) instanceof ImageView);

                if (NEW_PAPER_1.contains(viewer)) {
                    activity.onOptionsItemSelected(new RoboMenuItem(R.id.Corrections));
                    ShadowLooper.idleMainLooper(1, SECONDS);
                    assertEquals(viewer, BottomSheetBehavior.STATE_EXPANDED, BottomSheetBehavior.from(activity.findViewById(R.id.bottomSheet)).getState());
                    assertEquals(viewer, 4, ((TabLayout) activity.findViewById(R.id.bottomSheetTabLayout)).getTabCount());
                }
            }
        }
    }
}
