/*
 * Shows the 2025 paper 1 PDF, or its answers PDF, in R.id.fragment_layout, with onAnswersPage and
 * highlightButton keeping the toggle buttons in step. It adds a second bottom sheet with a
 * ViewPager2 and TabLayout. Its four pages each get a list of answer letters for one range of
 * questions. The corrections sheet and the buttons sheet are kept opposite: the Corrections menu
 * item, openMcqAnswer, the close button and the slide callback each show one sheet and hide the
 * other. Fullscreen mode is a flag that the back button clears first.
 */
package com.talnotec.fmat;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.ArrayList;

// This Activity Displays FMAT 2025 Paper I PDF files and Answers PDF files.
public class pdf_Viewer_FMAT_2025_paper_1 extends AppCompatActivity implements PaperFragment.BottomSheetListener {
    /**
     * Controls the corrections sheet. onCreate sets it hidden with a peek height of 0.
     */
    private BottomSheetBehavior<LinearLayout> bottomSheetBehavior;

    // This Method Is Sets Highlights The Button
    public void highlightButton() {
        // Looked up on every call. highlightButton only reads onAnswersPage, so callers set the
        // flag first.
        toggleGroup = findViewById(R.id.toggleGroup);
        if (onAnswersPage)
            toggleGroup.check(R.id.answerBtn);
        else {
            toggleGroup.check(R.id.paperBtn);
        }
    }

    /**
     * Controls the buttons sheet, which is kept expanded whenever the corrections sheet is not
     * shown.
     */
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
            case R.id.Corrections:
                // Hidden and collapsed both count as closed, because a peek height of 0 makes a
                // collapsed sheet invisible. Any other state, such as expanded, dragging or
                // settling, closes the corrections sheet and brings the buttons back.
                if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_HIDDEN || bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    bottomSheetButtonsBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                } else {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                    bottomSheetButtonsBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
                highlightButton();
                return true;
            //  This Swaps The Paper Fragment With The Answer Fragment And Vice Versa.
            case R.id.SwapQ_and_A:
                // A toggle: from the paper it loads the answers, otherwise it reloads the paper.
                // The flag changes before highlightButton reads it.
                if (!onAnswersPage) {
                    ArrayList colorRanges = PdfHelper.createList("");
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    // The same fragment manager is passed twice to resolveHost, and the answer PDF
                    // goes into R.id.fragment_layout.
                    AnswerPdfLoader.load("answers/answers_fmat/answers_fmat_paper_1/fmat_answer_one_2025.pdf", colorRanges, "Exp>Vbk.8A#9Ty}2", PdfHelper.resolveHost(fragmentManager, fragmentManager), R.id.fragment_layout);
                    onAnswersPage = true;
                } else {
                    replaceWithPaperFragment();
                    onAnswersPage = false;
                }
                highlightButton();
                return true;
            case R.id.Enter_Full_Screen:
                // Make The Pdf Viewer Fullscreen By HIding The Actionbar And Status Bar
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getSupportActionBar().hide();
                // Check If The Bottom Sheet Is Hidden Or Collapsed
                if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_HIDDEN || bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                    bottomSheetButtonsBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
                // onBackPressed reads this flag to undo fullscreen before allowing the normal back
                // action.
                isFullscreenMode = true;
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    @Override
    public void openMcqAnswer() {
        // Called by PaperFragment through the listener. It swaps the buttons sheet for the
        // corrections sheet without changing which PDF is shown.
        highlightButton();
        bottomSheetButtonsBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    private boolean isFullscreenMode = false;

    /**
     * This Method Opens The Answer Fragment
     */
    @Override
    public void openAnswerFragment() {
        // The guard skips reloading when the answers are already shown.
        if (!onAnswersPage) {
            ArrayList colorRanges = PdfHelper.createList("");
            FragmentManager fragmentManager = getSupportFragmentManager();
            AnswerPdfLoader.load("answers/answers_fmat/answers_fmat_paper_1/fmat_answer_one_2025.pdf", colorRanges, "Exp>Vbk.8A#9Ty}2", PdfHelper.resolveHost(fragmentManager, fragmentManager), R.id.fragment_layout);
            onAnswersPage = true;
        }
    }

    /**
     * This Method Opens The Paper Fragment
     */
    @Override
    public void openPaperFragment() {
        // It only reloads the paper when the answers are currently shown.
        if (onAnswersPage) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            PaperPdfLoader.load("fmat_paper_one_2025.pdf", "d$*tk94Oxc}ZPy77ul", PdfHelper.resolveHost(fragmentManager, fragmentManager), R.id.fragment_layout);
            onAnswersPage = false;
        }
    }

    /**
     * This Method Is Run When The Activity Starts
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This layout must contain the corrections sheet, tab views, close button and buttons
        // sheet that are looked up below, or the later calls fail.
        setContentView(R.layout.pdfviewer_activities_layout_p1);

        getSupportActionBar().setTitle("Question");
        getSupportActionBar().setSubtitle("FMAT 2025 Paper 1");

        // Show The Back Button In The Action Bar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Applying The Action Bar Color
        ColorDrawable newColor = new ColorDrawable(Color.parseColor("#456a93"));
        getSupportActionBar().setBackgroundDrawable(newColor);

        // The paper loads before the sheets are set up, and onAnswersPage starts false to match
        // it.
        replaceWithPaperFragment();

        // Set up ViewPager2
        ViewPager2 viewPager = findViewById(R.id.bottomSheetViewPager);
        TabLayout tabLayout = findViewById(R.id.bottomSheetTabLayout);
        // The adapter provides four pages, and the mediator attached below labels them.
        viewPager.setAdapter(new BottomSheetViewPagerClass(this));

        LinearLayout bottomSheet = findViewById(R.id.bottomSheet);
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);

        // Set initial state as hidden (BottomSheet is initially hidden)
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        // With a peek height of 0, the collapsed state shows nothing, which is why several checks
        // treat collapsed the same as hidden.
        bottomSheetBehavior.setPeekHeight(0); // Ensure it's not visible when collapsed


        LinearLayout bottomSheetButton = findViewById(R.id.bottomSheetButtons);
        bottomSheetButtonsBehavior = BottomSheetBehavior.from(bottomSheetButton);

        LinearLayout closeButton = findViewById(R.id.buttonClose);

        // Closing the corrections sheet hands the screen back to the buttons sheet.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheetButtonsBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            }
        });


        // Attach ViewPager2 to TabLayout
        TabLayoutMediator tabLayoutMediator = new TabLayoutMediator(tabLayout, viewPager, pdf_Viewer_FMAT_2025_paper_1::configureTab);
        // attach() creates one tab per adapter page and calls configureTab for each position.
        tabLayoutMediator.attach();


        // Set Up BottomSheetCallback to handle sliding
        bottomSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                // An offset of exactly 0.0 is the collapsed position; any other offset is ignored.
                if (slideOffset == 0.0f) {
                    // When slideOffset becomes 0, the bottom sheet is collapsed
                    bottomSheetButtonsBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }

            // Only slide offsets are acted on; state changes are ignored.
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
            }
        });


        highlightButton();

    }

    /**
     * Loads the paper without touching onAnswersPage; callers keep the flag right.
     */
    public void replaceWithPaperFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        PaperPdfLoader.load("fmat_paper_one_2025.pdf", "d$*tk94Oxc}ZPy77ul", PdfHelper.resolveHost(fragmentManager, fragmentManager), R.id.fragment_layout);
    }



    /**
     * Maps a tab position to a question range. The ranges are 16 questions each, then 2, which
     * matches the letter counts given in createFragment. For example, position 2 gives "33 - 48".
     * Any other position returns early and leaves the tab text unset.
     */
    private static void setTabTitle(TabLayout.Tab tab, int position) {
        String tabTitle = "";
        switch (position) {
            case 0:
                tabTitle = "1 - 16";
                break;
            case 1:
                tabTitle = "17 - 32";
                break;
            case 2:
                tabTitle = "33 - 48";
                break;
            case 3:
                tabTitle = "49 - 50";
                break;
            default:
                return;
        }
        tab.setText(tabTitle);
    }

    /**
     * false means the paper is shown; the swap and open methods read it and flip it after loading.
     */
    private boolean onAnswersPage = false;

    /**
     * This Method Is For The Fullscreen
     */
    @Override
    public void onBackPressed() {
        // The first back press restores the window and action bar; only a later press runs the
        // default back action.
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
     * This Method Is For Tabs
     */
    public static void configureTab(@NonNull TabLayout.Tab tab, int position) {
        setTabTitle(tab, position);
    }

    /**
     * Represent Corrections Details
     */
    public static class BottomSheetViewPagerClass extends FragmentStateAdapter {

        public BottomSheetViewPagerClass(@NonNull FragmentActivity fragmentActivity) {
            super(fragmentActivity);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            // An unexpected position falls through to the first page. getItemCount keeps positions
            // in 0 to 3.
            switch (position) {
                case 1:
                    return BottomSheetFragment2.newInstance("B", "C", "A", "B", "B", "C", "D", "A", "A", "A", "B", "D", "C", "D", "B", "D");
                case 2:
                    return BottomSheetFragment3.newInstance("C", "D", "C", "D", "B", "C", "C", "D", "D", "A", "C", "B", "A", "B", "A", "A");
                case 3:
                    return BottomSheetFragment4.newInstance("B", "B");
                case 0:
                default:
                    return BottomSheetFragment1.newInstance("A", "C", "C", "A", "A", "D", "A", "C", "B", "D", "C", "D", "A", "A", "B", "D");
            }
        }


        @Override
        public int getItemCount() {
            // Must stay equal to the number of pages built in createFragment and the number of
            // titles in setTabTitle.
            return 4; // Number of tabs
        }


    }

    /**
     * Inflates The menu_bar_for_pdf_pages_viewer.xml
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the custom menu layout
        getMenuInflater().inflate(R.menu.menu_bar_for_pdf_pages_viewer, menu);
        // Returning true makes the inflated menu show.
        return true;
    }

}
