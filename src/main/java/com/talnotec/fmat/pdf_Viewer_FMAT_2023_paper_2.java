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

import androidx.annotation.NonNull;
import androidx.fragment.app.t0_2;
import androidx.fragment.app.u0;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.button.MaterialButtonToggleGroup;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

/**
 * Paper 2 viewer. It shares its menu with Paper 3 but hides the candidate folder item.
 */
public class pdf_Viewer_FMAT_2023_paper_2 extends AppCompatActivity implements PaperFragment.BottomSheetListener{
    private BottomSheetBehavior<LinearLayout> bottomSheetButtonsBehavior;

    private boolean isFullscreenMode = false;
    private boolean onAnswersPage = false;
    private MaterialButtonToggleGroup toggleGroup;

    public void highlightButton(){
        //set the button to highlight depending on what current page you are on
        toggleGroup = findViewById(R.id.toggleGroup);
        toggleGroup.check(onAnswersPage? R.id.answerBtn : R.id.paperBtn);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish(); break;

            case R.id.Enter_Full_Screen:
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getSupportActionBar().hide();
                bottomSheetButtonsBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                isFullscreenMode = true;
                break;

            case R.id.SwapQ_and_A:
                // The answer path and arguments here are repeated in openAnswerFragment. Change
                // both together.
                if(!onAnswersPage){ //swap from questions to answers
                    ArrayList listOfPermission = a5.b_2.j("");
                    FragmentManager fragmentManager = getSupportFragmentManager();

                    //start fragment
                    t0_2.h("answers/answers_fmat/answers_fmat_paper_2/fmat_answer_two_2023.pdf", listOfPermission,
                            "H3km?EQC>PUx6!ct", a5.b_2.c(fragmentManager, fragmentManager),
                            R.id.fragment_layout);
                    onAnswersPage = true;
                }else{
                    // replaceWithPaperFragment does not reset the flag, so it is reset on the next
                    // line.
                    replaceWithPaperFragment();
                    onAnswersPage = false;
                }
                highlightButton();//for toggle buttons
                break;

                // Failures are caught and printed, so having no email app does not crash the
                // screen.
                case R.id.report_errors:
                    try {
                        Intent intent2 = new Intent(Intent.ACTION_SENDTO);
                        // A bare mailto: limits ACTION_SENDTO to email apps. The recipient and
                        // subject come from the extras.
                        intent2.setData(Uri.parse("mailto:"));

                        intent2.putExtra(Intent.EXTRA_EMAIL, new String[]{"reports@mail.example"});
                        intent2.putExtra(Intent.EXTRA_SUBJECT, "FMAT App - Errors Found");
                        startActivity(Intent.createChooser(intent2, "Send Email"));

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;

            default: return super.onOptionsItemSelected(item);
        }
        return true;
    }


    @Override
    public void openAnswerFragment() {
        if (!onAnswersPage){//only if dont already open
            ArrayList listOfPermission = a5.b_2.j("");
            FragmentManager fragmentManager = getSupportFragmentManager();

            //start fragment
            t0_2.h("answers/answers_fmat/answers_fmat_paper_2/fmat_answer_two_2023.pdf", listOfPermission,
                    "H3km?EQC>PUx6!ct", a5.b_2.c(fragmentManager, fragmentManager),
                    R.id.fragment_layout);
            onAnswersPage = true;
        }
    }

    @Override
    public void openPaperFragment() {
        if(onAnswersPage){
            FragmentManager fm = getSupportFragmentManager();

            // These are the same file and arguments as replaceWithPaperFragment. Keep both in
            // step.
            u0.j("fmat_paper_two_2023.pdf", "x3?2%K:s5Shy/\")}", a5.b_2.c(fm, fm), R.id.fragment_layout);
            onAnswersPage = false;
        }
    }

    /**
     * Required by the listener but empty, because this screen has no answer sheet.
     */
    @Override
    public void openMcqAnswer() {

    }

    /**
     * Does not change onAnswersPage. Callers set it themselves.
     */
    public void replaceWithPaperFragment(){
        FragmentManager fm = getSupportFragmentManager();

        u0.j("fmat_paper_two_2023.pdf", "x3?2%K:s5Shy/\")}", a5.b_2.c(fm, fm), R.id.fragment_layout);
    }

    @Override
    public void onBackPressed(){ //back press leaves full screen mode first
        if(isFullscreenMode) { //check if in full-screen mode
            // Unlike the 2022 Paper 3 viewer, leaving full screen also expands the button sheet
            // again.
            bottomSheetButtonsBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getSupportActionBar().show();
            isFullscreenMode = false;
        }else{
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pdfviewer_activities_layout);//sets the layout to the correct one

        //remove any screenshot possibility
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        //set action bar name and cause back button to appear with title
        androidx.appcompat.app.ActionBar supportBar;
        supportBar = getSupportActionBar(); //so no instance of not found - needs help of this supportBar to get name as local cannot get easily
        assert supportBar != null; //ensures you do have an action bar to write too - should never be null...
        supportBar.setTitle("Question");
        getSupportActionBar().setSubtitle("FMAT 2023 Paper 2");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);//can see logo again at top

        //the 'hotdog' menu
        LinearLayout bottomSheetButtons = findViewById(R.id.bottomSheetButtons);
        // Must come after setContentView. Both the full-screen item and back press use this field.
        bottomSheetButtonsBehavior = BottomSheetBehavior.from(bottomSheetButtons);

        ColorDrawable colorCode = new ColorDrawable(Color.parseColor("#456a93"));//changes the colour of the action bar
        getSupportActionBar().setBackgroundDrawable(colorCode);

        //add fragment paper 2
        replaceWithPaperFragment();

        // The paper was loaded with onAnswersPage still false, so the paper button is highlighted.
        highlightButton();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_bar_for_pdf_pages_viewer_p2_and_p3, menu);

        //make the candidate folder invisible as this not needed only for paper 3
        MenuItem candidateFolderItem = menu.findItem(R.id.candidate_folder);
        // findItem returns null when the menu has no such item. The guard keeps a changed menu
        // from crashing this call.
        if (candidateFolderItem != null) {
            candidateFolderItem.setVisible(false);
        }
        return true;
    }
}
