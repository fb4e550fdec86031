/*
 * Shows the 2020 paper 2 PDF and lets the user swap it for its answers PDF, recording the choice
 * in onAnswersPage. highlightButton mirrors that flag on the toggle group. onCreate sets up the
 * app bar, the secure flag and the bottom buttons sheet, then loads the paper. Menu items cover up
 * navigation, fullscreen, swapping and an error-report email. Leaving fullscreen with back also
 * re-expands the buttons sheet. The menu is shared with another paper, so its folder entry is
 * hidden at creation.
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

public class pdf_Viewer_FMAT_2020_paper_2 extends AppCompatActivity implements PaperFragment.BottomSheetListener{
    // Fullscreen Mode
    private boolean isFullscreenMode = false;
    /**
     * Looked up again on every highlightButton call.
     */
    private MaterialButtonToggleGroup toggleGroup;
    /**
     * False means the paper is shown. It must be updated before highlightButton runs, or the
     * toggle shows the wrong document.
     */
    private boolean onAnswersPage = false;
    public void highlightButton(){
        toggleGroup = findViewById(R.id.toggleGroup);
        if (onAnswersPage){toggleGroup.check(R.id.answerBtn);}
        else {toggleGroup.check(R.id.paperBtn);}
    }
    /**
     * Assigned in onCreate; the fullscreen and back handlers both set its state.
     */
    private BottomSheetBehavior<LinearLayout> bottomSheetButtonsBehavior;
    @Override
    public boolean onOptionsItemSelected( MenuItem item ) {
        switch (item.getItemId()){
            case android.R.id.home:
                finish();
                return true;

            // Hides the status bar and action bar and expands the buttons sheet so the toggles
            // remain reachable. The flag lets onBackPressed undo this.
            case R.id.Enter_Full_Screen:
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getSupportActionBar().hide();
                bottomSheetButtonsBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                isFullscreenMode = true;
                return true;

            // Loads the document not currently shown. replaceWithPaperFragment does not update the
            // flag, so both branches set it here before highlightButton reads it.
            case R.id.SwapQ_and_A:
                if (!onAnswersPage){
                    ArrayList bundleData = a5.b_2.j("");
                    FragmentManager supportFragmentManager = getSupportFragmentManager();
                    t0_2.h("answers/answers_fmat/answers_fmat_paper_2/fmat_answer_two_2020.pdf", bundleData, "kh<8YKbR37):Z9GP",
                            a5.b_2.c(supportFragmentManager, supportFragmentManager), R.id.fragment_layout);
                    onAnswersPage = true;
                } else {
                    replaceWithPaperFragment();
                    onAnswersPage = false;
                }
                highlightButton();
                return true;
            // ACTION_SENDTO with mailto: offers only email apps through the chooser. A failure is
            // printed, and the item still counts as handled.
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
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Left empty here; it exists only because the listener interface declares it.
     */
    @Override
    public void openMcqAnswer() {

    }

    /**
     * Does nothing if the answers are already shown. Otherwise it loads them and sets the flag.
     */
    @Override
    public void openAnswerFragment() {
        if (!onAnswersPage) {
            ArrayList bundleData = a5.b_2.j("");
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            t0_2.h("answers/answers_fmat/answers_fmat_paper_2/fmat_answer_two_2020.pdf", bundleData, "kh<8YKbR37):Z9GP",
                    a5.b_2.c(supportFragmentManager, supportFragmentManager), R.id.fragment_layout);
            onAnswersPage = true;
        }
    }

    /**
     * Only acts when the answers are showing, and it updates the flag, unlike
     * replaceWithPaperFragment.
     */
    @Override
    public void openPaperFragment() {
        if (onAnswersPage){
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            u0.j("fmat_paper_two_2020.pdf", "h^'2zm,5eKf=t8F-",
                    a5.b_2.c(supportFragmentManager, supportFragmentManager), R.id.fragment_layout);
            onAnswersPage = false;
        }
    }
    /**
     * Loads the paper unconditionally and leaves onAnswersPage to the caller.
     */
    public void replaceWithPaperFragment(){
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        u0.j("fmat_paper_two_2020.pdf", "h^'2zm,5eKf=t8F-",
                a5.b_2.c(supportFragmentManager, supportFragmentManager), R.id.fragment_layout);
    }

    /**
     * Unlike fullscreen exit in the 2019 paper 3 viewer, this also expands the buttons sheet
     * again. A press outside fullscreen uses the default back behaviour.
     */
    @Override
    public void onBackPressed() {
        if (isFullscreenMode){
            bottomSheetButtonsBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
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
        // FLAG_SECURE blocks screenshots and display on non-secure screens.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        // Add the back button onto the App Bar
        getSupportActionBar().setTitle("Question");
        getSupportActionBar().setSubtitle("FMAT 2020 Paper 2");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        LinearLayout layoutBottomSheetButtons = findViewById(R.id.bottomSheetButtons);
        bottomSheetButtonsBehavior = BottomSheetBehavior.from(layoutBottomSheetButtons);

        ColorDrawable colorDrawable
                = new ColorDrawable(Color.parseColor("#456a93"));
        getSupportActionBar().setBackgroundDrawable(colorDrawable);

        // Replace the FrameLayout
        replaceWithPaperFragment();
        // The flag is still false here, so paperBtn is checked.
        highlightButton();
    }
    @Override
    public boolean onCreateOptionsMenu( Menu menu){
        this.getMenuInflater().inflate(R.menu.menu_bar_for_pdf_pages_viewer_p2_and_p3, menu);
        // findItem returns null when the menu has no such item, so the null check keeps this
        // working if the shared menu changes. Hiding the item matters because
        // onOptionsItemSelected here has no case for candidate_folder.
        MenuItem candidateFolderItem = menu.findItem(R.id.candidate_folder);
        if (candidateFolderItem != null) {
            // If item with ID R.id.candidate_folder exists, hide it
            candidateFolderItem.setVisible(false);
        }
        return true;
    }
}
