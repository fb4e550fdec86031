/*
 * Shows the paper 2 question PDF in a fragment container, with a paper/answer toggle, a swap menu
 * item, a fullscreen mode and a menu item that opens an email chooser for error reports.
 * onAnswersPage records which PDF fills R.id.fragment_layout and decides what the swap item loads
 * next; highlightButton turns that flag into the checked toggle button. There is no answers bottom
 * sheet here, so only the buttons sheet is driven, and fullscreen is undone by the first Back
 * press.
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

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Objects;

public class  pdf_Viewer_FMAT_2012_paper_2 extends AppCompatActivity implements PaperFragment.BottomSheetListener {
    private boolean isFullscreenMode = false;
    /**
     * True while the answer PDF fills the container; replaceWithPaperFragment in onCreate sets it
     * false before highlightButton reads it.
     */
    private boolean onAnswersPage = false;
    /**
     * Controls the buttons sheet, which the fullscreen menu item expands.
     */
    private BottomSheetBehavior<LinearLayout> bottomSheetButtonsBehavior;
    private MaterialButtonToggleGroup toggleGroup;




    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pdfviewer_activities_layout);
        // Marks the window content as secure, which blocks screenshots, as in the paper 1 viewer.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        // requireNonNull throws at once if the theme provides no action bar; the later
        // getSupportActionBar calls rely on it.
        Objects.requireNonNull(getSupportActionBar()).setTitle("Question");
        getSupportActionBar().setSubtitle("FMAT 2012 Paper 2");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        LinearLayout bottomSheetButtons = findViewById(R.id.bottomSheetButtons);
        bottomSheetButtonsBehavior = BottomSheetBehavior.from(bottomSheetButtons);
        ColorDrawable colorDrawable
                = new ColorDrawable(Color.parseColor("#456a93"));
        getSupportActionBar().setBackgroundDrawable(colorDrawable);

        // Loads the question paper and clears the flag, so highlightButton then checks the paper
        // button.
        replaceWithPaperFragment();
        highlightButton();
    }//onCreate


    @Override
    public void openAnswerFragment() {
        // Skips reloading when the answers are already shown; the asset path and password string
        // here are those of the paper 2 answer file.
        if (!onAnswersPage) {
            ArrayList colors = a5.b_2.j("");
            FragmentManager fragmentManager = getSupportFragmentManager();
            String pdfUrl = "answers/answers_fmat/answers_fmat_paper_2/fmat_answer_two_2012.pdf";
            String password = "KDv6{b:7ad-%u!4'";
            t0_2.h(pdfUrl, colors, password, a5.b_2.c(fragmentManager, fragmentManager), R.id.fragment_layout);
            onAnswersPage = true;

        }
    }

    @Override
    public void openPaperFragment() {
        if (onAnswersPage) { // Check if not already on the paper page
            FragmentManager fragmentManager = getSupportFragmentManager();
            u0.j("fmat_paper_two_2012.pdf",
                    "jhu,Vb\"!>M{d8Fk(", a5.b_2.c(fragmentManager, fragmentManager), R.id.fragment_layout);
            onAnswersPage = false; // Update the state variable
        }
    }

    /**
     * Loads the paper whatever the flag says; onCreate and the swap item refresh the toggle
     * themselves afterwards.
     */
    public void replaceWithPaperFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        u0.j("fmat_paper_two_2012.pdf",
                "jhu,Vb\"!>M{d8Fk(", a5.b_2.c(fragmentManager, fragmentManager), R.id.fragment_layout);
        onAnswersPage = false; // Update the state variable
    }
    public void highlightButton() {
        // Fresh lookup on every call; check() marks the matching button in the single-selection
        // group.
        toggleGroup = findViewById(R.id.toggleGroup);
        if (onAnswersPage) {
            // Highlight the answer button
            toggleGroup.check(R.id.answerBtn);
        } else {
            // Highlight the paper button
            toggleGroup.check(R.id.paperBtn);
        }
    }

    @Override
    public void openMcqAnswer() {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_bar_for_pdf_pages_viewer_p2_and_p3, menu);

        // Find the menu item by its ID
        MenuItem menuItem = menu.findItem(R.id.candidate_folder);
        // findItem returns null when the menu has no such entry, so the item is hidden only if it
        // is present.
        if (menuItem != null) {
            // If the menu item is found, set it invisible
            menuItem.setVisible(false);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            // With no answers sheet to consider, the buttons sheet is expanded straight away.
            case R.id.Enter_Full_Screen:
                // Handle the full screen option
                // Enter fullscreen mode
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getSupportActionBar().hide();
                // Expand the buttons sheet
                bottomSheetButtonsBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                isFullscreenMode = true;
                return true;
            // When the paper is showing, loads the paper 2 answers the same way as
            // openAnswerFragment; otherwise reloads the paper. highlightButton then runs with the
            // updated flag.
            case R.id.SwapQ_and_A:
                // Handle the switch question and answer option
                if (!onAnswersPage) {
                    ArrayList colors = a5.b_2.j("");
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    String pdfUrl = "answers/answers_fmat/answers_fmat_paper_2/fmat_answer_two_2012.pdf";
                    String password = "KDv6{b:7ad-%u!4'";
                    t0_2.h(pdfUrl, colors, password, a5.b_2.c(fragmentManager, fragmentManager), R.id.fragment_layout);
                    onAnswersPage = true;
                } else {
                    replaceWithPaperFragment();
                    onAnswersPage = false;
                }
                highlightButton();
                return true;
            case R.id.report_errors:
                // Any exception while building or starting the chooser is caught and printed, and
                // the item still counts as handled.
                try {
                    Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                    emailIntent.setData(Uri.parse("mailto:")); // Only email apps handle this

                    String recipientEmail = "feedback@example.com";
                    String subject = "FMAT App - Errors Found";

                    // Create an array for multiple recipients
                    String[] recipients = new String[]{recipientEmail};
                    // EXTRA_EMAIL expects an array of addresses, hence the one-element array; the
                    // subject goes in EXTRA_SUBJECT.
                    emailIntent.putExtra(Intent.EXTRA_EMAIL, recipients);
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);

                    // Create a chooser with the title "Send Email"
                    Intent emailChooser = Intent.createChooser(emailIntent, "Send Email");
                    startActivity(emailChooser);
                } catch (Exception e) {
                    // Log the stack trace
                    e.printStackTrace();
                }
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // The first Back press leaves fullscreen and restores the action bar; only a press outside
        // fullscreen closes the screen through the default handling.
        if (isFullscreenMode) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getSupportActionBar().show();
            isFullscreenMode = false;
        } else {
            super.onBackPressed();
        }
    }


}
