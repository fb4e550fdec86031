/*
 * Shows exam paper 2 or its answer PDF in a single fragment container, and switches between them
 * through the options menu or PaperFragment callbacks. onAnswersPage records which document is
 * showing. Each switch sets it after loading, and highlightButton reads it to select the matching
 * toggle button. isFullscreenMode pairs the fullscreen menu action with onBackPressed, so leaving
 * fullscreen takes one back press before the screen can close. The window is marked FLAG_SECURE so
 * the platform blocks screenshots of it.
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

public class pdf_Viewer_FMAT_2014_paper_2 extends AppCompatActivity implements PaperFragment.BottomSheetListener{

    private MaterialButtonToggleGroup toggleGroup;

    private BottomSheetBehavior<LinearLayout> bottomSheetButtonsBehavior;

    private boolean isFullscreenMode = false;
    private boolean onAnswersPage = false;


    /**
     * Looks the toggle group up again on every call, then checks answerBtn if onAnswersPage is
     * true and paperBtn otherwise. Callers must update the flag before calling this.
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
        // Handled ids return true to consume the click; any other id goes to the superclass.
        switch (item.getItemId())
        {
            case android.R.id.home:
                finish();
                return true;

            // Toggles documents. From the paper it loads the answers and sets the flag; otherwise
            // it reloads the paper and clears the flag. The highlight is refreshed after either
            // branch.
            case R.id.SwapQ_and_A:

                if(!onAnswersPage)
                {
                    // The list, fixed string and fragment-manager value are passed with the answer
                    // path and the fragment_layout id. openAnswerFragment repeats the same
                    // arguments, so both must change together.
                    ArrayList data = a5.b_2.j("");
                    FragmentManager fragmentManager = getSupportFragmentManager();

                    t0_2.h("answers/answers_fmat/answers_fmat_paper_2/fmat_answer_two_2014.pdf",
                            data, "mA*$j'`u@DT6SWY3", a5.b_2.c(fragmentManager, fragmentManager), R.id.fragment_layout);

                    onAnswersPage = true;
                }
                else
                {
                    replaceWithPaperFragment();

                    onAnswersPage = false;
                }

                highlightButton();

                return true;

            // Hides the status bar and action bar and expands the buttons sheet. isFullscreenMode
            // tells onBackPressed to undo this.
            case R.id.Enter_Full_Screen:

                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getSupportActionBar().hide();
                bottomSheetButtonsBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);

                isFullscreenMode = true;

                return true;

            // ACTION_SENDTO with a bare mailto: URI limits handlers to mail apps, while the
            // recipient and subject go in extras. Exceptions are only printed, and the click still
            // counts as handled.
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
     * PaperFragment callback. It does nothing if the answers already show, and it does not refresh
     * the highlight.
     */
    @Override
    public void openAnswerFragment()
    {
        if(!onAnswersPage)
        {
            ArrayList data = a5.b_2.j("");
            FragmentManager fragmentManager = getSupportFragmentManager();

            t0_2.h("answers/answers_fmat/answers_fmat_paper_2/fmat_answer_two_2014.pdf",
                    data, "mA*$j'`u@DT6SWY3", a5.b_2.c(fragmentManager, fragmentManager), R.id.fragment_layout);

            onAnswersPage = true;
        }
    }

    /**
     * Reloads the paper only while the answers are showing, then clears the flag.
     */
    @Override
    public void openPaperFragment()
    {
        if(onAnswersPage)
        {
            FragmentManager fragmentManager = getSupportFragmentManager();

            u0.j("fmat_paper_two_2014.pdf",
                    "d4ZD-}WAn3et@y7b", a5.b_2.c(fragmentManager, fragmentManager), R.id.fragment_layout);

            onAnswersPage = false;
        }
    }

    @Override
    public void openMcqAnswer()
    {
        // Left empty for PDF Fragment
    }

    /**
     * Loads the paper into fragment_layout without changing onAnswersPage. Callers set the flag,
     * and onCreate relies on its false default.
     */
    public void replaceWithPaperFragment()
    {
        FragmentManager fragmentManager = getSupportFragmentManager();

        u0.j("fmat_paper_two_2014.pdf",
                "d4ZD-}WAn3et@y7b", a5.b_2.c(fragmentManager, fragmentManager), R.id.fragment_layout);
    }

    @Override
    public void onBackPressed()
    {
        // In fullscreen, back re-expands the buttons sheet, clears the fullscreen flag and shows
        // the action bar, and the screen stays open. Only a later press reaches the default back
        // behaviour.
        if(isFullscreenMode)
        {
            bottomSheetButtonsBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);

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

        // FLAG_SECURE makes the platform keep this window out of screenshots and non-secure
        // displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);

        getSupportActionBar().setTitle("Question");
        getSupportActionBar().setSubtitle("FMAT 2014 Paper 2");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Must be assigned before any menu click or back press, since both call setState on it.
        bottomSheetButtonsBehavior = BottomSheetBehavior.from(findViewById(R.id.bottomSheetButtons));

        // Set action bar color
        ColorDrawable actionBarColor = new ColorDrawable(Color.parseColor("#456a93"));
        getSupportActionBar().setBackgroundDrawable(actionBarColor);

        // Loads the paper and then highlights; onAnswersPage is still false, so paperBtn starts
        // checked.
        replaceWithPaperFragment();
        highlightButton();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        // This menu resource is shared with the paper 3 viewer. candidate_folder is hidden when
        // present, and the null check tolerates a menu without it.
        menuInflater.inflate(R.menu.menu_bar_for_pdf_pages_viewer_p2_and_p3, menu);

        MenuItem item = menu.findItem(R.id.candidate_folder);

        if (item != null)
        {
            item.setVisible(false);
        }
        return true;
    }
}
