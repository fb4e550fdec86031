package com.talnotec.fmat;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The launcher. On the first start (onboarding not yet shown) it hands over to WelcomeActivity;
 * afterwards it offers the three paper lists.
 */
public class HomeActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!getSharedPreferences("gdlineShown", MODE_PRIVATE).getBoolean("gdlineShown", false)) {
            startActivity(new Intent(this, WelcomeActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_home);
        findViewById(R.id.toPaper1).setOnClickListener(v -> startActivity(new Intent(this, FMAT_paper_1.class)));
        findViewById(R.id.toPaper2).setOnClickListener(v -> startActivity(new Intent(this, FMAT_paper_2.class)));
        findViewById(R.id.toPaper3).setOnClickListener(v -> startActivity(new Intent(this, FMAT_paper_3.class)));
    }
}
