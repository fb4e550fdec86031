/*
 * An Android activity that shows one exam paper PDF and lets the user swap it for the matching
 * answer PDF in the same container, R.id.fragment_layout. onCreate sets up the action bar, loads
 * the paper and syncs the paper/answer toggle group. After that, onAnswersPage is the only record
 * of which PDF is shown; the swap menu item and the open*Fragment callbacks read it and flip it.
 * isFullscreenMode lets onBackPressed leave fullscreen before it closes the screen. Other menu
 * items open a shared folder in a browser or a mail chooser for error reports.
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

public class pdf_Viewer_FMAT_2020_paper_3 extends AppCompatActivity implements PaperFragment.BottomSheetListener {

    /**
     * Sheet holding the paper/answer buttons. It is assigned only in onCreate, and entering
     * fullscreen forces it expanded, so menu handling relies on onCreate having run.
     */
    private BottomSheetBehavior<LinearLayout> bottomSheetButtonsBehavior;
    private MaterialButtonToggleGroup toggleGroup;
    /**
     * Set by Enter_Full_Screen and cleared only by onBackPressed.
     */
    private boolean isFullscreenMode = false;
    /**
     * False means the paper PDF is in fragment_layout and true means the answer PDF. It starts
     * false to match onCreate loading the paper.
     */
    private boolean onAnswersPage = false;

    /**
     * Finds the toggle group again on each call and checks the button that matches onAnswersPage.
     * Call it after the flag changes, or the toggle shows the other document.
     */
    public void highlightButton() {
        toggleGroup = findViewById(R.id.toggleGroup);
        toggleGroup.check(onAnswersPage ? R.id.answerBtn : R.id.paperBtn);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Manage navigation menu click events
        Intent browserIntent;
        Intent mailIntent;
        // Returning true marks an item as handled; unknown ids fall through to the superclass.
        switch (item.getItemId()) {

            // The up arrow enabled in onCreate simply finishes this screen.
            case android.R.id.home:
                finish();
                return true;

            // Adds the fullscreen flag and hides the action bar, which holds this menu. From then
            // on the back button is the only way out, and onBackPressed handles that.
            case R.id.Enter_Full_Screen:
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getSupportActionBar().hide();
                bottomSheetButtonsBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                isFullscreenMode = true;
                return true;

            case R.id.candidate_folder:
                browserIntent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://drive.google.com/drive/folders/FOLDER_ID_PLACEHOLDER?usp=sharing"));
                // ACTION_VIEW throws when no app can open the link; the catch keeps the handler
                // from crashing, and it still reports the item as handled.
                try {
                    startActivity(browserIntent);
                } catch (Exception e) {
                    System.out.println("Error with the request: " + e);
                }
                return true;

            case R.id.SwapQ_and_A:
                // From the paper, this loads the answer PDF through t0_2.h with its asset path, a
                // list from b_2.j, a fixed string, the b_2.c result and the container id. From the
                // answers, it reloads the paper.
                if (!onAnswersPage) {
                    ArrayList list = b_2.j("");
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    t0_2.h(
                            "answers/answers_fmat/answers_fmat_paper_3/fmat_answer_three_2020.pdf",
                            list,
                            "rJ7jwex^Nc%8{zkR",
                            b_2.c(fragmentManager, fragmentManager),
                            R.id.fragment_layout
                    );
                    // The flag changes here so that highlightButton below checks the answer
                    // button.
                    onAnswersPage = true;

                }
                else {
                    replaceWithPaperFragment();
                    onAnswersPage = false;
                }
                highlightButton();
                return true;

            case R.id.report_errors:
                // ACTION_SENDTO with bare mailto: data matches only mail apps, and the chooser
                // lets the user pick one. Failures are caught and the item still counts as
                // handled.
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

    /**
     * Does nothing when the answers are already shown, so repeated calls don't reload the same
     * PDF. Unlike the menu path, it does not call highlightButton.
     */
    public void openAnswerFragment() {
        if (!onAnswersPage) {
            ArrayList list = b_2.j("");
            FragmentManager fragmentManager = getSupportFragmentManager();
            t0_2.h(
                    "answers/answers_fmat/answers_fmat_paper_3/fmat_answer_three_2020.pdf",
                    list,
                    "rJ7jwex^Nc%8{zkR",
                    b_2.c(fragmentManager, fragmentManager),
                    R.id.fragment_layout
            );
            onAnswersPage = true;

        }

    }

    public void openMcqAnswer() {  }

    /**
     * Reloads the paper only when the answers are shown, then clears the flag.
     */
    public void openPaperFragment() {
        if (onAnswersPage) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            u0.j(
                    "fmat_paper_three_2020.pdf",
                    "TcM;\"e?9=.5a<DB[",
                    b_2.c(fragmentManager, fragmentManager),
                    R.id.fragment_layout
            );
            onAnswersPage = false;
        }
    }

    /**
     * Loads the paper unconditionally and leaves onAnswersPage alone, so callers must set the flag
     * themselves. onCreate relies on its initial false.
     */
    public void replaceWithPaperFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        u0.j(
                "fmat_paper_three_2020.pdf",
                "TcM;\"e?9=.5a<DB[",
                b_2.c(fragmentManager, fragmentManager),
                R.id.fragment_layout
        );
    }

    @Override
    public void onBackPressed() {
        // If the fullscreen mode is on then pressing on back
        // button should close the fullscreen mode instead of calling finish();
        if (isFullscreenMode) {
            // Undoes the window flag and the hidden action bar set by Enter_Full_Screen; the
            // buttons sheet keeps its state.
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
        // Must come first, because findViewById and the fragment load into fragment_layout below
        // need this layout inflated.
        setContentView(R.layout.pdfviewer_activities_layout);

        // Disable the ability to take screenshots
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        getSupportActionBar().setTitle("Question");
        getSupportActionBar().setSubtitle("FMAT 2020 Paper 3");

        // Has the \< action bar in the tool bar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Assigned before any menu item can expand it.
        bottomSheetButtonsBehavior = BottomSheetBehavior.from(findViewById(R.id.bottomSheetButtons));

        // Change the Action bar colour
        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#456a93"));
        getSupportActionBar().setBackgroundDrawable(colorDrawable);

        // Load the open pdf fragment as the first page the user sees
        replaceWithPaperFragment();
        // Checks the paper button, since onAnswersPage is still false.
        highlightButton();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu bar layout
        getMenuInflater().inflate(R.menu.menu_bar_for_pdf_pages_viewer_p2_and_p3, menu);
        return true;
    }
}
