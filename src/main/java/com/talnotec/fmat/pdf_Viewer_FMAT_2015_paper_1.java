package com.talnotec.fmat;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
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
import com.google.android.material.tabs.TabLayoutMediator;

import a5.b_2;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

/**
 * Besides the two PDFs, this viewer has an answer sheet with four tabs. It alternates with the
 * buttons sheet: when one is expanded, the other is hidden.
 */
public class pdf_Viewer_FMAT_2015_paper_1 extends AppCompatActivity implements PaperFragment.BottomSheetListener {
    private boolean isFullscreenMode = false;

    /**
     * The answer sheet. It is hidden at start and opened by Corrections or openMcqAnswer.
     */
    private BottomSheetBehavior<LinearLayout> bottomSheetBehavior;
    private BottomSheetBehavior<LinearLayout> bottomSheetButtonsBehavior;

    /**
     * True while the answers PDF is in fragment_layout. Every swap must update it, because
     * highlightButton and the open methods read it.
     */
    private boolean onAnswersPage = false;

    private MaterialButtonToggleGroup toggleGroup;



    /**
     * Call this after onAnswersPage changes. The toggle group is looked up again on each call.
     */
    public void highlightButton(){
        toggleGroup = findViewById(R.id.toggleGroup);
        if (onAnswersPage) {
            toggleGroup.check(R.id.answerBtn); // Answers should be highlighted
        } else {
            toggleGroup.check(R.id.paperBtn); // Paper should be highlighted
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // No field is restored from savedInstanceState, so after recreation the paper is shown,
        // the flag is false and the answer sheet is hidden.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pdfviewer_activities_layout_p1);

        // Disable screenshots and screen recordings
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);

        // Set the action bar texts
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle("Question");
        getSupportActionBar().setSubtitle("FMAT 2015 Paper 1");

        // Enable the back button
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Change the action bar's color
        ColorDrawable colorDrawable
                = new ColorDrawable(Color.parseColor("#456a93"));
        getSupportActionBar().setBackgroundDrawable(colorDrawable);

        // Show the question paper in the fragment container
        replaceWithPaperFragment();

        // Initialize the ViewPager2 for the Bottom Sheet
        ViewPager2 sheetBottomViewPager = findViewById(R.id.bottomSheetViewPager);
        TabLayout sheetBottomTabLayout = findViewById(R.id.bottomSheetTabLayout);
        BottomSheetViewPagerClass bottomSheetViewPagerClass = new BottomSheetViewPagerClass(this);
        sheetBottomViewPager.setAdapter(bottomSheetViewPagerClass);

        // The bottom sheet holding the answer tabs
        LinearLayout linearLayout = findViewById(R.id.bottomSheet);
        // Hidden at start so that only the buttons sheet shows until answers are asked for.
        bottomSheetBehavior = BottomSheetBehavior.from(linearLayout);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        bottomSheetBehavior.setPeekHeight(0);

        // Set up for the Bottom Sheet Dialogs
        LinearLayout linearLayoutButtons = findViewById(R.id.bottomSheetButtons);
        // Assigned before the close listener and slide callback below, which both use it.
        bottomSheetButtonsBehavior = BottomSheetBehavior.from(linearLayoutButtons);

        // Find the button and set OnClickListener
        LinearLayout buttonClose = findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close swaps the sheets back: buttons expanded, answers hidden.
                bottomSheetButtonsBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            }
        });


        // Attach ViewPager2 to TabLayout
        new TabLayoutMediator(sheetBottomTabLayout, sheetBottomViewPager,
                ( tab, position) -> {
                    // Set the tab titles here
                    configureTab(tab, position);
                }).attach();

        // Set a callback to handle changes in BottomSheet state
        bottomSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            // State changes are ignored. Bringing the buttons back is driven from onSlide.
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
            }

            // Exact float compare: the buttons sheet is expanded only when the offset equals 0,
            // not while the sheet slides past it.
            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
                // Check if the BottomSheet is fully down
                if (slideOffset == 0) {
                    // BottomSheet is down, show buttons
                    bottomSheetButtonsBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }
        });

        // Highlight the correct button
        highlightButton();
    }


    /**
     * Called from the TabLayoutMediator's lambda in onCreate, once per tab.
     */
    public static void configureTab(TabLayout.Tab tab, int position) {
        // Set the tab titles here
        setTabTitle(tab, position);
    }

    /**
     * Titles give the question range of each tab: 16 + 16 + 16 + 2 = 50, matching the answers
     * passed in createFragment. Positions outside 0..3 return early and leave the tab untitled, so
     * keep this in step with getItemCount.
     */
    private static void setTabTitle(TabLayout.Tab tab, int position) {
        String title = "";
        if (position == 0) {
            title = "1 - 16";
        } else if (position == 1) {
            title = "17 - 32";
        }else if (position == 2) {
            title = "33 - 48";
        }else if (position == 3) {
            title = "49 - 50";
        } else {
            return;
        }
        tab.setText(title);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_bar_for_pdf_pages_viewer, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;

            case R.id.Enter_Full_Screen:
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getSupportActionBar().hide();

                // The buttons sheet is brought back only if the answer sheet is not open, so both
                // are never expanded together.
                if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_HIDDEN
                        || bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                    bottomSheetButtonsBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }

                isFullscreenMode = true; // Set a flag indicating that we are in fullscreen mode
                return true;

            case R.id.SwapQ_and_A:
                if(!onAnswersPage){
                    ArrayList arrayListOfPdfName = b_2.j("");
                    // Path to the answers PDF
                    String pdfPath = "answers/answers_fmat/answers_fmat_paper_1/fmat_answer_one_2015.pdf";
                    // Password of the PDF
                    String pdfPassword = "ypg8r24#sMa:-3@N";

                    FragmentManager supportFragmentManager = getSupportFragmentManager();
                    // Call the method to replace the fragment
                    t0_2.h(pdfPath, arrayListOfPdfName, pdfPassword, b_2.c(supportFragmentManager, supportFragmentManager),
                            R.id.fragment_layout);

                    // The answers are now shown
                    onAnswersPage = true;
                }else{
                    replaceWithPaperFragment();
                    onAnswersPage = false;
                }

                highlightButton();
                return true;

            case R.id.Corrections:
                // Toggles the answer sheet. Anything but hidden or collapsed counts as open, so it
                // is closed and the buttons return. Otherwise the answers open and the buttons
                // hide.
                if(bottomSheetBehavior.getState() != BottomSheetBehavior.STATE_HIDDEN
                        && bottomSheetBehavior.getState() != BottomSheetBehavior.STATE_COLLAPSED){
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                    bottomSheetButtonsBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }else{
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    bottomSheetButtonsBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                }

                // onAnswersPage is unchanged here, so this only reasserts the toggle state.
                highlightButton();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void openAnswerFragment() {
        // Does nothing when the answers are already shown, so the PDF is not reloaded.
        if(!onAnswersPage){
            ArrayList arrayListOfPdfName = b_2.j("");
            // Path to the answers PDF
            String pdfPath = "answers/answers_fmat/answers_fmat_paper_1/fmat_answer_one_2015.pdf";
            // Password of the PDF
            String pdfPassword = "ypg8r24#sMa:-3@N";

            FragmentManager supportFragmentManager = getSupportFragmentManager();
            // Call the method to replace the fragment
            t0_2.h(pdfPath, arrayListOfPdfName, pdfPassword, b_2.c(supportFragmentManager, supportFragmentManager),
                    R.id.fragment_layout);

            // The answers are now shown
            onAnswersPage = true;
        }
    }

    /**
     * Always loads the paper and never touches onAnswersPage, so callers set the flag.
     */
    public void replaceWithPaperFragment() {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        // Call the method to replace the fragment
        u0.j("fmat_paper_one_2015.pdf", "vc]xpS!{hygN2R3Y",
                b_2.c(supportFragmentManager, supportFragmentManager), R.id.fragment_layout);
    }

    @Override
    public void openPaperFragment() {
        if(onAnswersPage){
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            // Call the method to replace the fragment
            u0.j("fmat_paper_one_2015.pdf", "vc]xpS!{hygN2R3Y",
                    b_2.c(supportFragmentManager, supportFragmentManager), R.id.fragment_layout);
            // The question paper is now shown
            onAnswersPage = false;
        }
    }

    @Override
    public void openMcqAnswer() {
        // Hide the buttons sheet and expand the answer sheet
        highlightButton();
        // Same sheet swap as Corrections uses when opening the answers. highlightButton runs
        // first, but the flag is unchanged.
        bottomSheetButtonsBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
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

    // Define the BottomSheetViewPagerClass for ViewPager2
    public static class BottomSheetViewPagerClass extends FragmentStateAdapter {

        public BottomSheetViewPagerClass(FragmentActivity fragmentActivity) {
            super(fragmentActivity);
        }

        @Override
        public Fragment createFragment(int position) {
            // Positions 0..3 match the tab titles. Letters are listed in question order: 16 per
            // tab and 2 on the last.
            switch (position) {
                case 1:
                    return BottomSheetFragment2.newInstance("C", "A", "D", "C", "D", "C", "D", "B", "A", "A", "B",
                            "B", "D", "C", "A", "B");
                case 2:
                    return BottomSheetFragment3.newInstance("C", "A", "B", "C", "D", "A", "D", "B", "B", "B", "C",
                            "A", "B", "A", "D", "B");
                case 3:
                    return BottomSheetFragment4.newInstance("C", "A");
                // Position 0 and any unexpected position both get the first tab.
                case 0:
                default:
                    return BottomSheetFragment1.newInstance("A", "A", "D", "C", "D", "A", "A", "D", "A", "C", "B",
                            "A", "C", "A", "D", "B");
            }
        }

        /**
         * Must equal the number of cases in createFragment and of titles in setTabTitle.
         */
        @Override
        public int getItemCount() {
            // Number of tabs
            return 4;
        }
    }
}
