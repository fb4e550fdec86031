/*
 * Shows a list of year cards for paper 3, each opening its own PDF viewer activity, and keeps a
 * cached subscription status in step with the database. On every start, a signed-in user's
 * subscriptions node is watched. When it changes, the first entry's end period is compared with
 * the current time on a separate thread. The result is posted back to the main thread, which
 * stores status and end period in the "userSubsInfo" preferences and mirrors status to the user's
 * database node. A synchronous pass over those cached preferences then downgrades an expired
 * status, and onDestroy raises a flag that pending checks read before acting.
 */
package com.talnotec.fmat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import org.joda.time.DateTime;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

/**
 * Activity hosting the paper 3 year list; its action bar has an up button and a menu with app
 * sharing, both handled in onOptionsItemSelected.
 */
public class FMAT_paper_3 extends AppCompatActivity {

    /**
     * One card per year from the fmat_paper_3 layout; each is bound in onCreate to a listener that
     * starts that year's viewer, so adding a year needs a field, a findViewById line and a
     * listener.
     */
    CardView
            To_FMAT_2012, To_FMAT_2013, To_FMAT_2014, To_FMAT_2015, To_FMAT_2016, To_FMAT_2017,
            To_FMAT_2018, To_FMAT_2019, To_FMAT_2020, To_FMAT_2021, To_FMAT_2022, To_FMAT_2023,
            To_FMAT_2024, To_FMAT_2025;
    /**
     * Each check thread reads this once, before deciding anything; onDataChange sets it back to
     * false just before spawning a thread, and onDestroy sets it to true so a thread that has not
     * yet reached its check posts no updates.
     */
    private boolean stopChecking = false; // Initialize flag as false
    /**
     * Bound to the main looper so that runnables posted from the background check thread run on
     * the UI thread, where the preference and database writes are made.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    @SuppressLint("MissingInflatedId")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, otherwise they return null
        // and attaching the listeners throws.
        setContentView(R.layout.fmat_paper_3);

        // Customizing Window Appearance ...
        getSupportActionBar().setTitle("FMAT Paper 3");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();

        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#456a93"));
        getSupportActionBar().setBackgroundDrawable(colorDrawable);

        // To Navigate ...
        To_FMAT_2012 = findViewById(R.id.To_FMAT_2012);
        To_FMAT_2013 = findViewById(R.id.To_FMAT_2013);
        To_FMAT_2014 = findViewById(R.id.To_FMAT_2014);
        To_FMAT_2015 = findViewById(R.id.To_FMAT_2015);
        To_FMAT_2016 = findViewById(R.id.To_FMAT_2016);
        To_FMAT_2017 = findViewById(R.id.To_FMAT_2017);
        To_FMAT_2018 = findViewById(R.id.To_FMAT_2018);
        To_FMAT_2019 = findViewById(R.id.To_FMAT_2019);
        To_FMAT_2020 = findViewById(R.id.To_FMAT_2020);
        To_FMAT_2021 = findViewById(R.id.To_FMAT_2021);
        To_FMAT_2022 = findViewById(R.id.To_FMAT_2022);
        To_FMAT_2023 = findViewById(R.id.To_FMAT_2023);
        To_FMAT_2024 = findViewById(R.id.To_FMAT_2024);
        To_FMAT_2025 = findViewById(R.id.To_FMAT_2025);


        // Listeners are attached in no particular year order; each click builds an explicit intent
        // for one viewer class and starts it on top of this activity, which stays in the back
        // stack.
        To_FMAT_2025.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FMAT_paper_3.this, pdf_Viewer_FMAT_2025_paper_3.class);
                startActivity(intent);
            }
        });

        To_FMAT_2024.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FMAT_paper_3.this, pdf_Viewer_FMAT_2024_paper_3.class);
                startActivity(intent);
            }
        });

        To_FMAT_2012.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FMAT_paper_3.this, pdf_Viewer_FMAT_2012_paper_3.class);
                startActivity(intent);
            }
        });

        To_FMAT_2013.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FMAT_paper_3.this, pdf_Viewer_FMAT_2013_paper_3.class);
                startActivity(intent);
            }
        });

        To_FMAT_2016.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FMAT_paper_3.this, pdf_Viewer_FMAT_2016_paper_3.class);
                startActivity(intent);
            }
        });

        To_FMAT_2014.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FMAT_paper_3.this, pdf_Viewer_FMAT_2014_paper_3.class);
                startActivity(intent);
            }
        });

        To_FMAT_2015.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FMAT_paper_3.this, pdf_Viewer_FMAT_2015_paper_3.class);
                startActivity(intent);
            }
        });

        To_FMAT_2017.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FMAT_paper_3.this, pdf_Viewer_FMAT_2017_paper_3.class);
                startActivity(intent);
            }
        });

        To_FMAT_2018.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FMAT_paper_3.this, pdf_Viewer_FMAT_2018_paper_3.class);
                startActivity(intent);
            }
        });

        To_FMAT_2019.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FMAT_paper_3.this, pdf_Viewer_FMAT_2019_paper_3.class);
                startActivity(intent);
            }
        });

        To_FMAT_2020.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FMAT_paper_3.this, pdf_Viewer_FMAT_2020_paper_3.class);
                startActivity(intent);
            }
        });

        To_FMAT_2021.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FMAT_paper_3.this, pdf_Viewer_FMAT_2021_paper_3.class);
                startActivity(intent);
            }
        });

        To_FMAT_2022.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FMAT_paper_3.this, pdf_Viewer_FMAT_2022_paper_3.class);
                startActivity(intent);
            }
        });

        To_FMAT_2023.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FMAT_paper_3.this, pdf_Viewer_FMAT_2023_paper_3.class);
                startActivity(intent);
            }
        });

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the menu shared by the FMAT activities; returning true makes it display.
        getMenuInflater().inflate(R.menu.menu_bar_for_fmat_activities, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item, including ones not matched below, so unmatched items are
        // reported as handled with no action taken.
        int id = item.getItemId();
        switch (id) {
            // The up arrow enabled in onCreate arrives as android.R.id.home; finishing returns to
            // whichever activity started this one.
            case android.R.id.home:
                finish();
                return true;

            case R.id.shareApp:
                shareApp();
                return true;
        }
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Subscription sync only runs for a signed-in user; without one, only the
        // cached-preferences check at the end of this method runs.
        if (FirebaseAuth.getInstance().getCurrentUser() != null) {
            // Path users/<uid>/subscriptions, ordered by key; addValueEventListener fires once
            // with the current data and again on every later change, and each call starts a new
            // check.
            FirebaseDatabase.getInstance()
                    .getReference("users")
                    .child(FirebaseAuth.getInstance().getCurrentUser().getUid())
                    .child("subscriptions")
                    .toQuery()
                    .orderByKey()
                    .addValueEventListener(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot snapshot) {
                            // When the node does not exist, nothing is written and the cached
                            // status from an earlier run stays as it was.
                            if (snapshot.exists()) {
                                // Only the first subscription entry is checked
                                DataSnapshot mSnap = snapshot.getChildren().iterator().next();
                                String end_period = mSnap.child("end_period").getValue(String.class);
                                // The current time is captured here in the callback, so the
                                // background comparison uses the moment of the data change, not
                                // the moment the thread runs.
                                DateTime actualTime = DateTime.now();
                                // The stored end period string must match the pattern given by
                                // Formatter.instance(), which is what parse uses to read it.
                                DateTime localEndTime = DateTime.parse(end_period, Formatter.instance());
                                DatabaseReference reference = FirebaseDatabase.getInstance()
                                        .getReference("users")
                                        .child(FirebaseAuth.getInstance().getCurrentUser().getUid());
                                // Reset the flag before starting the checking condition
                                stopChecking = false;
                                // The comparison runs on a fresh thread; both outcomes hand their
                                // writes back to the main thread through handler.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!stopChecking) { // Check the flag
                                            // Example: an end period one day after now makes
                                            // isAfter true and stores status 1; an end period
                                            // equal to now or earlier stores status 0.
                                            if (localEndTime.isAfter(actualTime)) {
                                                // Post the code to run on the main thread using the handler
                                                handler.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // Update the Shared Preferences
                                                        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("userSubsInfo", Context.MODE_PRIVATE);
                                                        SharedPreferences.Editor editor = sharedPreferences.edit();
                                                        editor.putInt("userStatus", 1);
                                                        editor.putString("userEndPeriod", end_period);
                                                        editor.apply();
                                                        // Mirrors status 1 to users/<uid>/status; a failed
                                                        // write is only logged, and the local preference
                                                        // stays at 1.
                                                        reference.child("status").setValue(1).addOnCompleteListener(new OnCompleteListener<Void>() {
                                                            @Override
                                                            public void onComplete(@NonNull Task<Void> task) {
                                                                if (!task.isSuccessful()) {
                                                                    Log.d("user-status", "status not updated to 1");
                                                                }
                                                            }
                                                        });
                                                    }
                                                });
                                            } else {
                                                // Post the code to run on the main thread using the handler
                                                handler.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // Update the Shared Preferences
                                                        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("userSubsInfo", Context.MODE_PRIVATE);
                                                        SharedPreferences.Editor editor = sharedPreferences.edit();
                                                        editor.putInt("userStatus", 0);
                                                        editor.putString("userEndPeriod", end_period);
                                                        editor.apply();
                                                        reference.child("status").setValue(0).addOnCompleteListener(new OnCompleteListener<Void>() {
                                                            @Override
                                                            public void onComplete(@NonNull Task<Void> task) {
                                                                if (!task.isSuccessful()) {
                                                                    Log.d("user-status", "status not updated to 0");
                                                                }
                                                            }
                                                        });
                                                    }
                                                });

                                                // Only the expired branch pauses, keeping this
                                                // thread alive one more second after posting; the
                                                // posted update does not wait for it.
                                                try {
                                                    // Pause for one second
                                                    Thread.sleep(1000);
                                                } catch (InterruptedException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                    }
                                }).start();
                            }
                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError error) {
                            // A cancelled listener only shows a toast; the cached status is left
                            // unchanged.
                            Toast.makeText(FMAT_paper_3.this, "Error feching Subscription data, check Network !", Toast.LENGTH_SHORT).show();
                        }
                    });
        }
        // Runs right after the listener is attached and before its first callback arrives, so it
        // works on whatever the last sync or FirebaseDatabaseService stored.
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("userSubsInfo", Context.MODE_PRIVATE);
        // The fallback string is used only when no end period was ever stored; getInt falls back
        // to 0, so a fresh install skips the check below.
        String end_period = sharedPreferences.getString("userEndPeriod", "2050-01-01 00:00:00");
        Integer status = sharedPreferences.getInt("userStatus", 0);
        // Only a cached 1 is re-evaluated: once the stored end period is not after now it becomes
        // 0; a cached 0 is left for the database listener to raise.
        if (status == 1) {
            DateTime actualTime = DateTime.now();
            DateTime localEndTime = DateTime.parse(end_period, Formatter.instance());
            boolean loading_ = localEndTime.isAfter(actualTime);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            if (loading_) {
                editor.putInt("userStatus", 1);
            } else {
                editor.putInt("userStatus", 0);
            }
            editor.apply();
        } else if (status == 0) {
        }
    }




    @Override
    public void onDestroy() {
        super.onDestroy();
        // Raising the flag here stops only threads that have not yet read it; a thread already
        // past its check still posts its update.
        stopCheckingCondition();
    }

    private void shareApp() {
        try {
            // Sends plain text with a subject through the system chooser; any failure to start it
            // is caught and printed, so the menu action does not crash.
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Download Now");
            String app_id_link = "Get access to A/L Further Maths Papers and Answers from 2012 to 2024: https://play.google.com/store/apps/details?id=com.talnotec.fmat";
            shareIntent.putExtra(Intent.EXTRA_TEXT, app_id_link);
            startActivity(Intent.createChooser(shareIntent, "Share via"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void stopCheckingCondition() {
        // This is the only place the flag is set to true; onDataChange resets it to false for the
        // next check.
        stopChecking = true;
    }
}
