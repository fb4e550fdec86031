/*
 * Lists one card per year from 2012 to 2025, each launching its own paper 2 viewer screen, and
 * refreshes a locally cached subscription status whenever the screen starts. For a signed-in user,
 * onStart registers a listener on the user's subscriptions node. Every delivery reads the first
 * entry's end_period, compares it with the current time on a worker thread, and posts back to the
 * main looper to store status 1 or 0 with the end period in preferences and in the user's database
 * node. The same onStart then reads preferences directly and turns a stored 1 into 0 once the
 * stored end period has passed. onDestroy flips stopChecking so a worker that has not started its
 * check writes nothing.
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
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;

import androidx.appcompat.app.AppCompatActivity;

import org.joda.time.DateTime;

import com.google.firebase.database.DatabaseError;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class FMAT_paper_2 extends AppCompatActivity {
    /**
     * Assigned in onCreate from ids of the same names in fmat_paper_2. A missing id leaves a field
     * null, and its setOnClickListener call then fails.
     */
    CardView To_FMAT_2012, To_FMAT_2013, To_FMAT_2014, To_FMAT_2015, To_FMAT_2016, To_FMAT_2017, To_FMAT_2018, To_FMAT_2019, To_FMAT_2020, To_FMAT_2021, To_FMAT_2022, To_FMAT_2023, To_FMAT_2024, To_FMAT_2025;


    /**
     * Cleared before each worker starts and set by onDestroy. Workers read it once, before
     * deciding the status.
     */
    private boolean stopChecking = false;
    /**
     * Tied to the main looper, so runnables posted from worker threads run on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The listener's callbacks and handler posts also run on the main thread, so they cannot run
     * before this method returns. The local check below therefore always uses values stored by
     * earlier runs, not this start's database result.
     */
    @Override
    public void onStart() {
        // The remote check is skipped when no user is signed in. The local-storage check further down runs
        // regardless.
        super.onStart();

        if (FirebaseAuth.getInstance().getCurrentUser() != null){
            // The subscriptions node lives beneath the key returned by getUid() under users.
            DatabaseReference subsRef = FirebaseDatabase.getInstance().getReference("users").child(FirebaseAuth.getInstance().getCurrentUser().getUid()).child("subscriptions");

            subsRef.toQuery().orderByKey().addValueEventListener(new ValueEventListener(){
                // Delivered first with the node's current data, then after every change, so a new
                // worker may be started many times during one visit.
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {

                    // If snapshot.exists() is false, the callback does nothing, and both stored and
                    // remote status stay unchanged.
                    if (snapshot.exists()) {
                        // Traverse the data to get the desired field

                        DataSnapshot mSnap = snapshot.getChildren().iterator().next();



                        // Only the first child is used; with orderByKey it is the one with the
                        // lowest key. The value must fit the pattern from Formatter.instance(), or
                        // DateTime.parse throws.
                        String end_period  = mSnap.child("end_period").getValue(String.class);


                        // Both instants are captured on delivery, before the worker thread exists,
                        // so the worker compares fixed values.
                        DateTime actual_time = DateTime.now();
                        DateTime local_dateTime = DateTime.parse(end_period, Formatter.instance());

                        // The user's node itself; status is written as a sibling of subscriptions.
                        DatabaseReference updBdRef = FirebaseDatabase.getInstance().getReference("users").child(FirebaseAuth.getInstance().getCurrentUser().getUid());

                        // Reset on each delivery so that a worker started after an earlier
                        // cancellation can still run.
                        stopChecking = false;

                        // Each delivery gets a fresh thread, which only compares and posts.
                        // Preference and database writes run later on the main thread.
                        Thread thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // A single check, not a loop. If onDestroy already ran, nothing is
                                // posted; after this point the post is made regardless.
                                if (!stopChecking) {

                                    // isAfter alone decides between status 1 and 0. Each branch also
                                    // saves end_period, so the local check can recompute the
                                    // status offline.
                                    if (local_dateTime.isAfter(actual_time)) {
                                        // Update the status on the main UI thread
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {


                                                //Update the shared pref
                                                SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("userSubsInfo", Context.MODE_PRIVATE);
                                                // MODE_PRIVATE keeps the file private to the app. apply()
                                                // persists in the background and does not report
                                                // errors.
                                                SharedPreferences.Editor editor = sharedPreferences.edit();

                                                // Example: end_period set to tomorrow, now today,
                                                // gives isAfter true and 1 is stored. If both
                                                // instants are equal, isAfter is false and the
                                                // status 0 branch runs instead.
                                                editor.putInt("userStatus", 1);
                                                editor.putString("userEndPeriod", end_period);
                                                editor.apply();

                                                // Started after the preference is applied and not
                                                // waited on. If it fails, only a debug log records
                                                // it, and the local value stays 1.
                                                updBdRef.child("status").setValue(1).addOnCompleteListener(new OnCompleteListener<Void>() {
                                                    @Override
                                                    public void onComplete(@NonNull Task<Void> task) {
                                                        if (!task.isSuccessful()){
                                                            Log.d("user-status","status not updated to 1");
                                                        }
                                                    }
                                                });}
                                        });
                                    } else {
                                        // Update the status on the main UI thread
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                //Update the shared pref
                                                SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("userSubsInfo", Context.MODE_PRIVATE);
                                                SharedPreferences.Editor editor = sharedPreferences.edit();

                                                // Covers any end_period not strictly after
                                                // actual_time. The end period is stored as well, so
                                                // the local check can use it on the next start.
                                                editor.putInt("userStatus", 0);
                                                editor.putString("userEndPeriod", end_period);
                                                editor.apply();

                                                // As with the status 1 write, a failure is logged
                                                // and nothing else changes.
                                                updBdRef.child("status").setValue(0).addOnCompleteListener(new OnCompleteListener<Void>() {
                                                    @Override
                                                    public void onComplete(@NonNull Task<Void> task) {
                                                        if (!task.isSuccessful()){
                                                            Log.d("user-status","status not updated to 0");
                                                        }
                                                    }
                                                });}
                                        });

                                        // Only the status 0 path pauses, after its post is queued.
                                        // The update on the main thread does not wait for this
                                        // sleep.
                                        try {
                                            Thread.sleep(1000); // Sleep for 1 second
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        });
                        // Returns immediately; the posted update waits until onDataChange has
                        // returned.
                        thread.start();
                    }
                }
                @Override
                public void onCancelled(@NonNull DatabaseError error) {
                    // On this path the database gives no data and the status is left unchanged.
                    Toast.makeText(FMAT_paper_2.this, "Error feching Subscription data, check Network !", Toast.LENGTH_SHORT).show();
                }

            });
        }


        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("userSubsInfo", Context.MODE_PRIVATE);
        // This default matters only when userStatus is 1 with no end period stored. Then the check
        // below keeps 1 until the current time reaches that date.
        String endPeriod = sharedPreferences.getString("userEndPeriod", "2050-01-01 00:00:00");
        // Absent means 0, so a device with no stored result skips the re-check.
        Integer status = sharedPreferences.getInt("userStatus",0);

        // Re-evaluates only a cached 1. It can lower the status to 0 but never raise it; only the
        // database path writes 1.
        if (status == 1){
            DateTime actual_time_loc = DateTime.now();
            DateTime local_dateTime_loc = DateTime.parse(endPeriod, Formatter.instance());

            // Example: a stored end period of last month gives false and 0 is written. One next
            // month keeps 1.
            Boolean remSubscription = local_dateTime_loc.isAfter(actual_time_loc);

            //Update the shared pref
            SharedPreferences.Editor editor = sharedPreferences.edit();
            if (remSubscription){
                editor.putInt("userStatus", 1);
            }else {
                editor.putInt("userStatus", 0);
            }
            // Only userStatus is rewritten; the stored end period is kept as it was.
            editor.apply();

        }else if (status == 0){

        }



    }

    /**
     * Sends plain text through a chooser, so the user picks the target app every time. Exceptions
     * are printed and not shown to the user.
     */
    private void shareApp(){
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, "Download Now");
            String shareMessage = "Get access to A/L Further Maths Papers and Answers from 2012 to 2024: https://play.google.com/store/apps/details?id=com.talnotec.fmat";
            intent.putExtra(Intent.EXTRA_TEXT, shareMessage);
            startActivity(Intent.createChooser(intent, "Share via"));

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Invoked from onDestroy. It stops only workers that have not yet read the flag.
     */
    private void stopCheckingCondition() {
        stopChecking = true;
    }

    /**
     * The suppression silences lint for ids it cannot match to the inflated layout.
     * getSupportActionBar() must be non-null, which depends on the activity theme providing an
     * action bar.
     */
    @SuppressLint("MissingInflatedId")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to run before findViewById, which looks ids up in this layout.
        setContentView(R.layout.fmat_paper_2);

        //setup the toolbar
        getSupportActionBar().setTitle("FMAT Paper 2");
        // Enables the up arrow, which arrives in onOptionsItemSelected as android.R.id.home and
        // finishes the screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#456a93"));
        getSupportActionBar().setBackgroundDrawable(colorDrawable);

        To_FMAT_2012 =  findViewById(R.id.To_FMAT_2012);
        To_FMAT_2013 =  findViewById(R.id.To_FMAT_2013);
        To_FMAT_2014 =  findViewById(R.id.To_FMAT_2014);
        To_FMAT_2015 =  findViewById(R.id.To_FMAT_2015);
        To_FMAT_2016 =  findViewById(R.id.To_FMAT_2016);
        To_FMAT_2017 =  findViewById(R.id.To_FMAT_2017);
        To_FMAT_2018 =  findViewById(R.id.To_FMAT_2018);
        To_FMAT_2019 =  findViewById(R.id.To_FMAT_2019);
        To_FMAT_2020 =  findViewById(R.id.To_FMAT_2020);
        To_FMAT_2021 =  findViewById(R.id.To_FMAT_2021);
        To_FMAT_2022 =  findViewById(R.id.To_FMAT_2022);
        To_FMAT_2023 =  findViewById(R.id.To_FMAT_2023);
        To_FMAT_2024 =  findViewById(R.id.To_FMAT_2024);
        To_FMAT_2025 =  findViewById(R.id.To_FMAT_2025);

        // Each card opens a distinct viewer class for its year with a plain explicit intent. The
        // registration order here, starting from 2025, does not change behaviour.
        To_FMAT_2025.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FMAT_paper_2.this, pdf_Viewer_FMAT_2025_paper_2.class);
                startActivity(intent);
            }
        });
        To_FMAT_2024.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FMAT_paper_2.this, pdf_Viewer_FMAT_2024_paper_2.class);
                startActivity(intent);
            }
        });
        To_FMAT_2013.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FMAT_paper_2.this, pdf_Viewer_FMAT_2013_paper_2.class);
                startActivity(intent);
            }
        });
        To_FMAT_2016.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FMAT_paper_2.this, pdf_Viewer_FMAT_2016_paper_2.class);
                startActivity(intent);
            }
        });
        To_FMAT_2014.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FMAT_paper_2.this, pdf_Viewer_FMAT_2014_paper_2.class);
                startActivity(intent);
            }
        });
        To_FMAT_2015.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FMAT_paper_2.this, pdf_Viewer_FMAT_2015_paper_2.class);
                startActivity(intent);
            }
        });
        To_FMAT_2017.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FMAT_paper_2.this, pdf_Viewer_FMAT_2017_paper_2.class);
                startActivity(intent);
            }
        });
        To_FMAT_2018.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FMAT_paper_2.this, pdf_Viewer_FMAT_2018_paper_2.class);
                startActivity(intent);
            }
        });
        To_FMAT_2019.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FMAT_paper_2.this, pdf_Viewer_FMAT_2019_paper_2.class);
                startActivity(intent);
            }
        });
        To_FMAT_2020.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FMAT_paper_2.this, pdf_Viewer_FMAT_2020_paper_2.class);
                startActivity(intent);
            }
        });
        To_FMAT_2021.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FMAT_paper_2.this, pdf_Viewer_FMAT_2021_paper_2.class);
                startActivity(intent);
            }
        });
        To_FMAT_2022.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FMAT_paper_2.this, pdf_Viewer_FMAT_2022_paper_2.class);
                startActivity(intent);
            }
        });
        To_FMAT_2023.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FMAT_paper_2.this, pdf_Viewer_FMAT_2023_paper_2.class);
                startActivity(intent);
            }
        });
        // Registered last, though it is the earliest year; each card still has its own listener.
        To_FMAT_2012.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FMAT_paper_2.this, pdf_Viewer_FMAT_2012_paper_2.class);
                startActivity(intent);
            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_bar_for_fmat_activities, menu);
        // Returning true displays the inflated menu.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // All branches return true, so unrecognised items are consumed here rather than passed to
        // the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                // Handle the back button click here
                finish(); // Close the current activity
                return true;
            case R.id.shareApp:
                shareApp(); // Handle the share app menu item click here
                return true;
            default:
                return true;
        }
    }

    @Override
    public void onDestroy() {
        // Runs after super; workers past their check still deliver their update.
        super.onDestroy();
        stopCheckingCondition();
    }

}
