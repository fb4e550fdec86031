/*
 * Shows one exam's question PDF in R.id.fragment_layout and swaps it for the answer PDF on
 * request, with onAnswersPage recording which of the two is loaded. onCreate loads the paper and
 * checks the matching toggle button. After that, the swap menu item and the two
 * BottomSheetListener callbacks replace the fragment, flip the flag and let highlightButton mirror
 * it. Fullscreen mode hides the action bar and expands the button sheet, and the next back press
 * leaves fullscreen instead of closing the activity. The remaining menu items open a shared folder
 * link, compose an error-report email, or finish.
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

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class pdf_Viewer_FMAT_2012_paper_3 extends AppCompatActivity implements PaperFragment.BottomSheetListener{
	
	/**
	 * Looked up again on every highlightButton call rather than being cached in onCreate.
	 */
	private MaterialButtonToggleGroup toggleGroup;
	private BottomSheetBehavior<LinearLayout> bottomSheetButtonsBehavior;
	
	/**
	 * Set by Enter_Full_Screen and cleared by onBackPressed, so while it is true the back key only
	 * restores the window.
	 */
	private boolean isFullscreenMode= false;
	/**
	 * False while the question PDF is loaded; every code path that replaces the fragment updates
	 * it so the swap item and the toggle group agree.
	 */
	private boolean onAnswersPage=false;
	public static final String paperFile ="fmat_paper_three_2012.pdf";
	public static final String paperPassword ="s@2v9DaV\"*6k]+$_";
	
	/**
	 * Checks answerBtn when the flag is true and paperBtn otherwise; call it after changing the
	 * flag, or the toggle keeps showing the previous page.
	 */
	public void highlightButton(){
    toggleGroup = findViewById(R.id.toggleGroup);
    toggleGroup.check(onAnswersPage?  R.id.answerBtn : R.id.paperBtn);
		}
	@Override
    public boolean onOptionsItemSelected(MenuItem item){
        switch (item.getItemId()){
        	
            case R.id.SwapQ_and_A:
            // From the question page this loads the answer PDF with its own password; otherwise it
            // reloads the paper, so repeated taps alternate between the two.
            if(onAnswersPage==false){//currently on paper-Q page
            	ArrayList mcqAnswersList=a5.b_2.j("");
	        	FragmentManager fragmentManager = getSupportFragmentManager();
	        	String answersPDFFile ="answers/answers_fmat/answers_fmat_paper_3/fmat_answer_three_2012.pdf";
	        	String answerPDFPassword ="ym9,;pHPj4!Bh$\"(";
	        	t0_2.h(answersPDFFile,mcqAnswersList , answerPDFPassword, a5.b_2.c(fragmentManager,fragmentManager),R.id.fragment_layout);
	        	
	        	onAnswersPage=true;
            	}
            else       	
        	{
        		// replaceWithPaperFragment leaves the flag alone in this class, so it is cleared
        		// on the next line.
        		replaceWithPaperFragment();
            	onAnswersPage=false;
        	}
        	// Runs after the flag flip so the checked button matches the page just loaded.
        	highlightButton();
            return true;
            
            case R.id.candidate_folder:
                String url = "https://drive.google.com/drive/folders/EXAMPLE_FOLDER_ID?usp=sharing";
                Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url));
                // startActivity throws when no app can open the link; the catch logs it and keeps
                // the viewer open.
                try{
                    startActivity(intent);
                } 	catch(Exception e){
                    System.out.println("Error with the request: "+ e);
                }

                return true;

            case R.id.report_errors:
                try {
                    // ACTION_SENDTO with a bare mailto: URI limits the chooser to email apps, with
                    // the recipient and subject passed as extras.
                    Intent i = new Intent(Intent.ACTION_SENDTO);
                    i.setData(Uri.parse("mailto:"));
                    i.putExtra(Intent.EXTRA_EMAIL, new String[] {"reports@app.example"});
                    i.putExtra(Intent.EXTRA_SUBJECT, "FMAT App - Errors Found");

                    startActivity(Intent.createChooser(i, "Send Email"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            case android.R.id.home:
                finish();
                return true;
            case R.id.Enter_Full_Screen:		
	                    // The button sheet is expanded because the action bar, and its menu,
	                    // disappear in fullscreen, leaving the toggle as the way to switch pages.
	                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	                    getSupportActionBar().hide();
	                    bottomSheetButtonsBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
	                    isFullscreenMode=true;
	                    return true;

            default: return super.onOptionsItemSelected(item);

        }
    }
	@Override
	public void openPaperFragment() {
		// Reloads only when the answers are showing, so tapping the already-checked paper button
		// does not rebuild the fragment.
		if(onAnswersPage==true)
		{
			FragmentManager fragmentManager = getSupportFragmentManager();
	    	u0.j(paperFile, paperPassword, a5.b_2.c(fragmentManager,fragmentManager),R.id.fragment_layout);
	    	
	    	onAnswersPage=false;
		}
	}
	@Override
	public void openAnswerFragment() {
		
		// Reloads only from the paper page, mirroring openPaperFragment.
		if(onAnswersPage==false)
		{
				ArrayList mcqAnswersList=a5.b_2.j("");
	        	FragmentManager fragmentManager = getSupportFragmentManager();
	        	String answersPDFFile ="answers/answers_fmat/answers_fmat_paper_3/fmat_answer_three_2012.pdf";
	        	String answerPDFPassword ="ym9,;pHPj4!Bh$\"(";
	        	t0_2.h(answersPDFFile,mcqAnswersList , answerPDFPassword, a5.b_2.c(fragmentManager,fragmentManager),R.id.fragment_layout);
	        	
	        	onAnswersPage=true;	
		}
	}

	
	/**
	 * Left empty because this layout has no answer-key sheet to open.
	 */
	@Override
	public void openMcqAnswer() {
		
	}
	/**
	 * Does not touch onAnswersPage; callers set the flag themselves.
	 */
	public void replaceWithPaperFragment(){
		
		FragmentManager fragmentManager = getSupportFragmentManager();
    	u0.j(paperFile, paperPassword, a5.b_2.c(fragmentManager,fragmentManager),R.id.fragment_layout);
    	}
	@Override
 public void onBackPressed(){
     if(isFullscreenMode){
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getSupportActionBar().show();
            isFullscreenMode = false;
        }else{
    super.onBackPressed();
        }
     return;
 }
 @Override
 public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);	
	
	
	setContentView(R.layout.pdfviewer_activities_layout);
	// FLAG_SECURE blocks screenshots and hides the window contents in the recent-apps view.
	getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,WindowManager.LayoutParams.FLAG_SECURE);
	androidx.appcompat.app.ActionBar paperTitle = getSupportActionBar();
    paperTitle.setTitle("Question");
    getSupportActionBar().setSubtitle("FMAT 2012 Paper 3");
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setDisplayShowHomeEnabled(true);
	
	LinearLayout bottomSheet =findViewById(R.id.bottomSheetButtons);
    // Captured here because Enter_Full_Screen uses it later, and a menu item can only be selected
    // after onCreate has run.
    bottomSheetButtonsBehavior = BottomSheetBehavior.from(bottomSheet);
    
    ColorDrawable cd = new ColorDrawable(Color.parseColor("#456a93"));
	getSupportActionBar().setBackgroundDrawable(cd);
		   		
	
	 // The flag is still false at this point, so highlightButton checks the paper button.
	 replaceWithPaperFragment();
	 highlightButton();
	  
   			
 }
 @Override
 public boolean onCreateOptionsMenu(Menu menu){
     // Inflate the layout resource file
     getMenuInflater().inflate(R.menu.menu_bar_for_pdf_pages_viewer_p2_and_p3, menu);
     return true;
 }

    }
