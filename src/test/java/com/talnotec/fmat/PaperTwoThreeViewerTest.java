/*
 * Robolectric tests for the paper 2 and paper 3 viewers: question and answer swapping, full screen
 * and back handling, menu intents, and the message shown when a PDF cannot be opened. Each helper
 * that acts on the activity (open, select, click, back) idles the main looper afterwards, so
 * fragment transactions and posted work settle before any assertion. assertShows and firstPage
 * read the fragment currently in R.id.fragment_layout: its "pdfFile" argument, its first page
 * view, and the toggle button checked for it.
 */
package com.talnotec.fmat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.button.MaterialButtonToggleGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

/** The paper 2 and paper 3 viewers, started as Android starts them. */
@RunWith(RobolectricTestRunner.class)
public class PaperTwoThreeViewerTest {

    /**
     * setup() takes the activity through create, start, resume and visible. The idle that follows
     * lets the first PDF fragment be committed and rendered.
     */
    private static <T extends AppCompatActivity> T open(Class<T> viewer) {
        T activity = Robolectric.buildActivity(viewer).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * A RoboMenuItem carries only the id, so the activity's handler is reached without inflating a
     * real menu.
     */
    private static void select(AppCompatActivity activity, int itemId) {
        activity.onOptionsItemSelected(new RoboMenuItem(itemId));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(AppCompatActivity activity, int buttonId) {
        activity.findViewById(buttonId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void back(AppCompatActivity activity) {
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first view of the shown fragment's pages: an ImageView page or the failure message. */
    private static View firstPage(AppCompatActivity activity) {
        // The page is reached as the first child of the first child of the fragment's root view.
        // Any change to that nesting breaks the casts here.
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_layout);
        return ((ViewGroup) ((ViewGroup) shown.requireView()).getChildAt(0)).getChildAt(0);
    }

    private static void assertShows(AppCompatActivity activity, String pdf, int checkedButton) {
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_layout);
        // A question paper is named by a bare file name, and an answer PDF by a path under
        // answers/, as the swap test shows.
        assertEquals(pdf, shown.requireArguments().getString("pdfFile"));
        // An ImageView means a page was rendered. When opening fails, the same position holds a
        // TextView instead, as the last test checks.
        assertTrue(firstPage(activity) instanceof ImageView);
        MaterialButtonToggleGroup group = activity.findViewById(R.id.toggleGroup);
        assertEquals(checkedButton, group.getCheckedButtonId());
    }

    private static Menu menuOf(AppCompatActivity activity) {
        // Only onCreateOptionsMenu runs on this fresh menu, so the visibility read from it is
        // whatever that method leaves.
        Menu menu = new MenuBuilder(activity);
        activity.onCreateOptionsMenu(menu);
        return menu;
    }

    @Test
    public void questionPaperOpensWithItsPasswordAndTitles() {
        // The action bar title is "Question" for the question paper, and the subtitle names the
        // year and paper number.
        pdf_Viewer_FMAT_2016_paper_2 paper2 = open(pdf_Viewer_FMAT_2016_paper_2.class);
        assertShows(paper2, "fmat_paper_two_2016.pdf", R.id.paperBtn);
        assertEquals("Question", paper2.getSupportActionBar().getTitle());
        assertEquals("FMAT 2016 Paper 2", paper2.getSupportActionBar().getSubtitle());

        pdf_Viewer_FMAT_2021_paper_3 paper3 = open(pdf_Viewer_FMAT_2021_paper_3.class);
        assertShows(paper3, "fmat_paper_three_2021.pdf", R.id.paperBtn);
        assertEquals("Question", paper3.getSupportActionBar().getTitle());
        assertEquals("FMAT 2021 Paper 3", paper3.getSupportActionBar().getSubtitle());
    }

    @Test
    public void swapAndButtonsSwitchBetweenPaperAndAnswers() {
        String answers = "answers/answers_fmat/answers_fmat_paper_2/fmat_answer_two_2018.pdf";
        pdf_Viewer_FMAT_2018_paper_2 viewer = open(pdf_Viewer_FMAT_2018_paper_2.class);
        // Swapping, the paper button and the answer button are mixed in one sequence, so they must
        // share one notion of which PDF is showing and keep the checked button in step with it.
        select(viewer, R.id.SwapQ_and_A);
        assertShows(viewer, answers, R.id.answerBtn);
        click(viewer, R.id.paperBtn);
        assertShows(viewer, "fmat_paper_two_2018.pdf", R.id.paperBtn);
        click(viewer, R.id.answerBtn);
        assertShows(viewer, answers, R.id.answerBtn);
        select(viewer, R.id.SwapQ_and_A);
        assertShows(viewer, "fmat_paper_two_2018.pdf", R.id.paperBtn);
    }

    @Test
    public void fullScreenIsLeftByTheFirstBackAndTheSecondCloses() {
        pdf_Viewer_FMAT_2020_paper_3 viewer = open(pdf_Viewer_FMAT_2020_paper_3.class);
        // Entering full screen is expected both to hide the action bar and to set FLAG_FULLSCREEN
        // on the window.
        select(viewer, R.id.Enter_Full_Screen);
        assertFalse(viewer.getSupportActionBar().isShowing());
        assertTrue((viewer.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);

        // The first back press leaves full screen: the bar returns, the flag is cleared, and the
        // activity stays open.
        back(viewer);
        assertTrue(viewer.getSupportActionBar().isShowing());
        assertEquals(0, viewer.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        assertFalse(viewer.isFinishing());

        // A second back press, no longer in full screen, finishes the activity.
        back(viewer);
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void reportErrorsMailsAndOnlyPaperThreeOpensTheCandidateFolder() {
        pdf_Viewer_FMAT_2012_paper_3 paper3 = open(pdf_Viewer_FMAT_2012_paper_3.class);
        select(paper3, R.id.report_errors);
        // getNextStartedActivity removes the intent it returns, so the later call for the
        // candidate folder sees only the link intent.
        Intent chooser = shadowOf(paper3).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The mail intent is expected to carry a bare "mailto:" as its data, with the mail app
        // choosing the address through a chooser.
        assertEquals("mailto:", mail.getDataString());

        // The candidate folder item is expected to be visible on paper 3 and to open an https link
        // through ACTION_VIEW.
        assertTrue(menuOf(paper3).findItem(R.id.candidate_folder).isVisible());
        select(paper3, R.id.candidate_folder);
        Intent link = shadowOf(paper3).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https", link.getData().getScheme());

        pdf_Viewer_FMAT_2023_paper_2 paper2 = open(pdf_Viewer_FMAT_2023_paper_2.class);
        // The same menu on a paper 2 viewer is expected to hide the item.
        assertFalse(menuOf(paper2).findItem(R.id.candidate_folder).isVisible());
    }

    @Test
    public void wrongPasswordShowsTheMessageInsteadOfAPage() {
        pdf_Viewer_FMAT_2013_paper_2 viewer = open(pdf_Viewer_FMAT_2013_paper_2.class);
        FragmentManager fragmentManager = viewer.getSupportFragmentManager();
        // The loader is called directly with a wrong password, targeting the same container the
        // viewer uses. After idling, the first page is expected to be a TextView holding
        // pdf_not_opened formatted with the file name.
        PaperPdfLoader.load("fmat_paper_two_2013.pdf", "not the password",
                PdfHelper.resolveHost(fragmentManager, fragmentManager), R.id.fragment_layout);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(viewer.getString(R.string.pdf_not_opened, "fmat_paper_two_2013.pdf"),
                ((TextView) firstPage(viewer)).getText().toString());
    }
}
