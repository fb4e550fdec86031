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

import a5.b_2;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

/**
 * Viewer for one question paper and its answers PDF, both shown in fragment_layout. It has only
 * the buttons sheet and no answer sheet.
 */
public class pdf_Viewer_FMAT_2014_paper_3 extends AppCompatActivity implements PaperFragment.BottomSheetListener {
    /**
     * Set when fullscreen is entered from the menu. onBackPressed reads it, so the first back
     * press leaves fullscreen instead of closing the viewer.
     */
    private boolean isFullscreenMode = false;
    /**
     * True while the answers PDF is in fragment_layout. Every swap must update it, because the
     * open methods and highlightButton decide from this flag alone.
     */
    private boolean onAnswersPage = false;

    private BottomSheetBehavior<LinearLayout> bottomSheetButtonsBehavior;

    private MaterialButtonToggleGroup toggleGroup;

    /**
     * Syncs the toggle group with onAnswersPage, so call it after the flag changes, never before.
     */
    public void highlightButton(){
        // The toggle group is looked up again on each call rather than cached in onCreate.
        toggleGroup = findViewById(R.id.toggleGroup);
        if (onAnswersPage) {
            toggleGroup.check(R.id.answerBtn); // Answers should be highlighted
        } else {
            toggleGroup.check(R.id.paperBtn); // Paper should be highlighted
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // No field is restored from savedInstanceState, so after recreation the paper is loaded
        // again and onAnswersPage starts false.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pdfviewer_activities_layout);

        // Disable screenshots and screen recordings
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);

        // Set the action bar texts
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle("Question");
        getSupportActionBar().setSubtitle("FMAT 2014 Paper 3");

        // Enable the back button
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Set up for the Bottom Sheet Dialogs
        LinearLayout linearLayoutButtons = findViewById(R.id.bottomSheetButtons);
        // Must be assigned here because the fullscreen menu item uses this field.
        bottomSheetButtonsBehavior = BottomSheetBehavior.from(linearLayoutButtons);

        // Change the action bar's color
        ColorDrawable colorDrawable
                = new ColorDrawable(Color.parseColor("#456a93"));
        getSupportActionBar().setBackgroundDrawable(colorDrawable);

        // Show the question paper in the fragment container
        replaceWithPaperFragment();

        // Highlight the correct button
        highlightButton();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_bar_for_pdf_pages_viewer_p2_and_p3, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Home finishes at once, even in fullscreen. Only the back key leaves fullscreen
                // first.
                finish();
                return true;

            case R.id.Enter_Full_Screen:
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getSupportActionBar().hide();
                // No answer sheet can be open in this viewer, so the buttons sheet is expanded
                // without checking anything.
                bottomSheetButtonsBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                isFullscreenMode = true; // Set a flag indicating that we are in fullscreen mode
                return true;

            case R.id.SwapQ_and_A:
                // Swaps between the two PDFs with the same steps as openAnswerFragment and
                // openPaperFragment, but without their guards.
                if(!onAnswersPage){
                    ArrayList arrayListOfPdfName = b_2.j("");
                    // Path to the answers PDF
                    String pdfPath = "answers/answers_fmat/answers_fmat_paper_3/fmat_answer_three_2014.pdf";
                    // Password of the PDF
                    String pdfPassword = "Cj)rhtp2P(y?:kfq";

                    FragmentManager supportFragmentManager = getSupportFragmentManager();
                    // Call the method to replace the fragment
                    t0_2.h(pdfPath, arrayListOfPdfName, pdfPassword, b_2.c(supportFragmentManager, supportFragmentManager),
                            R.id.fragment_layout);

                    // The answers are now shown
                    onAnswersPage = true;
                }else{
                    replaceWithPaperFragment();
                    // replaceWithPaperFragment leaves the flag alone, so it is cleared here.
                    onAnswersPage = false;
                }

                // Runs after the flag update so the toggle matches the PDF just shown.
                highlightButton();
                return true;

            case R.id.candidate_folder:
                Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://drive.google.com/drive/folders/FOLDER_ID_PLACEHOLDER?usp=sharing"));
                // Any failure to start the link, such as no app to handle it, is only printed. The
                // item still counts as handled.
                try {
                    startActivity(intent);
                } catch (Exception e) {
                    System.out.println("Error with the request: " + e);
                }
                return true;

            // If the user want to report any errors while going through the platform
            case R.id.report_errors:
                // Failures to start the chooser are printed, and the item is still reported as
                // handled.
                try {
                    Intent my_Intent = new Intent(Intent.ACTION_SENDTO); // Send a Email Intent
                    my_Intent.setData(Uri.parse("mailto:"));
                    my_Intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"errors@mailbox.example"}); // add a recipient email address
                    my_Intent.putExtra(Intent.EXTRA_SUBJECT, "FMAT App - Errors Found"); // Email Subject for the report
                    startActivity(Intent.createChooser(my_Intent, "Send Email"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }


    @Override
    public void openAnswerFragment() {
        // Does nothing when the answers are already shown, so repeated taps do not reload the PDF.
        if(!onAnswersPage){
            ArrayList arrayListOfPdfName = b_2.j("");
            // Path to the answers PDF
            String pdfPath = "answers/answers_fmat/answers_fmat_paper_3/fmat_answer_three_2014.pdf";
            // Password of the PDF
            String pdfPassword = "Cj)rhtp2P(y?:kfq";

            FragmentManager supportFragmentManager = getSupportFragmentManager();
            // Call the method to replace the fragment
            t0_2.h(pdfPath, arrayListOfPdfName, pdfPassword, b_2.c(supportFragmentManager, supportFragmentManager),
                    R.id.fragment_layout);

            // The answers are now shown
            onAnswersPage = true;
        }
    }

    /**
     * Always loads the paper, whatever is shown, and never touches onAnswersPage, so callers must
     * set the flag.
     */
    public void replaceWithPaperFragment() {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        // Call the method to replace the fragment
        u0.j("fmat_paper_three_2014.pdf", "ha=5d)+tHR96Y$fe",
                b_2.c(supportFragmentManager, supportFragmentManager), R.id.fragment_layout);
    }


    @Override
    public void openPaperFragment() {
        // Acts only when the answers are shown. Otherwise the paper is already in place.
        if(onAnswersPage){
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            // Call the method to replace the fragment
            u0.j("fmat_paper_three_2014.pdf", "ha=5d)+tHR96Y$fe",
                    b_2.c(supportFragmentManager, supportFragmentManager), R.id.fragment_layout);
            // The question paper is now shown
            onAnswersPage = false;
        }
    }

    /**
     * This viewer has no answer sheet, so the callback does nothing.
     */
    @Override
    public void openMcqAnswer() {

    }


    @Override
    public void onBackPressed() {
        // Back first leaves fullscreen. Only a second press reaches the default handling.
        if (isFullscreenMode) {
            // If in fullscreen mode, exit fullscreen mode
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getSupportActionBar().show();
            isFullscreenMode = false;
        } else {
            // If not in fullscreen mode, let the activity handle it
            super.onBackPressed();
        }
    }

}
