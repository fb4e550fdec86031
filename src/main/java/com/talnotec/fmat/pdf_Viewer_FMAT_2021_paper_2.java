/*
 * An Android activity that shows an exam paper PDF and swaps it for its answer PDF in
 * fragment_layout, through the swap menu item or the open*Fragment callbacks. onAnswersPage is the
 * only record of which PDF is shown, and highlightButton mirrors it in the toggle group.
 * Fullscreen hides the action bar and expands the buttons sheet; isFullscreenMode makes back undo
 * this before finishing. The menu also opens a mail chooser for error reports, and its candidate
 * folder item is hidden.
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

import a5.b_2;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class pdf_Viewer_FMAT_2021_paper_2 extends AppCompatActivity implements PaperFragment.BottomSheetListener {

    /**
     * Buttons sheet. It is expanded both on entering and on leaving fullscreen, and is assigned
     * only in onCreate.
     */
    private BottomSheetBehavior<LinearLayout> bottomSheetButtonsBehavior;
    private MaterialButtonToggleGroup toggleGroup;
    private boolean isFullscreenMode = false;
    private boolean onAnswersPage = false;

    /**
     * Checks the toggle button for the current onAnswersPage value; call it after the flag
     * changes.
     */
    public void highlightButton() {
        toggleGroup = findViewById(R.id.toggleGroup);
        toggleGroup.check(onAnswersPage ? R.id.answerBtn : R.id.paperBtn);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Manage navigation menu click events
        Intent mailIntent;
        switch (item.getItemId()) {

            case android.R.id.home:
                finish();
                return true;

            // Hides the action bar, which holds this menu, so only the back button leads out of
            // fullscreen.
            case R.id.Enter_Full_Screen:
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getSupportActionBar().hide();
                bottomSheetButtonsBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                isFullscreenMode = true;
                return true;

            case R.id.SwapQ_and_A:
                // From the paper, this loads the answer PDF through t0_2.h with its path, a b_2.j
                // list, a fixed string, the b_2.c result and the container id. Otherwise it
                // reloads the paper. The flag flips before highlightButton runs.
                if (!onAnswersPage) {
                    ArrayList list = b_2.j("");
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    t0_2.h(
                            "answers/answers_fmat/answers_fmat_paper_2/fmat_answer_two_2021.pdf",
                            list,
                            "SR{<\"z-bLg!x5(7y",
                            b_2.c(fragmentManager, fragmentManager),
                            R.id.fragment_layout
                    );
                    onAnswersPage = true;

                } else {
                    replaceWithPaperFragment();
                    onAnswersPage = false;
                }
                highlightButton();
                return true;

            case R.id.report_errors:
                // ACTION_SENDTO with mailto: data matches only mail apps. Failures are caught and
                // the item still counts as handled.
                try {
                    mailIntent = new Intent(Intent.ACTION_SENDTO);
                    mailIntent.setData(Uri.parse("mailto:"));
                    mailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"reports@mail.example"});
                    mailIntent.putExtra(Intent.EXTRA_SUBJECT, "FMAT App - Errors Found");
                    startActivity(Intent.createChooser(mailIntent, "Send Email"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    public void openAnswerFragment() {
        // Skips the load when answers are already shown; the toggle is not updated.
        if (!onAnswersPage) {
            ArrayList list = b_2.j("");
            FragmentManager fragmentManager = getSupportFragmentManager();
            t0_2.h(
                    "answers/answers_fmat/answers_fmat_paper_2/fmat_answer_two_2021.pdf",
                    list,
                    "SR{<\"z-bLg!x5(7y",
                    b_2.c(fragmentManager, fragmentManager),
                    R.id.fragment_layout
            );
            onAnswersPage = true;

        }

    }

    public void openMcqAnswer() {  }

    public void openPaperFragment() {
        // Reloads the paper only when the answers are shown.
        if (onAnswersPage) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            u0.j(
                    "fmat_paper_two_2021.pdf",
                    "JP{sXVr9,A/8>jv!",
                    b_2.c(fragmentManager, fragmentManager),
                    R.id.fragment_layout
            );
            onAnswersPage = false;
        }
    }

    /**
     * Loads the paper without touching onAnswersPage; callers set the flag.
     */
    public void replaceWithPaperFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        u0.j(
                "fmat_paper_two_2021.pdf",
                "JP{sXVr9,A/8>jv!",
                b_2.c(fragmentManager, fragmentManager),
                R.id.fragment_layout
        );
    }

    @Override
    public void onBackPressed() {
        // If the fullscreen mode is on then pressing on back
        // button should close the fullscreen mode instead of calling finish();
        if (isFullscreenMode) {
            // Expands the buttons sheet on the way out, then restores the window flag and the
            // action bar.
            bottomSheetButtonsBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getSupportActionBar().show();
            isFullscreenMode = false;
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede the findViewById calls and the fragment load into fragment_layout.
        setContentView(R.layout.pdfviewer_activities_layout);

        // Disable the ability to take screenshots
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        getSupportActionBar().setTitle("Question");
        getSupportActionBar().setSubtitle("FMAT 2021 Paper 2");

        // Has the \< action bar in the tool bar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setDisplayShowHomeEnabled(true);

        bottomSheetButtonsBehavior = BottomSheetBehavior.from(findViewById(R.id.bottomSheetButtons));

        // Change the Action bar colour
        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#456a93"));
        getSupportActionBar().setBackgroundDrawable(colorDrawable);

        // Load the open pdf fragment as the first page the user sees
        replaceWithPaperFragment();
        // Checks the paper button, matching the initial false flag.
        highlightButton();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu bar layout
        getMenuInflater().inflate(R.menu.menu_bar_for_pdf_pages_viewer_p2_and_p3, menu);

        // Hide the candidate folder option
        MenuItem myMenuItem = menu.findItem(R.id.candidate_folder);

        // If found, then suppress it
        if (myMenuItem != null) {
            myMenuItem.setVisible(false);
        }

        // Returning true lets the menu be shown.
        return true;
    }
}
