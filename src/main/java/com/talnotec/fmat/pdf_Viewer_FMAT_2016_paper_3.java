package com.talnotec.fmat;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.button.MaterialButtonToggleGroup;

import java.util.ArrayList;

/**
 * Shows the FMAT 2016 Paper 3 question PDF and its answer PDF in R.id.fragment_layout. The menu,
 * the toggle buttons and the PaperFragment callbacks all switch between the two.
 */
public class pdf_Viewer_FMAT_2016_paper_3 extends AppCompatActivity implements PaperFragment.BottomSheetListener {
    // This Method Is Sets Highlights The Button
    public void highlightButton() {
        // The toggle group is looked up on every call, so this only works after setContentView.
        // The checked button mirrors onAnswersPage, so call this after the flag has changed.
        toggleGroup = findViewById(R.id.toggleGroup);
        if (onAnswersPage)
            toggleGroup.check(R.id.answerBtn);
        else {
            toggleGroup.check(R.id.paperBtn);
        }
    }

    private BottomSheetBehavior<LinearLayout> bottomSheetButtonsBehavior;
    private MaterialButtonToggleGroup toggleGroup;

    /**
     * This Method Handles The Menu Bar Item Click.
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem menuItem) {
        switch (menuItem.getItemId()) {

            case android.R.id.home:
                finish();
                return true;
            //  This Swaps The Paper Fragment With The Answer Fragment And Vice Versa.
            case R.id.SwapQ_and_A:
                // onAnswersPage is the only record of which PDF is on screen. Each branch loads
                // the other PDF and then flips the flag.
                if (!onAnswersPage) {
                    ArrayList colorRanges = PdfHelper.createList("");
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    AnswerPdfLoader.load("answers/answers_fmat/answers_fmat_paper_3/fmat_answer_three_2016.pdf", colorRanges, "AB*+<&5vDs!+xb,!", PdfHelper.resolveHost(fragmentManager, fragmentManager), R.id.fragment_layout);
                    onAnswersPage = true;
                } else {
                    // replaceWithPaperFragment never touches the flag, so it is cleared here.
                    replaceWithPaperFragment();
                    onAnswersPage = false;
                }
                highlightButton();
                return true;
            case R.id.report_errors:
                // ACTION_SENDTO with a bare mailto: URI limits the chooser to email apps. If
                // starting it throws, the trace is printed and the item still counts as handled.
                try {
                    Intent intent = new Intent(Intent.ACTION_SENDTO);
                    intent.setData(Uri.parse("mailto:")); // Only email apps should handle this

                    intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"errors@feedback.example"});
                    intent.putExtra(Intent.EXTRA_SUBJECT, "FMAT App - Errors Found");

                    startActivity(Intent.createChooser(intent, "Send Email"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return true;
            case R.id.candidate_folder:
                Intent folderIntent = new Intent(Intent.ACTION_VIEW)
                        .setData(Uri.parse("https://drive.google.com/drive/folders/CANDIDATE_FOLDER_ID"));
                // startActivity throws ActivityNotFoundException when no app can open the link.
                // The error is printed and the item still counts as handled.
                try {
                    startActivity(folderIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            case R.id.Enter_Full_Screen:
                // Make The Pdf Viewer Fullscreen By HIding The Actionbar And Status Bar
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getSupportActionBar().hide();
                // The action bar holds this menu and is now hidden, so the button sheet is
                // expanded to keep controls on screen.
                bottomSheetButtonsBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                isFullscreenMode = true;
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    @Override
    public void openMcqAnswer() {
    }

    private boolean isFullscreenMode = false;

    /**
     * This Method Opens The Answer Fragment
     */
    @Override
    public void openAnswerFragment() {
        // Does nothing when the answers are already shown, so a repeated call does not reload the
        // file.
        if (!onAnswersPage) {
            ArrayList colorRanges = PdfHelper.createList("");
            FragmentManager fragmentManager = getSupportFragmentManager();
            AnswerPdfLoader.load("answers/answers_fmat/answers_fmat_paper_3/fmat_answer_three_2016.pdf", colorRanges, "AB*+<&5vDs!+xb,!", PdfHelper.resolveHost(fragmentManager, fragmentManager), R.id.fragment_layout);
            onAnswersPage = true;
        }
    }

    /**
     * This Method Opens The Paper Fragment
     */
    @Override
    public void openPaperFragment() {
        // Does nothing when the paper is already shown.
        if (onAnswersPage) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            PaperPdfLoader.load("fmat_paper_three_2016.pdf", "5R[jMh*[9JL>YEe0", PdfHelper.resolveHost(fragmentManager, fragmentManager), R.id.fragment_layout);
            onAnswersPage = false;
        }
    }

    /**
     * This Method Is Run When The Activity Starts
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pdfviewer_activities_layout);

        // FLAG_SECURE keeps this window out of screenshots and screen recordings.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        getSupportActionBar().setTitle("Question");
        getSupportActionBar().setSubtitle("FMAT 2016 Paper 3");

        // Show The Back Button In The Action Bar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Set Up The Buttons Bottom Sheet And The Action Bar Color
        LinearLayout bottomSheetButtons = findViewById(R.id.bottomSheetButtons);
        bottomSheetButtonsBehavior = BottomSheetBehavior.from(bottomSheetButtons);
        ColorDrawable newColor = new ColorDrawable(android.graphics.Color.parseColor("#456a93"));
        getSupportActionBar().setBackgroundDrawable(newColor);

        // Always opens on the paper. onAnswersPage starts false and is not saved in the bundle, so
        // a recreated activity also comes back to the paper.
        replaceWithPaperFragment();
        highlightButton();

    }
    public void replaceWithPaperFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        PaperPdfLoader.load("fmat_paper_three_2016.pdf", "5R[jMh*[9JL>YEe0", PdfHelper.resolveHost(fragmentManager, fragmentManager), R.id.fragment_layout);
    }

    private boolean onAnswersPage = false;

    /**
     * This Method Is For The Fullscreen
     */
    @Override
    public void onBackPressed() {
        // The first Back only leaves fullscreen. The next one runs the default handling and closes
        // the activity.
        if (isFullscreenMode) {
            // Exit full-screen mode and restore normal app settings
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getSupportActionBar().show();
            isFullscreenMode = false;
        } else {
            // Handle the default back action
            super.onBackPressed();
        }
    }

    /**
     * Inflates The menu_bar_for_pdf_pages_viewer_p2_and_p3.xml
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the custom menu layout
        // Paper 3 keeps candidate_folder visible; onOptionsItemSelected opens its link.
        getMenuInflater().inflate(R.menu.menu_bar_for_pdf_pages_viewer_p2_and_p3, menu);
        return true;
    }

}
