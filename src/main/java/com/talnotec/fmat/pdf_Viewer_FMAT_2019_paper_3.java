/*
 * Shows the 2019 paper 3 PDF in the fragment_layout container and lets the user swap it for its
 * answers PDF. The onAnswersPage flag records which document is on screen, and highlightButton
 * keeps the toggle group in step with that flag. onCreate sets up the app bar, the secure window
 * flag and the bottom buttons sheet, then loads the paper. Menu items handle up navigation,
 * fullscreen, swapping, error-report email and an external folder link. The
 * PaperFragment.BottomSheetListener callbacks let the fragment ask for the paper or the answers,
 * and each callback does nothing if that document is already shown.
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

public class pdf_Viewer_FMAT_2019_paper_3 extends AppCompatActivity implements PaperFragment.BottomSheetListener{
    // Fullscreen Mode
    private boolean isFullscreenMode = false;
    /**
     * Looked up again on every highlightButton call rather than cached in onCreate.
     */
    private MaterialButtonToggleGroup toggleGroup;
    /**
     * False means the paper is shown. Every path that loads a document flips this after the load,
     * so highlightButton must run after the flag changes or the wrong button is checked.
     */
    private boolean onAnswersPage = false;
    public void highlightButton(){
        toggleGroup = findViewById(R.id.toggleGroup);
        if (onAnswersPage){toggleGroup.check(R.id.answerBtn);}
        else {toggleGroup.check(R.id.paperBtn);}
    }
    /**
     * Assigned in onCreate; the fullscreen menu case reads it.
     */
    private BottomSheetBehavior<LinearLayout> bottomSheetButtonsBehavior;

    @Override
    public boolean onOptionsItemSelected( MenuItem item ) {
        switch (item.getItemId()){
            case android.R.id.home:
                finish();
                return true;

            // Hides both the status bar and the action bar, then expands the buttons sheet so the
            // paper and answer toggles stay reachable without the bar. isFullscreenMode tells
            // onBackPressed to undo this.
            case R.id.Enter_Full_Screen:
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getSupportActionBar().hide();
                bottomSheetButtonsBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                isFullscreenMode = true;
                return true;

            // Loads whichever document is not showing. The paper branch goes through
            // replaceWithPaperFragment, which leaves the flag alone, so the flag is set here in
            // both branches before highlightButton reads it.
            case R.id.SwapQ_and_A:
                if (!onAnswersPage){
                    ArrayList bundleData = a5.b_2.j("");
                    FragmentManager supportFragmentManager = getSupportFragmentManager();
                    t0_2.h("answers/answers_fmat/answers_fmat_paper_3/fmat_answer_three_2019.pdf", bundleData, "V)8wWp'6+{/#d?[;",
                            a5.b_2.c(supportFragmentManager, supportFragmentManager), R.id.fragment_layout);
                    onAnswersPage = true;
                } else {
                    replaceWithPaperFragment();
                    onAnswersPage = false;
                }
                highlightButton();
                return true;
            // ACTION_SENDTO with a bare mailto: URI limits the chooser to email apps. Any
            // exception is only printed, and the item is still reported as handled.
            case R.id.report_errors:
                try {

                    Intent i = new Intent( Intent.ACTION_SENDTO);
                    i.setData(Uri.parse("mailto:"));
                    i.putExtra(Intent.EXTRA_EMAIL, new String[] {"support@app.example"});
                    i.putExtra(Intent.EXTRA_SUBJECT, "FMAT App - Errors Found");
                    startActivity(Intent.createChooser(i, "Send Email"));
                }
                catch (Exception e){
                    e.printStackTrace();

                }
                return true;
            // Opens the folder link with ACTION_VIEW. If no app can handle it, the exception is
            // printed to standard output and the item still counts as handled.
            case R.id.candidate_folder:
                //should open the folder!

                Intent openCandidateFolder1 = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://files.example/folders/candidate"));
                try{
                startActivity(openCandidateFolder1);

            }

                catch (Exception e){
                    System.out.println("Error with the request: " + e);
                }
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Does nothing in this activity; it exists only to satisfy the listener interface.
     */
    @Override
    public void openMcqAnswer() {

    }

    /**
     * The guard skips reloading the answers if they are already shown, then sets the flag so later
     * swaps go the other way.
     */
    @Override
    public void openAnswerFragment() {
        if (!onAnswersPage) {
            ArrayList bundleData = a5.b_2.j("");
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            t0_2.h("answers/answers_fmat/answers_fmat_paper_3/fmat_answer_three_2019.pdf", bundleData, "V)8wWp'6+{/#d?[;",
                    a5.b_2.c(supportFragmentManager, supportFragmentManager), R.id.fragment_layout);
            onAnswersPage = true;
        }
    }

    /**
     * Performs the same load as replaceWithPaperFragment, but only when the answers are showing,
     * and it updates the flag itself.
     */
    @Override
    public void openPaperFragment() {
        if (onAnswersPage){
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            u0.j("fmat_paper_three_2019.pdf", "QuB^RE7\"d:k[e,yV",
                    a5.b_2.c(supportFragmentManager, supportFragmentManager), R.id.fragment_layout);
            onAnswersPage = false;
        }
    }
    /**
     * Loads the paper unconditionally and never touches onAnswersPage; callers such as onCreate
     * and the swap case are responsible for the flag.
     */
    public void replaceWithPaperFragment(){
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        u0.j("fmat_paper_three_2019.pdf", "QuB^RE7\"d:k[e,yV",
                a5.b_2.c(supportFragmentManager, supportFragmentManager), R.id.fragment_layout);
    }

    /**
     * While in fullscreen, the first back press only restores the status bar and action bar and
     * leaves the buttons sheet as it is. A later press falls through to the default behaviour.
     */
    @Override
    public void onBackPressed() {
        if (isFullscreenMode){
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getSupportActionBar().show();
            isFullscreenMode = false;
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        // Change the layout to one that contains a FrameLayout ( Good for Replacing Fragments )
        setContentView(R.layout.pdfviewer_activities_layout);
        // FLAG_SECURE stops screenshots and stops the window from being shown on non-secure
        // displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        // Add the back button onto the App Bar
        getSupportActionBar().setTitle("Question");
        getSupportActionBar().setSubtitle("FMAT 2019 Paper 3");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);


        // BottomSheetBehavior.from requires this view to be a CoordinatorLayout child with a
        // bottom sheet behaviour, or it throws.
        LinearLayout layoutBottomSheetButtons = findViewById(R.id.bottomSheetButtons);
        bottomSheetButtonsBehavior = BottomSheetBehavior.from(layoutBottomSheetButtons);

        ColorDrawable colorDrawable
                = new ColorDrawable(Color.parseColor("#456a93"));
        getSupportActionBar().setBackgroundDrawable(colorDrawable);

        // Replace the FrameLayout
        replaceWithPaperFragment();
        // onAnswersPage is still false at this point, so paperBtn is the button checked.
        highlightButton();
    }
    @Override
    public boolean onCreateOptionsMenu( Menu menu){
        // The menu inflated here includes candidate_folder, which is handled in
        // onOptionsItemSelected.
        this.getMenuInflater().inflate(R.menu.menu_bar_for_pdf_pages_viewer_p2_and_p3, menu);
        return true;
    }
}
