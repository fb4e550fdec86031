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

// This Activity Displays FMAT 2024 Paper II PDF files and Answers PDF files.
public class pdf_Viewer_FMAT_2024_paper_2 extends AppCompatActivity implements PaperFragment.BottomSheetListener {
    // This Method Is Sets Highlights The Button
    public void highlightButton() {
        // The toggle group is looked up on every call, so this needs setContentView first. The
        // checked button follows onAnswersPage, so call it after the flag changes.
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
                // onAnswersPage alone records which PDF is shown. Each branch loads the other PDF,
                // then flips the flag.
                if (!onAnswersPage) {
                    ArrayList colorRanges = PdfHelper.createList("");
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    AnswerPdfLoader.load("answers/answers_fmat/answers_fmat_paper_2/fmat_answer_two_2024.pdf", colorRanges, "Z(g/n*utR/mk/Mie", PdfHelper.resolveHost(fragmentManager, fragmentManager), R.id.fragment_layout);
                    onAnswersPage = true;
                } else {
                    // replaceWithPaperFragment does not change the flag, so it is cleared here.
                    replaceWithPaperFragment();
                    onAnswersPage = false;
                }
                highlightButton();
                return true;
            case R.id.report_errors:
                // ACTION_SENDTO with a bare mailto: URI limits the chooser to email apps. A
                // failure to start it is only printed, and the item still counts as handled.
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
            case R.id.Enter_Full_Screen:
                // Make The Pdf Viewer Fullscreen By HIding The Actionbar And Status Bar
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getSupportActionBar().hide();
                // The hidden action bar takes this menu with it, so the button sheet is expanded
                // to keep controls on screen.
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
        // Does nothing when the answers are already shown, so repeated calls do not reload the
        // file.
        if (!onAnswersPage) {
            ArrayList colorRanges = PdfHelper.createList("");
            FragmentManager fragmentManager = getSupportFragmentManager();
            AnswerPdfLoader.load("answers/answers_fmat/answers_fmat_paper_2/fmat_answer_two_2024.pdf", colorRanges, "Z(g/n*utR/mk/Mie", PdfHelper.resolveHost(fragmentManager, fragmentManager), R.id.fragment_layout);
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
            PaperPdfLoader.load("fmat_paper_two_2024.pdf", "`?dv~qF0|L.V<$pJ", PdfHelper.resolveHost(fragmentManager, fragmentManager), R.id.fragment_layout);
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
        getSupportActionBar().setSubtitle("FMAT 2024 Paper 2");

        // Show The Back Button In The Action Bar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Set Up The Buttons Bottom Sheet And The Action Bar Color
        LinearLayout bottomSheetButtons = findViewById(R.id.bottomSheetButtons);
        bottomSheetButtonsBehavior = BottomSheetBehavior.from(bottomSheetButtons);
        ColorDrawable newColor = new ColorDrawable(android.graphics.Color.parseColor("#456a93"));
        getSupportActionBar().setBackgroundDrawable(newColor);

        // Always opens on the paper. onAnswersPage starts false and is not restored after
        // recreation.
        replaceWithPaperFragment();
        highlightButton();

    }

    public void replaceWithPaperFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        PaperPdfLoader.load("fmat_paper_two_2024.pdf", "`?dv~qF0|L.V<$pJ", PdfHelper.resolveHost(fragmentManager, fragmentManager), R.id.fragment_layout);
    }

    private boolean onAnswersPage = false;

    /**
     * This Method Is For The Fullscreen
     */
    @Override
    public void onBackPressed() {
        // Leaving fullscreen expands the button sheet again. Back only exits fullscreen here, and
        // the next Back closes the activity.
        if (isFullscreenMode) {
            // Make The Btn Appear
            bottomSheetButtonsBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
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
        getMenuInflater().inflate(R.menu.menu_bar_for_pdf_pages_viewer_p2_and_p3, menu);

        // The menu file is shared with other screens. candidate_folder is hidden here, and the
        // null check covers a menu without it.
        MenuItem item = menu.findItem(R.id.candidate_folder);
        if (item != null) {
            item.setVisible(false);
        }

        return true;
    }

}
