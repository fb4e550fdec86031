/*
 * Shows either an exam paper PDF or its answer PDF in one fragment container, and switches between
 * them from the options menu or from PaperFragment callbacks. The onAnswersPage flag is the only
 * record of which document is showing. Each switch sets it after the fragment call, and
 * highlightButton reads it to check the matching toggle button. isFullscreenMode links the menu's
 * fullscreen action to onBackPressed, so the first back press after entering fullscreen restores
 * the window instead of leaving the screen. onCreate loads the paper before highlighting, so the
 * toggle starts on the paper button.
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

import androidx.fragment.app.t0_2;
import androidx.fragment.app.u0;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.button.MaterialButtonToggleGroup;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class pdf_Viewer_FMAT_2013_paper_3 extends AppCompatActivity implements PaperFragment.BottomSheetListener{

    private MaterialButtonToggleGroup toggleGroup;

    private BottomSheetBehavior<LinearLayout> bottomSheetButtonsBehavior;

    private boolean isFullscreenMode = false;
    private boolean onAnswersPage = false;


    /**
     * Looks up the toggle group again on every call, then checks answerBtn when onAnswersPage is
     * true and paperBtn otherwise. Callers must update the flag before calling this, or the old
     * button stays selected.
     */
    public void highlightButton()
    {
        toggleGroup = findViewById(R.id.toggleGroup);

        int defaultBtnID;

        if(onAnswersPage)
        {
            defaultBtnID = R.id.answerBtn;
        }
        else
        {
            defaultBtnID = R.id.paperBtn;
        }

        toggleGroup.check(defaultBtnID);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Each handled id returns true to consume the click; any other id goes to the superclass.
        switch (item.getItemId())
        {
            case android.R.id.home:
                finish();
                return true;
            // Toggles between the two documents. From the paper it loads the answer PDF and sets
            // the flag; from the answers it reloads the paper and clears the flag. Both branches
            // then refresh the highlight.
            case R.id.SwapQ_and_A:

                if(!onAnswersPage)
                {
                    // The list, the fixed string and the fragment-manager value are passed along
                    // with the answer path and the fragment_layout container id.
                    // openAnswerFragment repeats these exact arguments, so a change here must be
                    // mirrored there.
                    ArrayList data = a5.b_2.j("");
                    FragmentManager fragmentManager = getSupportFragmentManager();

                    t0_2.h("answers/answers_fmat/answers_fmat_paper_3/fmat_answer_three_2013.pdf",
                            data, "Jy_7KF[SnDXG8g<b", a5.b_2.c(fragmentManager, fragmentManager), R.id.fragment_layout);

                    onAnswersPage = true;
                }
                else
                {
                    replaceWithPaperFragment();

                    onAnswersPage = false;
                }

                highlightButton();

                return true;

            // Hides the status bar and the action bar, and expands the buttons sheet so its
            // controls stay reachable. The flag lets onBackPressed undo the first two steps; the
            // sheet state is left as it is.
            case R.id.Enter_Full_Screen:

                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getSupportActionBar().hide();
                bottomSheetButtonsBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);

                isFullscreenMode = true;

                return true;

            // The bare mailto: URI with ACTION_SENDTO limits handlers to mail apps, while the
            // recipient and subject travel as extras. An exception is only printed, and the click
            // is still reported as handled.
            case R.id.report_errors:

                try {
                    Intent i = new Intent(Intent.ACTION_SENDTO);
                    i.setData(Uri.parse("mailto:"));

                    String [] emailRecipients = new String[]{"errors@app-feedback.example"};

                    i.putExtra(Intent.EXTRA_EMAIL, emailRecipients);
                    i.putExtra(Intent.EXTRA_SUBJECT, "FMAT App - Errors Found");

                    startActivity(Intent.createChooser(i, "Send Email"));

                } catch (Exception e) {
                    e.printStackTrace();
                }

                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * PaperFragment callback. It does nothing if the answers are already showing, so repeated taps
     * don't reload the same PDF. Unlike the menu swap, it does not refresh the highlight.
     */
    @Override
    public void openAnswerFragment()
    {
        if(!onAnswersPage)
        {
            ArrayList data = a5.b_2.j("");
            FragmentManager fragmentManager = getSupportFragmentManager();

            t0_2.h("answers/answers_fmat/answers_fmat_paper_3/fmat_answer_three_2013.pdf",
                    data, "Jy_7KF[SnDXG8g<b", a5.b_2.c(fragmentManager, fragmentManager), R.id.fragment_layout);

            onAnswersPage = true;
        }
    }

    /**
     * Mirror of openAnswerFragment: it reloads the paper only while the answers are showing, then
     * clears the flag.
     */
    @Override
    public void openPaperFragment()
    {
        if(onAnswersPage)
        {
            FragmentManager fragmentManager = getSupportFragmentManager();

            u0.j("fmat_paper_three_2013.pdf",
                    "b+~>4{(:Bme;E`6Z", a5.b_2.c(fragmentManager, fragmentManager), R.id.fragment_layout);

            onAnswersPage = false;
        }
    }

    @Override
    public void openMcqAnswer()
    {
        // Left blank for Paper 3
    }

    /**
     * Loads the paper PDF into fragment_layout without touching onAnswersPage. Callers set the
     * flag themselves, and onCreate relies on its false default.
     */
    public void replaceWithPaperFragment()
    {
        FragmentManager fragmentManager = getSupportFragmentManager();

        u0.j("fmat_paper_three_2013.pdf",
                "b+~>4{(:Bme;E`6Z", a5.b_2.c(fragmentManager, fragmentManager), R.id.fragment_layout);
    }

    @Override
    public void onBackPressed() {
        // While in fullscreen, back only clears the fullscreen flag and shows the action bar
        // again. Otherwise it defers to the default back behaviour.
        if(isFullscreenMode)
        {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getSupportActionBar().show();
            isFullscreenMode = false;
        }
        else
        {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pdfviewer_activities_layout);

        getSupportActionBar().setTitle("Question");
        getSupportActionBar().setSubtitle("FMAT 2013 Paper 3");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Must be assigned here, because the Enter_Full_Screen menu case calls setState on it.
        bottomSheetButtonsBehavior = BottomSheetBehavior.from(findViewById(R.id.bottomSheetButtons));

        // Set action bar color
        ColorDrawable actionBarColor = new ColorDrawable(Color.parseColor("#456a93"));
        getSupportActionBar().setBackgroundDrawable(actionBarColor);

        // Paper first, then highlight: onAnswersPage is still false, so paperBtn is checked.
        replaceWithPaperFragment();
        highlightButton();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        // This menu resource is shared with the paper 2 viewer. The candidate_folder item is
        // hidden if present, and the null check keeps a menu without that item from failing.
        menuInflater.inflate(R.menu.menu_bar_for_pdf_pages_viewer_p2_and_p3, menu);

        MenuItem item = menu.findItem(R.id.candidate_folder);

        if (item != null)
        {
            item.setVisible(false);
        }

        return true;
    }
}
