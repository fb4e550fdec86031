/*
 * Shows the 2022 Paper 2 question PDF and swaps between it and the answer PDF through the toolbar
 * menu or the PaperFragment.BottomSheetListener callbacks. onAnswersPage records which PDF the
 * container holds, and highlightButton turns it into the checked toggle button, so each swap
 * updates the flag first. Full screen hides the system bar and action bar, and the back key undoes
 * it, re-expanding the sheet of buttons. The menu layout is shared with the paper 3 viewer, but
 * its candidate_folder item is hidden here.
 */
package com.talnotec.fmat;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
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

public class pdf_Viewer_FMAT_2022_paper_2 extends AppCompatActivity implements PaperFragment.BottomSheetListener {

    private boolean isFullscreenMode = false;  // Track fullscreen mode
    /**
     * Assigned in onCreate; expanded both when entering full screen and when back leaves it.
     */
    private BottomSheetBehavior<LinearLayout> bottomSheetButtonsBehavior;
    /**
     * True while the answer PDF is in the container; starts false because onCreate loads the
     * paper.
     */
    private boolean onAnswersPage = false;
    private MaterialButtonToggleGroup toggleGroup;

    /**
     * Looks up the toggle group again on each call and checks the button matching onAnswersPage;
     * it never changes the flag itself.
     */
    public void highlightButton(){
        // Find the toggle group in the included layout
        toggleGroup = findViewById(R.id.toggleGroup);

        // Set the checked button initially
        if (!onAnswersPage) {
            toggleGroup.check(R.id.paperBtn);
        } else {
            toggleGroup.check(R.id.answerBtn);
        }
    }
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int itemId = item.getItemId();

        if (itemId == android.R.id.home) {
            finish();
            return true;
        }else if (itemId == R.id.SwapQ_and_A) {
            // The current flag decides the direction: false loads the answer PDF, true reloads the
            // paper.
            if (!onAnswersPage) {//paper -> Answers
                ArrayList<String> answerChoices3to47 = b_2.j("");
                FragmentManager fragmentManager = getSupportFragmentManager();

                // Same asset path, list, string and container as openAnswerFragment, so both
                // routes show the same answer view.
                t0_2.h("answers/answers_fmat/answers_fmat_paper_2/fmat_answer_two_2022.pdf",
                        answerChoices3to47,
                        "HzD@Ga$c7pX26Be/",
                        b_2.c(fragmentManager, fragmentManager),R.id.fragment_layout);

                onAnswersPage = true;
            } else {//Answers -> paper
                replaceWithPaperFragment();
                // replaceWithPaperFragment in this class leaves the flag alone, so the reset is
                // done here.
                onAnswersPage = false;
            }
            // Update the selected button state here
            highlightButton();

            return true;
        }
        else if (itemId == R.id.report_errors) {
            try {
                // ACTION_SENDTO with a bare mailto: URI limits the choices to email apps, and
                // createChooser shows the picker each time; failures are only logged.
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                emailIntent.setData(Uri.parse("mailto:"));
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@studyguide.example"});
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "FMAT App - Errors Found");

                startActivity(Intent.createChooser(emailIntent, "Send Email"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;

            //full screen
        }else if (itemId == R.id.Enter_Full_Screen) {
            // Hides the status bar and the action bar and expands the sheet of buttons;
            // onBackPressed checks isFullscreenMode to undo this.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getSupportActionBar().hide();
            bottomSheetButtonsBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            isFullscreenMode = true;
            return true;

        }else {
            return super.onOptionsItemSelected(item);
        }
    }


    @Override
    public void openAnswerFragment() {//swap from paper to answers
        // The guard makes repeated calls while answers are already showing a no-op.
        if (!onAnswersPage) {//paper -> Answers
            ArrayList<String> answerChoices3to47 = b_2.j("");
            FragmentManager fragmentManager = getSupportFragmentManager();

            t0_2.h("answers/answers_fmat/answers_fmat_paper_2/fmat_answer_two_2022.pdf",
                    answerChoices3to47,
                    "HzD@Ga$c7pX26Be/",
                    b_2.c(fragmentManager, fragmentManager),R.id.fragment_layout);

            onAnswersPage = true;
        }
    }

    @Override
    public void openMcqAnswer() {
    }

    @Override
    public void openPaperFragment() {//swap from answers to paper
        // Acts only when answers are showing; otherwise the paper is already in the container.
        if (onAnswersPage) {//Answers -> Paper

            FragmentManager fragmentManager = getSupportFragmentManager();

            u0.j("fmat_paper_two_2022.pdf",
                    "A8(eBb2)H3prLVP!",
                    b_2.c(fragmentManager, fragmentManager), R.id.fragment_layout);

            onAnswersPage = false;
        }
    }

    /**
     * Loads the paper unconditionally without touching onAnswersPage, so callers set the flag
     * themselves.
     */
    public void replaceWithPaperFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();

        u0.j("fmat_paper_two_2022.pdf",
                "A8(eBb2)H3prLVP!",
                b_2.c(fragmentManager, fragmentManager), R.id.fragment_layout);
    }

    @Override
    public void onBackPressed() {
        if (isFullscreenMode) {
            // Leaving full screen also re-expands the sheet of buttons, so it returns open
            // whatever state it was dragged to.
            bottomSheetButtonsBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            // Exit fullscreen mode
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getSupportActionBar().show();
            isFullscreenMode = false;
        } else {
            super.onBackPressed();  // Default back button behavior
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pdfviewer_activities_layout);
        // FLAG_SECURE stops screenshots and screen recording of this window and blanks it in the
        // recent-apps preview.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        actionBar.getClass();
        actionBar.setTitle("Question");
        getSupportActionBar().setSubtitle("FMAT 2022 Paper 2");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        LinearLayout linearLayout2 = findViewById(R.id.bottomSheetButtons);
        bottomSheetButtonsBehavior = BottomSheetBehavior.from(linearLayout2);

        ColorDrawable top_background = new ColorDrawable(Color.parseColor("#456a93"));  // Hex color
        getSupportActionBar().setBackgroundDrawable(top_background);

        // The first load is the paper, which matches the false default of onAnswersPage, so
        // highlightButton checks paperBtn.
        replaceWithPaperFragment();
        highlightButton();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_bar_for_pdf_pages_viewer_p2_and_p3, menu);

        // Hide the "Candidate Folder" menu item
        MenuItem candidateFolderItem = menu.findItem(R.id.candidate_folder);
        if (candidateFolderItem != null) {
            candidateFolderItem.setVisible(false);  // Hide the menu item
        }


        return true;
    }
}
