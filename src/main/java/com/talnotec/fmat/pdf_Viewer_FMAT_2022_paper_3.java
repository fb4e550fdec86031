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
 * Viewer for the 2022 Paper 3 PDF. onAnswersPage records which document is in
 * R.id.fragment_layout, and both the swap action and the toggle highlight read it.
 */
public class pdf_Viewer_FMAT_2022_paper_3 extends AppCompatActivity implements PaperFragment.BottomSheetListener{
    private BottomSheetBehavior<LinearLayout> bottomSheetButtonsBehavior;
    private MaterialButtonToggleGroup toggleGroup;

    /**
     * Starts false because onCreate loads the paper first. Every path that swaps the fragment must
     * update it, or the toggle and the swap action fall out of step.
     */
    private boolean onAnswersPage = false;
    /**
     * Only the full-screen menu item sets this. onBackPressed checks it so that the first back
     * press leaves full screen instead of closing the screen.
     */
    private boolean isFullscreenMode = false;

    public void highlightButton() {
        //set the button to highlight depending on what current page you are on
        toggleGroup = findViewById(R.id.toggleGroup);
        // The toggle group is looked up again on each call, so this must only run after
        // setContentView.
        toggleGroup.check(onAnswersPage ? R.id.answerBtn : R.id.paperBtn);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish(); break;


            case R.id.Enter_Full_Screen:
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getSupportActionBar().hide();
                // Entering full screen expands the button sheet. Leaving full screen with back
                // does not collapse it again.
                bottomSheetButtonsBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                isFullscreenMode = true;
                break;

            case R.id.SwapQ_and_A:
                // These are the same steps as openAnswerFragment. Keep the answer path and
                // arguments the same in both places.
                if(!onAnswersPage){ //switch between questions and answer
                    ArrayList listOfPermission = a5.b_2.j("");
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    //start fragment
                    t0_2.h("answers/answers_fmat/answers_fmat_paper_3/fmat_answer_three_2022.pdf", listOfPermission,
                            "D#9)UG`]%s3wd*6\"", a5.b_2.c(fragmentManager, fragmentManager),
                            R.id.fragment_layout);
                    onAnswersPage = true;
                }else{
                // replaceWithPaperFragment leaves the flag alone, so it is reset on the next line.
                replaceWithPaperFragment();
                    onAnswersPage = false;
                }
                // Runs after the flag has changed, so the highlighted button matches the document
                // now shown.
                highlightButton(); //set the button to highlight depending on what current page you are on
                break;

            case R.id.candidate_folder:
                Intent browserIntent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://drive.example/folders/candidate-folder?usp=sharing"));
                // startActivity throws if no app can open the link. The exception is caught and
                // printed so the menu tap does not crash the activity.
                try{
                    startActivity(browserIntent);
                }catch(Exception e){
                    System.out.println("Error with the request: " + e);
                }

                break;

            case R.id.report_errors:
                try {
                    Intent intent2 = new Intent(Intent.ACTION_SENDTO);
                    // A bare mailto: limits ACTION_SENDTO to email apps. The recipient and subject
                    // come from the extras.
                    intent2.setData(Uri.parse("mailto:"));

                    intent2.putExtra(Intent.EXTRA_EMAIL, new String[]{"reports@mail.example"});
                    intent2.putExtra(Intent.EXTRA_SUBJECT, "FMAT App - Errors Found");
                    startActivity(Intent.createChooser(intent2, "Send Email"));

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            // Items not handled here go to the superclass. Handled items fall through to return
            // true.
            default: return super.onOptionsItemSelected(item);
        }
        return true;
    }


    @Override
    public void openAnswerFragment() {
        // Guarded so that a repeated request does not reload the answers.
        if (!onAnswersPage){//only if dont already open
            ArrayList listOfPermission = a5.b_2.j("");
            FragmentManager fragmentManager = getSupportFragmentManager();
            //start fragment
            t0_2.h("answers/answers_fmat/answers_fmat_paper_3/fmat_answer_three_2022.pdf", listOfPermission,
                    "D#9)UG`]%s3wd*6\"", a5.b_2.c(fragmentManager, fragmentManager),
                    R.id.fragment_layout);
            onAnswersPage = true;
        }
    }

    @Override
    public void openPaperFragment() {
        if(onAnswersPage){
            FragmentManager fm = getSupportFragmentManager();
            u0.j("fmat_paper_three_2022.pdf", "VASxCTscZ*&nf8b/", a5.b_2.c(fm, fm), R.id.fragment_layout);
            onAnswersPage = false;
        }
    }

    /**
     * Required by the listener but does nothing on this screen.
     */
    public void openMcqAnswer() {
    }

    /**
     * Loads the paper without touching onAnswersPage. Callers set the flag themselves.
     */
    public void replaceWithPaperFragment(){
        FragmentManager fm = getSupportFragmentManager();

        u0.j("fmat_paper_three_2022.pdf", "VASxCTscZ*&nf8b/", a5.b_2.c(fm, fm), R.id.fragment_layout);
    }

    @Override
    public void onBackPressed(){//back press leaves full screen mode first
        if(isFullscreenMode){ //check if in full-screen mode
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
        // Java assertions are off at run time on Android, so a missing action bar fails at the
        // next call instead.
        assert supportBar != null; //ensures you do have an action bar to write too - should never be null...
        supportBar.setTitle("Question");
        getSupportActionBar().setSubtitle("FMAT 2022 Paper 3");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);//can see logo again at top

        //the 'hotdog' menu
        LinearLayout bottomSheetButtons = findViewById(R.id.bottomSheetButtons);
        // The view comes from the layout, so this must come after setContentView. The full-screen
        // menu item uses this field.
        bottomSheetButtonsBehavior = BottomSheetBehavior.from(bottomSheetButtons);

        ColorDrawable colorCode = new ColorDrawable(Color.parseColor("#456a93"));//changes the colour of the action bar
        getSupportActionBar().setBackgroundDrawable(colorCode);

        //add fragment paper 3
        replaceWithPaperFragment();

        // Runs after the paper is loaded while onAnswersPage is still false, so the paper button
        // is the one highlighted.
        highlightButton();//for toggle buttons
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // This menu includes candidate_folder. This screen leaves it visible, while the 2023 Paper
        // 2 viewer hides it.
        getMenuInflater().inflate(R.menu.menu_bar_for_pdf_pages_viewer_p2_and_p3, menu);
        return true;
    }
}
