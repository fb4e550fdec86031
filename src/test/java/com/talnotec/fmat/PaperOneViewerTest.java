/*
 * Robolectric tests that drive every paper 1 viewer activity through its menu items and buttons,
 * then read back bottom sheet states, tab titles and the text in the view tree. Each check builds
 * a fresh activity with setup() and then calls idle(), so that work posted to the main looper runs
 * before anything is asserted. assertSheetOpen checks that the answer sheet and the button bar are
 * in opposite states. texts gathers every TextView's text under a view, so answer rows can be
 * found without knowing the adapter's layout.
 */
package com.talnotec.fmat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PaperOneViewerTest {
    /**
     * Viewers in this list open the sheet through the R.id.Correction menu item, and every other
     * viewer in ALL uses R.id.Corrections. The tooltip test runs over this list alone.
     */
    private static final List<Class<? extends Activity>> FREE = List.of(
            pdf_Viewer_FMAT_2012_paper_1.class, pdf_Viewer_FMAT_2022_paper_1.class);
    /**
     * Eleven viewer classes, including both entries of FREE. Each one gets the full open, close
     * and tab check.
     */
    private static final List<Class<? extends Activity>> ALL = List.of(
            pdf_Viewer_FMAT_2012_paper_1.class, pdf_Viewer_FMAT_2013_paper_1.class, pdf_Viewer_FMAT_2014_paper_1.class,
            pdf_Viewer_FMAT_2015_paper_1.class, pdf_Viewer_FMAT_2016_paper_1.class, pdf_Viewer_FMAT_2018_paper_1.class,
            pdf_Viewer_FMAT_2020_paper_1.class, pdf_Viewer_FMAT_2021_paper_1.class, pdf_Viewer_FMAT_2022_paper_1.class,
            pdf_Viewer_FMAT_2023_paper_1.class, pdf_Viewer_FMAT_2025_paper_1.class);

    // Job 10: Corrections / mcq swap the answer sheet in, close / Corrections swap it out; 4 tabs of answers.
    @Test
    public void answerSheetSwapsWithButtonsAndListsTheAnswers() {
        for (Class<? extends Activity> viewer : ALL) {
            Activity activity = Robolectric.buildActivity(viewer).setup().get();
            int corrections = FREE.contains(viewer) ? R.id.Correction : R.id.Corrections;
            // The same menu id is selected twice: the first call is expected to open the sheet and
            // the second to close it, so the item must toggle rather than only open.
            activity.onOptionsItemSelected(new RoboMenuItem(corrections));
            assertSheetOpen(viewer, activity, true);
            activity.onOptionsItemSelected(new RoboMenuItem(corrections));
            assertSheetOpen(viewer, activity, false);
            activity.findViewById(R.id.mcq).performClick();
            assertSheetOpen(viewer, activity, true);
            activity.findViewById(R.id.buttonClose).performClick();
            assertSheetOpen(viewer, activity, false);

            // The tabs are read after the sheet has been closed again, so they are expected to
            // exist whether or not the sheet is showing.
            TabLayout tabs = activity.findViewById(R.id.bottomSheetTabLayout);
            List<String> titles = new ArrayList<>();
            // String.valueOf turns a null tab text into "null", which fails the comparison below
            // with a readable list instead of throwing.
            for (int i = 0; i < tabs.getTabCount(); i++) titles.add(String.valueOf(tabs.getTabAt(i).getText()));
            // The four ranges hold 16 + 16 + 16 + 2 = 50 answers.
            assertEquals(viewer.getSimpleName(), List.of("1 - 16", "17 - 32", "33 - 48", "49 - 50"), titles);
        }

        // The answer rows themselves are checked on the 2012 viewer only.
        Activity activity = Robolectric.buildActivity(pdf_Viewer_FMAT_2012_paper_1.class).setup().get();
        activity.findViewById(R.id.mcq).performClick();
        ViewPager2 pager = activity.findViewById(R.id.bottomSheetViewPager);
        // Item 1 is the second tab, "17 - 32". Passing false jumps there without smooth scrolling,
        // and idle() then lets the page lay out its rows.
        pager.setCurrentItem(1, false);
        idle();
        // All texts under the pager are gathered, so the check looks for two rows that both fall
        // in 17 to 32, formatted with the same answer_row string the rows are expected to use.
        List<String> rows = texts(pager, new ArrayList<>());
        assertTrue(rows.toString(), rows.contains(activity.getString(R.string.answer_row, 17, "A"))
                && rows.contains(activity.getString(R.string.answer_row, 27, "-")));
    }

    // Job 11: the free viewers show a tooltip on the toggle group at the first three launches only;
    // opening the answer sheet removes it.
    @Test
    public void freeViewersShowTooltipOnFirstThreeLaunches() {
        // Each viewer is launched four times within one test. Every launch builds a new activity,
        // so whatever counts launches must carry over between builds for launch 4 to show no
        // tooltip.
        for (Class<? extends Activity> viewer : FREE) {
            for (int launch = 1; launch <= 4; launch++) {
                Activity activity = Robolectric.buildActivity(viewer).setup().get();
                idle();
                ViewGroup root = activity.findViewById(R.id.root);
                // The tooltip is detected by structure: the root normally has three children, and
                // a fourth child that is a TextView counts as the tooltip.
                boolean shown = root.getChildCount() == 4 && root.getChildAt(3) instanceof TextView;
                assertEquals(viewer.getSimpleName() + " launch " + launch, launch <= 3, shown);
                // The first launch opens the sheet through the menu item and later launches use
                // the mcq button, so both paths are shown to remove the tooltip. On launch 4 there
                // is none, and the count simply stays at 3.
                if (launch == 1) activity.onOptionsItemSelected(new RoboMenuItem(R.id.Correction));
                else activity.findViewById(R.id.mcq).performClick();
                idle();
                assertEquals(3, root.getChildCount());
            }
        }
    }

    /**
     * The sheet and the button bar each have their own BottomSheetBehavior. When the sheet is open
     * it is EXPANDED and the bar is HIDDEN, and when it is closed the two states swap. idle() runs
     * first so that state changes posted by the click have been applied.
     */
    private static void assertSheetOpen(Class<?> viewer, Activity activity, boolean open) {
        idle();
        int sheet = BottomSheetBehavior.from(activity.findViewById(R.id.bottomSheet)).getState();
        int buttons = BottomSheetBehavior.from(activity.findViewById(R.id.bottomSheetButtons)).getState();
        assertEquals(viewer.getSimpleName() + " sheet",
                open ? BottomSheetBehavior.STATE_EXPANDED : BottomSheetBehavior.STATE_HIDDEN, sheet);
        assertEquals(viewer.getSimpleName() + " buttons",
                open ? BottomSheetBehavior.STATE_HIDDEN : BottomSheetBehavior.STATE_EXPANDED, buttons);
    }

    /**
     * Depth-first and parent-first. It appends to out and returns that same list, so a caller can
     * pass a new list inline and use the result directly.
     */
    private static List<String> texts(View view, List<String> out) {
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }

    /**
     * Runs main-looper tasks that fall due within one second of the simulated clock. Anything
     * posted with a longer delay stays queued.
     */
    private static void idle() {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }
}
