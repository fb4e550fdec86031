/*
 * Runs a welcome pager with three step indicators. On creation it records a flag in the
 * "gdlineShown" preferences, builds the indicator row with a Finish button, and attaches the pager
 * adapter. A page change listener passes each selected position to updateStepperIndicators, which
 * marks every step up to the current one as checked and shows Finish only at position 2. Tapping
 * Finish opens HomeActivity and closes this screen.
 */
package com.talnotec.fmat;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

public class WelcomeActivity extends AppCompatActivity {

    private ViewPager viewPager;
    private LinearLayout stepperIndicator;
    /**
     * Holds the indicator views in creation order, so index i matches pager position i in
     * updateStepperIndicators.
     */
    private final List<TextView> indicators = new ArrayList<>();
    /**
     * Reassigned on every pass of the setup loop, so after setup it refers to the button added
     * after the third indicator; it is the only button this class shows or gives a click listener.
     */
    private Button nextButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        // Updating the preference Value
        SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences("gdlineShown", Context.MODE_PRIVATE).edit();
        // Written on every creation of this activity, with the same name for the file and the key;
        // apply() saves it asynchronously.
        editor.putBoolean("gdlineShown", true);
        editor.apply();

        stepperIndicator = findViewById(R.id.stepperIndicator);
        viewPager = findViewById(R.id.viewPager);

        // Must run after stepperIndicator is found, because it fills the indicators list and
        // nextButton that updateStepperIndicators relies on.
        setupStepperIndicators();
        viewPager.setAdapter(new WelcomeFragmentAdapter(getSupportFragmentManager()));

        ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The listener is added after the adapter and only reacts to later selections, so
                // setupStepperIndicators paints the first page itself with
                // updateStepperIndicators(0).
                updateStepperIndicators(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };
        // Register the page change listener on the pager's listener list
        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    private void setupStepperIndicators() {
        // Three passes give three indicators, each followed by its own hidden button, so the row
        // reads indicator, button, indicator, button, indicator, button.
        for (int i = 0; i < 3; i++) {
            TextView indicator;

            indicator = new TextView(this);
            indicator.setBackgroundResource(R.drawable.ic_indicator);

            stepperIndicator.addView(indicator);
            indicators.add(indicator);

            // Add a hidden finish button after each indicator; the last one created is the one shown
                nextButton = new Button(new ContextThemeWrapper(this, R.style.Widget_Material3_Button_TextButton), null, 0);
                nextButton.setText("Finish");
                nextButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                int color = getResources().getColor(R.color.nightBlue);
                nextButton.setTextColor(color);
                nextButton.setVisibility(View.GONE);
                // Load the drawable
            Drawable startDrawable = androidx.core.content.ContextCompat.getDrawable(this, R.drawable.ic_arrow_start);

            // Set the drawable to the right side
            nextButton.setCompoundDrawablesWithIntrinsicBounds(null, null, startDrawable, null);

                stepperIndicator.addView(nextButton);


            // The view has just been added to a LinearLayout, so its layout params are
            // LinearLayout params, which extend MarginLayoutParams and let the cast hold; the
            // margins of 20 are in pixels.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) indicator.getLayoutParams();
            params.setMargins(20, 0, 20, 0);
        }
        updateStepperIndicators(0);
    }


    /**
     * Position 1, for example, gives indicators 0 and 1 the checked background and indicator 2 the
     * plain one; position 2 checks all three and reveals Finish.
     */
    private void updateStepperIndicators(int position) {
        for (int i = 0; i < indicators.size(); i++) {
            TextView indicator;

            indicator = indicators.get(i);
            if (i <= position) {
                indicator.setBackgroundResource(R.drawable.ic_checked_welcome);
            }else {
                indicator.setBackgroundResource(R.drawable.ic_indicator);
            }
        }

        if (position == 2) {
            nextButton.setVisibility(View.VISIBLE);
            // A new listener replaces the previous one each time position 2 is selected, so
            // repeated visits still leave a single handler.
            nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(WelcomeActivity.this, HomeActivity.class));
                    // finish() removes the welcome screen, so Back from HomeActivity does not
                    // return here.
                    finish();
                }
            });
        } else {
            nextButton.setVisibility(View.GONE);
        }
    }
}
