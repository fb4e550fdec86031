/*
 * Shows one exam question paper in a fragment container and swaps it for the answer document
 * through the menu or through PaperFragment.BottomSheetListener callbacks. onAnswersPage tracks
 * which document is loaded, and highlightButton mirrors it onto the toggle group. The full-screen
 * item hides the status and action bars and sets isFullscreenMode, which onBackPressed checks to
 * leave full screen and re-expand the buttons sheet before Back may close the activity.
 * onCreateOptionsMenu hides the candidate_folder item, which onOptionsItemSelected has no case
 * for.
 */
package com.talnotec.fmat;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.t0_2;
import androidx.fragment.app.u0;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.button.MaterialButtonToggleGroup;

import a5.b_2;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

/**
 * Implements BottomSheetListener so the paper fragment can trigger openAnswerFragment and
 * openPaperFragment.
 */
public class pdf_Viewer_FMAT_2016_paper_2 extends AppCompatActivity implements PaperFragment.BottomSheetListener {

    private MaterialButtonToggleGroup toggleGroup;
    private boolean onAnswersPage = false;
    private boolean isFullscreenMode = false;
    /**
     * Assigned in onCreate; the full-screen item and onBackPressed both expand it, so neither may
     * run before onCreate.
     */
    private BottomSheetBehavior<LinearLayout> bottomSheetButtonsBehavior;

    /**
     * Reads onAnswersPage, so it must follow any change to the flag; the toggle group is looked up
     * again on every call.
     */
    public void highlightButton() {
        toggleGroup = findViewById(R.id.toggleGroup);
        int selectedButtonId = onAnswersPage ? R.id.answerBtn : R.id.paperBtn;
        toggleGroup.check(selectedButtonId);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                finish();
                return true;

            case R.id.Enter_Full_Screen:
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getSupportActionBar().hide();
                // The buttons sheet is expanded on entering full screen and again on leaving it in
                // onBackPressed.
                bottomSheetButtonsBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                isFullscreenMode = true;
                return true;

            case R.id.SwapQ_and_A:
                if (!onAnswersPage) {
                    ArrayList highlightList = b_2.j("");

                    FragmentManager fragmentManager = getSupportFragmentManager();
                    // Passes the answer PDF's path, highlightList, a fixed string, b_2.c's result
                    // and R.id.fragment_layout, the container shared with the question paper.
                    t0_2.h(
                            "answers/answers_fmat/answers_fmat_paper_2/fmat_answer_two_2016.pdf",
                            highlightList,
                            "e$QP9DVdz[F;Z(~A",
                            b_2.c(fragmentManager, fragmentManager),
                            R.id.fragment_layout
                    );
                    // Updated before highlightButton below, which reads it to check the answer
                    // button.
                    onAnswersPage = true;
                } else {
                    // The helper sets no flag, so the reset on the next line keeps onAnswersPage
                    // in step.
                    replaceWithPaperFragment();
                    onAnswersPage = false;
                }
                highlightButton();
                return true;

            case R.id.report_errors:
                final Intent emailIntent;

                try {
                    // ACTION_SENDTO with a bare mailto: URI restricts the chooser to email apps,
                    // with recipient and subject prefilled.
                    emailIntent = new Intent(Intent.ACTION_SENDTO);
                    emailIntent.setData(Uri.parse("mailto:"));
                    emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"reports@mail.example"});
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, "FMAT App - Errors Found");
                    startActivity(Intent.createChooser(emailIntent, "Send Email"));

                } catch (Exception e) {
                    // A failure is only logged; the item still counts as handled.
                    e.printStackTrace();
                }
                return true;


            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public void openMcqAnswer() {

    }

    @Override
    public void openAnswerFragment() {
        // Guarded so a repeated callback while answers are shown does nothing; it leaves the
        // toggle group as it is.
        if (!onAnswersPage) {
            ArrayList highlightList = b_2.j("");

            FragmentManager fragmentManager = getSupportFragmentManager();
            t0_2.h(
                    "answers/answers_fmat/answers_fmat_paper_2/fmat_answer_two_2016.pdf",
                    highlightList,
                    "e$QP9DVdz[F;Z(~A",
                    b_2.c(fragmentManager, fragmentManager),
                    R.id.fragment_layout
            );
            onAnswersPage = true;
        }
    }

    @Override
    public void openPaperFragment() {
        // Acts only while answers are showing; on the question paper the call does nothing.
        if (onAnswersPage) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            u0.j(
                    "fmat_paper_two_2016.pdf",
                    "yUcB=:rV}9!T';Hm",
                    b_2.c(fragmentManager, fragmentManager),
                    R.id.fragment_layout
            );
            onAnswersPage = false;
        }
    }

    /**
     * Replace the fragment layout with the question paper pdf
     */
    public void replaceWithPaperFragment() {
        // Called from onCreate and the swap item; each caller sets onAnswersPage itself.
        FragmentManager fragmentManager = getSupportFragmentManager();
        u0.j(
                "fmat_paper_two_2016.pdf",
                "yUcB=:rV}9!T';Hm",
                b_2.c(fragmentManager, fragmentManager),
                R.id.fragment_layout
        );
    }

    @Override
    public void onBackPressed() {
        // Only the first Back after entering full screen is consumed here; once the flag is
        // cleared the next press reaches the superclass and finishes the activity.
        if (isFullscreenMode) {
            // Exit fullscreen mode and restore the bottom sheet
            bottomSheetButtonsBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getSupportActionBar().show();
            isFullscreenMode = false;
        } else {
            super.onBackPressed(); // Default behavior if not in fullscreen
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pdfviewer_activities_layout);
        // FLAG_SECURE keeps the window out of screenshots and off non-secure displays from the
        // start.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        // Get the ActionBar
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();

        // Java assertions are normally disabled at runtime, so a null action bar would instead
        // fail at setTitle.
        assert actionBar != null;
        actionBar.setTitle("Question");
        getSupportActionBar().setSubtitle("FMAT 2016 Paper 2");

        // Show the Up button
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setDisplayShowHomeEnabled(true);

        /* --------------------- BottomSheet-----------------*/
        bottomSheetButtonsBehavior = BottomSheetBehavior.from(findViewById(R.id.bottomSheetButtons));

        /* --------------------- ActionBar ---------------------------- */
        // Set a custom color drawable for the ActionBar
        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#456a93"));
        getSupportActionBar().setBackgroundDrawable(colorDrawable);

        // Perform replacement of pdfView
        replaceWithPaperFragment();

        // Runs after the paper is installed while onAnswersPage is false, so the paper button
        // starts checked.
        highlightButton();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_bar_for_pdf_pages_viewer_p2_and_p3, menu);

        // Hide the candidate_folder item
        MenuItem itemToHide = menu.findItem(R.id.candidate_folder);
        // findItem returns null when the inflated menu has no such id, and the check avoids a
        // NullPointerException in that case.
        if (itemToHide != null) {
            itemToHide.setVisible(false);
        }
        // Returning true shows the menu with the item hidden.
        return true;
    }
}
