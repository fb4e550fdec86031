/*
 * Opens every viewer activity for each year and paper in the loops and checks that it starts on
 * the question PDF. Two SwapQ_and_A clicks must go to the answer PDF and back again. For the
 * viewers in NEW_PAPER_1, Corrections must also expand a bottom sheet with four tabs. Every PDF
 * check goes through assertShows, which reads the fragment held in fragment_layout.
 */
package com.talnotec.fmat;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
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
    private static final String[] NUMBERS = {"one", "two", "three"};
    /**
     * Entries are matched against the "<year>_paper_<n>" string built in the loop, so they must
     * use exactly that form.
     */
    private static final List<String> NEW_PAPER_1 = Arrays.asList("2017_paper_1", "2019_paper_1", "2024_paper_1");

    /** Checks that fragment_layout shows the named PDF with an ImageView page, not the error TextView. */
    private static void assertShows(FragmentActivity activity, String pdfFile) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_layout);
        assertEquals(pdfFile, fragment.requireArguments().getString("pdfFile"));
        // Goes two levels down from the fragment's root view, and the first child's first child
        // must be the rendered page. The message is the file name, so a failure shows which PDF
        // broke.
        View firstPage = ((ViewGroup) ((ViewGroup) fragment.requireView()).getChildAt(0)).getChildAt(0);
        assertTrue(pdfFile, firstPage instanceof ImageView);
    }

    @Test
    public void everyViewerOpensItsPaperAndItsAnswers() throws Exception {
        for (int year = 2012; year <= 2025; year++) {
            for (int paper = 1; paper <= 3; paper++) {
                String viewer = year + "_paper_" + paper;
                // For year 2024 and paper 2 this loads pdf_Viewer_FMAT_2024_paper_2. A missing
                // class throws ClassNotFoundException, and one that does not extend
                // FragmentActivity throws ClassCastException; either ends the whole test.
                Class<? extends FragmentActivity> type = Class.forName("com.talnotec.fmat.pdf_Viewer_FMAT_" + viewer).asSubclass(FragmentActivity.class);
                FragmentActivity activity = Robolectric.buildActivity(type).setup().get();
                shadowOf(Looper.getMainLooper()).idle();
                String number = NUMBERS[paper - 1];
                // NUMBERS turns the paper index into a word. Paper 2 in that year gives
                // "fmat_paper_two_2024.pdf", the name the viewer passes to PaperPdfLoader.
                String paperFile = "fmat_paper_" + number + "_" + year + ".pdf";
                assertShows(activity, paperFile);

                activity.onOptionsItemSelected(new RoboMenuItem(R.id.SwapQ_and_A));
                shadowOf(Looper.getMainLooper()).idle();
                assertShows(activity, "answers/answers_fmat/answers_fmat_paper_" + paper + "/fmat_answer_" + number + "_" + year + ".pdf");

                activity.onOptionsItemSelected(new RoboMenuItem(R.id.SwapQ_and_A));
                shadowOf(Looper.getMainLooper()).idle();
                assertShows(activity, paperFile);

                if (NEW_PAPER_1.contains(viewer)) {
                    activity.onOptionsItemSelected(new RoboMenuItem(R.id.Corrections));
                    // Moves the main looper clock on by one second, so posts the Corrections
                    // handler delayed have run before the sheet state is read.
                    ShadowLooper.idleMainLooper(1, SECONDS);
                    assertEquals(viewer, BottomSheetBehavior.STATE_EXPANDED, BottomSheetBehavior.from(activity.findViewById(R.id.bottomSheet)).getState());
                    assertEquals(viewer, 4, ((TabLayout) activity.findViewById(R.id.bottomSheetTabLayout)).getTabCount());
                }
            }
        }
    }
}
