/*
 * Shows an exam paper PDF and lets the user switch between it and its answer PDF in
 * R.id.fragment_layout, keeping a toggle group in step with which one is visible. The
 * onAnswersPage flag is shared by the open methods, the swap menu action and highlightButton, and
 * it must be updated before highlightButton reads it. The menu is shared with other viewers, with
 * one item hidden here. Full screen hides the action bar until the next back press restores it.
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

import androidx.fragment.app.t0_2;
import androidx.fragment.app.u0;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.button.MaterialButtonToggleGroup;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class pdf_Viewer_FMAT_2018_paper_2 extends AppCompatActivity implements PaperFragment.BottomSheetListener{
    private BottomSheetBehavior<LinearLayout> bottomSheetButtonsBehavior;
    private MaterialButtonToggleGroup toggleGroup;

    /**
     * Turned on by the full screen menu item and off by the next back press.
     */
    private boolean isFullscreenMode = false;
    /**
     * False at start because onCreate shows the paper; only the open methods and the swap action
     * change it.
     */
    private boolean onAnswersPage = false;

    @Override
    public void openAnswerFragment() {
        // Skips reloading when the answers are already on screen.
        if (onAnswersPage) return;
        String fileName = "answers/answers_fmat/answers_fmat_paper_2/fmat_answer_two_2018.pdf";
        ArrayList<String> mcqFilesPath = a5.b_2.j("");
        String directoryVerifier = "Mnj)UsV7}%&Gh_\"~";

        FragmentManager fragmentManager = getSupportFragmentManager();
        t0_2.h(fileName, mcqFilesPath, directoryVerifier, a5.b_2.c(fragmentManager, fragmentManager), R.id.fragment_layout);
        // Set after the load so highlightButton then checks the answer button and repeat calls
        // stop at the guard.
        onAnswersPage = true;
    }

    // Open paper fragment
    @Override
    public void openPaperFragment() {
        // Nothing happens unless the answers are showing, matching the guard in
        // openAnswerFragment.
        if (!onAnswersPage) return;
        final String fileName = "fmat_paper_two_2018.pdf", pdfVerifier = "W.2([/?N~xq@:JF#";
        FragmentManager fragmentManager = getSupportFragmentManager();
        u0.j(fileName, pdfVerifier, a5.b_2.c(fragmentManager, fragmentManager), R.id.fragment_layout);
        onAnswersPage = false;
    }

    /**
     * Loads the paper but leaves onAnswersPage unchanged, so the SwapQ_and_A case clears the flag
     * itself after calling this.
     */
    public void replaceWithPaperFragment() {
        final String fileName = "fmat_paper_two_2018.pdf", pdfVerifier = "W.2([/?N~xq@:JF#";
        FragmentManager fragmentManager = getSupportFragmentManager();
        u0.j(fileName, pdfVerifier, a5.b_2.c(fragmentManager, fragmentManager), R.id.fragment_layout);
    }

    /**
     * Does nothing here; the BottomSheetListener interface requires it.
     */
    @Override
    public void openMcqAnswer() {}
    public void highlightButton() {
        // Looked up on each call, so it needs the layout set by onCreate first.
        toggleGroup = findViewById(R.id.toggleGroup);
        // The checked button depends on the pdf currently being viewed
        int checkedId = (onAnswersPage) ? R.id.answerBtn : R.id.paperBtn;
        toggleGroup.check(checkedId);
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.pdfviewer_activities_layout);
        // FLAG_SECURE keeps the PDFs out of screenshots and screen recordings of this window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);

        // Changing the title in the title bar
        androidx.appcompat.app.ActionBar supportActionBar = getSupportActionBar();

        // Depends on the theme giving an action bar, as getSupportActionBar is used without a null
        // check.
        supportActionBar.setTitle("Question");
        getSupportActionBar().setSubtitle("FMAT 2018 Paper 2");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // BottomSheet
        bottomSheetButtonsBehavior = BottomSheetBehavior.from(findViewById(R.id.bottomSheetButtons));

        // Customizing the action bar at the top of the viewing page
        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#456a93"));
        getSupportActionBar().setBackgroundDrawable(colorDrawable);

        // Loading the paper first leaves onAnswersPage false, so highlightButton then checks the
        // paper button.
        replaceWithPaperFragment();
        highlightButton();
    } // END OF ON_CREATE

    //          TOP RIGHT ACTION BAR
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_bar_for_pdf_pages_viewer_p2_and_p3, menu);
        // The shared menu holds the candidate_folder item, which is hidden here; the null check
        // covers a menu without it. With it hidden, the switch below has no case for it.
        MenuItem site = menu.findItem(R.id.candidate_folder);
        if (site != null) site.setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Quit this activity and return to the main screen
            case android.R.id.home:
                finish();
                return true;

            // Enter into full screen mode
            case R.id.Enter_Full_Screen:
                // The fullscreen flag, hidden action bar and isFullscreenMode are reversed
                // together in onBackPressed.
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getSupportActionBar().hide();
                isFullscreenMode = true;
                bottomSheetButtonsBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                return true;

            case R.id.SwapQ_and_A:
                // From the answers, the flag is cleared here because replaceWithPaperFragment does
                // not touch it; from the paper, openAnswerFragment sets it. highlightButton then
                // checks the matching button.
                if (onAnswersPage) {
                    replaceWithPaperFragment();
                    onAnswersPage = false;
                } else {
                    openAnswerFragment();
                }
                highlightButton();
                return true;

            case R.id.report_errors:
                try {
                    // A bare mailto: URI with ACTION_SENDTO offers only email apps; any failure to
                    // start the chooser is caught and printed, and the item still counts as
                    // handled.
                    Intent i = new Intent(Intent.ACTION_SENDTO);
                    i.setData(Uri.parse("mailto:"));
                    i.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@reports.example"});
                    i.putExtra(Intent.EXTRA_SUBJECT, "FMAT App - Errors Found");
                    startActivity(Intent.createChooser(i, "Send Email"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;

            default:
                // Items not handled above go to the superclass.
                return super.onOptionsItemSelected(item);
        }
    }


    /**
     * While in full screen, a back press only restores normal mode; a later press reaches the
     * superclass and finishes the activity.
     */
    @Override
    public void onBackPressed() {
        // Getting out of the full screen mode and returning to the normal mode
        if (isFullscreenMode) {
            // Leaving full screen expands the buttons sheet, as entering full screen does.
            bottomSheetButtonsBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getSupportActionBar().show();
            isFullscreenMode = false;
        } else super.onBackPressed();
    }
}
