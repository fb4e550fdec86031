/*
 * Shows one card per year, each opening its own viewer screen, and keeps a cached subscription
 * status current while the screen is in use. For a signed-in user, onStart registers a database
 * listener on that user's subscriptions. Each delivery compares the first entry's end_period with
 * the current time on a worker thread, then posts to the main looper to write status 1 or 0, plus
 * the end period, to preferences and to the user's database node. Still inside onStart, the code
 * then downgrades a cached status of 1 to 0 once the stored end period has passed. onDestroy sets
 * stopChecking so that a worker which has not yet begun skips its update, and the options menu
 * offers up navigation and sharing.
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

/**
 * Screen listing paper 1 cards from 2012 to 2025. On each start it re-checks the subscription
 * status, both from the database and from stored preferences.
 */
public class FMAT_paper_1 extends AppCompatActivity {
    /**
     * Filled by onCreate from layout ids of the same names. Each id must exist in fmat_paper_1, or
     * the matching setOnClickListener call fails on a null reference.
     */
    CardView To_FMAT_2012, To_FMAT_2013, To_FMAT_2014, To_FMAT_2015, To_FMAT_2016, To_FMAT_2017, To_FMAT_2018, To_FMAT_2019, To_FMAT_2020, To_FMAT_2021, To_FMAT_2022, To_FMAT_2023, To_FMAT_2024, To_FMAT_2025;

    /**
     * Reset to false before each worker thread starts and set to true by onDestroy. A worker reads
     * it once, at its start, and writes nothing when it is true.
     */
    private boolean stopChecking = false;
    /**
     * Bound to the main looper, so runnables posted from the worker thread write preferences and
     * start database writes on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * This method and the database callbacks both run on the main thread, so the local check at
     * the end always finishes before any result from this start's listener is applied. It
     * therefore works on values stored by earlier runs.
     */
    @Override
    public void onStart() {
        // The database check runs only when a user is signed in. The local-storage check further down
        // runs in every case.
        super.onStart();

        //Check with realtime database
        if (FirebaseAuth.getInstance().getCurrentUser() != null){
            // The subscriptions node sits under this user's key, taken from getUid().
            DatabaseReference subsRef = FirebaseDatabase.getInstance().getReference("users").child(FirebaseAuth.getInstance().getCurrentUser().getUid()).child("subscriptions");

            // When snapshot.exists() is false, nothing in this callback runs, and the stored status is
            // left as it was.
            subsRef.toQuery().orderByKey().addValueEventListener(new ValueEventListener(){
                // Called with the current contents of the subscriptions node and again after each
                // change to it. The steps below may therefore repeat many times while the listener
                // is registered.
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {

                    if (snapshot.exists()) {
                        // Traverse the data to get the desired field

                        DataSnapshot mSnap = snapshot.getChildren().iterator().next();



                        // Only the first child is read. With orderByKey that is the child with the
                        // smallest key, and later entries are ignored. The string must match the
                        // pattern of Formatter.instance(), or the parse below throws.
                        String end_period  = mSnap.child("end_period").getValue(String.class);


                        // Both instants are fixed here, when the data arrives, so a delay before
                        // the worker runs does not shift the comparison.
                        DateTime actual_time = DateTime.now();
                        DateTime local_dateTime = DateTime.parse(end_period, Formatter.instance());

                        // Points at the user's own node, one level above subscriptions, so the
                        // status child written below sits beside subscriptions, not inside it.
                        DatabaseReference updBdRef = FirebaseDatabase.getInstance().getReference("users").child(FirebaseAuth.getInstance().getCurrentUser().getUid());

                        // Re-armed on each delivery so a new worker can run even if an earlier one
                        // saw the flag set. onDestroy is the only place shown that sets it to
                        // true.
                        stopChecking = false;

                        // A new thread starts on every delivery. It only makes the comparison and
                        // posts the result; the writes themselves happen on the main thread
                        // through handler.
                        Thread thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Read only once. If onDestroy ran before this point, no status is
                                // written. Once the check has passed, the post goes ahead even if
                                // the screen is then closed.
                                if (!stopChecking) {
                                    // The result of isAfter decides status 1 or 0. Both branches also
                                    // store end_period so the local check can re-evaluate it later
                                    // without the database.
                                    if (local_dateTime.isAfter(actual_time)) {
                                        // Update the status on the main UI thread
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                //Update the shared pref
                                                SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("userSubsInfo", Context.MODE_PRIVATE);
                                                // MODE_PRIVATE keeps the file to the app. apply() writes to
                                                // disk in the background and does not report
                                                // failure.
                                                SharedPreferences.Editor editor = sharedPreferences.edit();

                                                // Example: an end_period one hour ahead of
                                                // actual_time makes isAfter true, so this branch
                                                // stores 1. An end_period equal to actual_time is
                                                // not after it and falls to the status 0 branch.
                                                editor.putInt("userStatus", 1);
                                                editor.putString("userEndPeriod", end_period);
                                                editor.apply();

                                                // Issued after the local write and independent of
                                                // it. A failed write only logs a debug line, so the
                                                // preference holds 1 while the database may keep its
                                                // previous status.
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

                                                // Reached when end_period is at or before
                                                // actual_time, such as a past date or the same
                                                // instant. The end period is still saved so the
                                                // local check has it on the next start.
                                                editor.putInt("userStatus", 0);
                                                editor.putString("userEndPeriod", end_period);
                                                editor.apply();

                                                // Same pattern as the status 1 write: a failure is
                                                // only logged and does not undo the preference just
                                                // applied.
                                                updBdRef.child("status").setValue(0).addOnCompleteListener(new OnCompleteListener<Void>() {
                                                    @Override
                                                    public void onComplete(@NonNull Task<Void> task) {
                                                        if (!task.isSuccessful()){
                                                            Log.d("user-status","status not updated to 0");
                                                        }
                                                    }
                                                });}
                                        });


                                        try {
                                            // Runs only on this status 0 path, after the post has
                                            // been queued. The main-thread update does not wait
                                            // for the pause, and the worker ends once it is over.
                                            Thread.sleep(1000); // Sleep for 1 second
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        });
                        // start() returns at once. The posted update can run only after
                        // onDataChange returns, since both run on the main thread.
                        thread.start();
                    }
                }
                @Override
                public void onCancelled(@NonNull DatabaseError error) {
                    // No status is written on this path. The preferences keep whatever earlier
                    // runs stored.
                    Toast.makeText(FMAT_paper_1.this, "Error feching Subscription data, check Network !", Toast.LENGTH_SHORT).show();
                }

            });
        }



        //Check with local-storage
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("userSubsInfo", Context.MODE_PRIVATE);
        // The fallback date is used only if userStatus is 1 but no end period was stored. With it,
        // the comparison below keeps status 1 as long as the current time is before that date.
        String endPeriod = sharedPreferences.getString("userEndPeriod", "2050-01-01 00:00:00");
        // A missing status reads as 0, so a device that has never stored a database result skips
        // the re-check below.
        Integer sharedPrefStatus = sharedPreferences.getInt("userStatus",0);

        // Only a cached 1 is re-evaluated. This block can move the status from 1 to 0 but never
        // from 0 to 1; only the database path sets 1.
        if (sharedPrefStatus == 1) {
            DateTime actual_time_loc = DateTime.now();
            DateTime local_dateTime_loc = DateTime.parse(endPeriod, Formatter.instance());

            // Example: a stored end period of yesterday, checked today, gives false and 0 is
            // written. An end period next week keeps 1.
            Boolean remSubscription = local_dateTime_loc.isAfter(actual_time_loc);

            //Update the shared pref
            SharedPreferences.Editor editor = sharedPreferences.edit();
            if (remSubscription){
                editor.putInt("userStatus", 1);
            }else {
                editor.putInt("userStatus", 0);
            }
            // Only userStatus changes here; userEndPeriod stays as stored.
            editor.apply();
        } else if (sharedPrefStatus == 0){

        }

    }

    /**
     * Builds a plain-text ACTION_SEND intent and wraps it in a chooser, so the user picks the
     * target app each time. Any exception is printed to the stack trace and nothing is shown to
     * the user.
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
     * Called from onDestroy. It only affects workers that have not yet reached their stopChecking
     * check.
     */
    private void stopCheckingCondition() {
        stopChecking = true;
    }

    /**
     * The lint suppression covers findViewById calls on ids that lint cannot tie to the inflated
     * layout. getSupportActionBar() must return non-null here, which needs a theme that supplies
     * an action bar.
     */
    @SuppressLint("MissingInflatedId")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Every card from 2012 to 2025 is looked up here and opens its own year's viewer.
        super.onCreate(savedInstanceState);
        // Must come before the findViewById calls, which search the view hierarchy set here.
        setContentView(R.layout.fmat_paper_1);

        //setup the toolbar
        getSupportActionBar().setTitle("FMAT Paper 1");
        // Shows the up arrow. Its taps reach onOptionsItemSelected as android.R.id.home, which
        // finishes this screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // parseColor accepts the #RRGGBB form used here. A malformed string would throw while the
        // screen is being created.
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

        // Each listener starts the viewer class for its year with an explicit intent and no
        // extras. The order in which listeners are set has no effect, since each card has its own.
        To_FMAT_2012.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FMAT_paper_1.this, pdf_Viewer_FMAT_2012_paper_1.class);
                startActivity(intent);
            }
        });
        To_FMAT_2013.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FMAT_paper_1.this, pdf_Viewer_FMAT_2013_paper_1.class);
                startActivity(intent);
            }
        });
        To_FMAT_2014.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FMAT_paper_1.this, pdf_Viewer_FMAT_2014_paper_1.class);
                startActivity(intent);
            }
        });
        To_FMAT_2016.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FMAT_paper_1.this, pdf_Viewer_FMAT_2016_paper_1.class);
                startActivity(intent);
            }
        });
        To_FMAT_2015.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FMAT_paper_1.this, pdf_Viewer_FMAT_2015_paper_1.class);
                startActivity(intent);
            }
        });
        To_FMAT_2017.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FMAT_paper_1.this, pdf_Viewer_FMAT_2017_paper_1.class);
                startActivity(intent);
            }
        });
        To_FMAT_2018.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FMAT_paper_1.this, pdf_Viewer_FMAT_2018_paper_1.class);
                startActivity(intent);
            }
        });
        To_FMAT_2019.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FMAT_paper_1.this, pdf_Viewer_FMAT_2019_paper_1.class);
                startActivity(intent);
            }
        });
        To_FMAT_2020.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FMAT_paper_1.this, pdf_Viewer_FMAT_2020_paper_1.class);
                startActivity(intent);
            }
        });
        To_FMAT_2021.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FMAT_paper_1.this, pdf_Viewer_FMAT_2021_paper_1.class);
                startActivity(intent);
            }
        });
        To_FMAT_2022.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FMAT_paper_1.this, pdf_Viewer_FMAT_2022_paper_1.class);
                startActivity(intent);
            }
        });
        To_FMAT_2023.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FMAT_paper_1.this, pdf_Viewer_FMAT_2023_paper_1.class);
                startActivity(intent);
            }
        });
        To_FMAT_2024.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FMAT_paper_1.this, pdf_Viewer_FMAT_2024_paper_1.class);
                startActivity(intent);
            }
        });
        // Adding a year takes a new field, a layout id, a viewer class and a listener like this
        // one.
        To_FMAT_2025.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FMAT_paper_1.this, pdf_Viewer_FMAT_2025_paper_1.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_bar_for_fmat_activities, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }



    @Override
    public void onDestroy() {
        // super runs first, then the flag is set. Any worker already past its check still posts
        // its update.
        super.onDestroy();
        stopCheckingCondition();
    }
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Every branch returns true, including unknown ids, so no item is passed on to the
        // superclass handler.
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

}
