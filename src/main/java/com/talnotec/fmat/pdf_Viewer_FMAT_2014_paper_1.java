/*
 * Shows exam paper 1 or its answer PDF in one fragment container, plus a second bottom sheet
 * holding a tabbed pager of multiple-choice answer letters. The two BottomSheetBehavior fields are
 * kept in opposite states: opening the answers sheet hides the buttons sheet, and closing it or
 * dragging it down expands the buttons again. onAnswersPage records which PDF is showing and
 * drives the toggle highlight, and isFullscreenMode lets the first back press leave fullscreen.
 * onCreate must assign both behaviors before any menu action or callback uses them.
 */
package com.talnotec.fmat;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.t0_2;
import androidx.fragment.app.u0;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.tabs.TabLayout;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class pdf_Viewer_FMAT_2014_paper_1 extends AppCompatActivity  implements PaperFragment.BottomSheetListener{

    /**
     * Sheet holding the answer-letter pager. It starts hidden with a peek height of 0.
     */
    private BottomSheetBehavior<LinearLayout> bottomSheetBehavior;
    /**
     * Sheet holding the paper/answer toggle buttons. It is expanded whenever the answers sheet
     * closes.
     */
    private BottomSheetBehavior<LinearLayout> bottomSheetButtonsBehavior;

    private MaterialButtonToggleGroup toggleGroup;

    private boolean isFullscreenMode = false;
    private boolean onAnswersPage = false;

    /**
     * Looks up the toggle group on every call and checks answerBtn or paperBtn according to
     * onAnswersPage. The flag must already be updated when this runs.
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
        switch (item.getItemId())
        {
            case android.R.id.home:

                finish();

                return true;

            // Swaps documents. Loading answers sets the flag and reloading the paper clears it;
            // the highlight is refreshed afterwards in both branches.
            case R.id.SwapQ_and_A:

                if(!onAnswersPage)
                {

                    // Passes the list, the fixed string and the fragment-manager value with the
                    // answer path and the fragment_layout id. openAnswerFragment repeats these
                    // arguments, so edits must match.
                    ArrayList data = a5.b_2.j("");
                    FragmentManager fragmentManager = getSupportFragmentManager();

                    t0_2.h("answers/answers_fmat/answers_fmat_paper_1/fmat_answer_one_2014.pdf",
                            data, "G^]vymsC=3X<9@qK", a5.b_2.c(fragmentManager, fragmentManager), R.id.fragment_layout);

                    onAnswersPage = true;
                }
                else
                {
                    replaceWithPaperFragment();

                    onAnswersPage = false;
                }

                highlightButton();

                return true;

            // Collapsed and hidden both count as closed, because with a peek height of 0 a
            // collapsed sheet shows nothing. Closed opens the answers and hides the buttons;
            // expanded, dragging or settling closes the answers and restores the buttons.
            case R.id.Corrections:

                BottomSheetBehavior sheetBehavior = bottomSheetBehavior;

                if(sheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED || sheetBehavior.getState() == BottomSheetBehavior.STATE_HIDDEN)
                {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    bottomSheetButtonsBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);

                } else
                {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                    bottomSheetButtonsBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }

                highlightButton();

                return true;

            // Expands the buttons sheet only when the answers sheet is closed, so the two sheets
            // are never both expanded in fullscreen.
            case R.id.Enter_Full_Screen:

                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getSupportActionBar().hide();

                if(bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED || bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_HIDDEN)
                {
                    bottomSheetButtonsBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }

                isFullscreenMode = true;

                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Callback from PaperFragment. It is skipped when the answers already show, so repeated taps
     * don't reload the PDF, and it does not refresh the highlight.
     */
    @Override
    public void openAnswerFragment()
    {
        if(!onAnswersPage)
        {
            ArrayList data = a5.b_2.j("");
            FragmentManager fragmentManager = getSupportFragmentManager();

            t0_2.h("answers/answers_fmat/answers_fmat_paper_1/fmat_answer_one_2014.pdf",
                    data, "G^]vymsC=3X<9@qK", a5.b_2.c(fragmentManager, fragmentManager), R.id.fragment_layout);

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

            u0.j("fmat_paper_one_2014.pdf",
                    "Yb@%2TNxw`SZCK?q", a5.b_2.c(fragmentManager, fragmentManager), R.id.fragment_layout);

            onAnswersPage = false;
        }
    }

    /**
     * Opens the answer-letter sheet from the fragment. It sets the same pair of states as the
     * closed branch of the Corrections menu: buttons hidden, answers expanded.
     */
    @Override
    public void openMcqAnswer()
    {
        highlightButton();

        bottomSheetButtonsBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    /**
     * Loads the paper PDF into fragment_layout and leaves onAnswersPage to the caller; onCreate
     * relies on its false default.
     */
    public void replaceWithPaperFragment()
    {
        FragmentManager fragmentManager = getSupportFragmentManager();

        u0.j("fmat_paper_one_2014.pdf",
                "Yb@%2TNxw`SZCK?q", a5.b_2.c(fragmentManager, fragmentManager), R.id.fragment_layout);
    }

    /**
     * Supplies the four pages of the answer-letter pager. Each page is built from fixed letters,
     * one per question in order, so the counts must match the tab titles set in onCreate.
     */
    public static class BottomSheetViewPagerClass extends FragmentStateAdapter
    {

        public BottomSheetViewPagerClass(FragmentActivity fragmentActivity)
        {
            super(fragmentActivity);
        }

        @Override
        public Fragment createFragment(int position)
        {
            // Pages 0, 1 and 2 each get 16 letters, for questions 1–16, 17–32 and 33–48. Page 3
            // gets 2 letters for questions 49–50, making 50 in all. Any other position falls back
            // to the first page.
            switch (position)
            {
                case 0:
                    return BottomSheetFragment1.newInstance("C", "B", "C", "B", "B", "D", "C", "A",
                            "C", "D", "B", "C", "C", "B", "A", "A");

                case 1:
                    return BottomSheetFragment2.newInstance("A", "C", "A", "B", "A", "A", "B", "C",
                            "B", "B", "A", "C", "D", "C", "C", "D");

                case 2:
                    return BottomSheetFragment3.newInstance("B", "B", "B", "A", "B", "C", "D", "C",
                            "A", "A", "D", "B", "A", "C", "D", "D");

                case 3:
                    return BottomSheetFragment4.newInstance("A", "B");

                default:
                    return BottomSheetFragment1.newInstance("C", "B", "C", "B", "B", "D", "C", "A",
                            "C", "D", "B", "C", "C", "B", "A", "A");
            }
        }

        /**
         * Must match the four cases above and the four tab titles. For example, returning 5 would
         * show page one's letters again at position 4 under a tab with no text.
         */
        @Override
        public int getItemCount()
        {
            return 4;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.pdfviewer_activities_layout_p1);

        // FLAG_SECURE makes the platform block screenshots and display of this window on
        // non-secure outputs.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        getSupportActionBar().setTitle("Question");
        getSupportActionBar().setSubtitle("FMAT 2014 Paper 1");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Set action bar color
        ColorDrawable actionBarColor = new ColorDrawable(Color.parseColor("#456a93"));
        getSupportActionBar().setBackgroundDrawable(actionBarColor);

        // Loads the paper before the pager is set up; onAnswersPage is false by default, so no
        // flag update is needed.
        replaceWithPaperFragment();

        // Initialize the answers bottom sheet pager and tabs
        ViewPager2 bottomSheetPager = findViewById(R.id.bottomSheetViewPager);
        TabLayout bottomSheetTabLayout = findViewById(R.id.bottomSheetTabLayout);

        // The adapter must be set before the TabLayoutMediator below is attached.
        bottomSheetPager.setAdapter(new BottomSheetViewPagerClass(this));

        // Hidden state plus a peek height of 0 means collapsing the sheet leaves nothing on
        // screen, which is why collapsed and hidden are treated alike elsewhere.
        bottomSheetBehavior = BottomSheetBehavior.from(findViewById(R.id.bottomSheet));
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        bottomSheetBehavior.setPeekHeight(0);
        bottomSheetButtonsBehavior = BottomSheetBehavior.from(findViewById(R.id.bottomSheetButtons));

        // The close button does the reverse of opening the answers: buttons expanded, answers
        // hidden.
        LinearLayout closeButton = findViewById(R.id.buttonClose);
        closeButton.setOnClickListener(view ->
        {
            bottomSheetButtonsBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        });

        // Titles each tab with the question range of its page. Positions outside 0–3 return early
        // and keep no text. attach() links the tabs to the pager's pages.
        new com.google.android.material.tabs.TabLayoutMediator(bottomSheetTabLayout, bottomSheetPager, (tab, position) ->
        {
            String titleForTab;

            switch(position)
            {
                case 0:
                    titleForTab = "1 - 16";
                    break;

                case 1:
                    titleForTab = "17 - 32";
                    break;

                case 2:
                    titleForTab = "33 - 48";
                    break;

                case 3:
                    titleForTab = "49 - 50";
                    break;

                default:
                    return;
            }

            tab.setText(titleForTab);

        }).attach();

        // BottomSheetBehavior.BottomSheetCallback.onSlide has a parameter
        //      (float (slideOffset)), The slideOffset parameter is a value that ranges from -1 to 1,
        //      where 0 corresponds to the fully collapsed state and 1 corresponds to the fully expanded state.
        //      When the bottom sheet is being slid up or down, the slideOffset will change accordingly to represent
        //      the current position of the bottom sheet relative to its two extremes.
        bottomSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback()
        {
            @Override
            public void onSlide(View sheet, float slideOffset)
            {
                // Exactly 0 is the collapsed position. With a peek height of 0 the sheet is then
                // off screen, so the buttons sheet is brought back, as the close button does.
                if(slideOffset == 0)
                {
                    bottomSheetButtonsBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }

            @Override
            public void onStateChanged(View bottomSheet, int newState) {}
        });

        // Runs last, with onAnswersPage still false, so paperBtn starts checked.
        highlightButton();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater menuInflater = getMenuInflater();
        // Uses a different menu resource from the paper 2 and paper 3 viewers, and hides no items.
        menuInflater.inflate(R.menu.menu_bar_for_pdf_pages_viewer, menu);

        return true;
    }

    @Override
    public void onBackPressed()
    {
        // While in fullscreen, back only clears the fullscreen flag and shows the action bar; both
        // sheets keep their states. Otherwise it defers to the default back behaviour.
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
}
