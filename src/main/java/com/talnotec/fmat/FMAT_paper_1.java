package com.talnotec.fmat;

import android.annotation.SuppressLint;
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

import c5.j_2;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;

import f.i_2;

import k5.m_2;
import k5.n_2;

import x4.g_2;
import x4.r_2;

/**
 * Screen listing paper 1 cards from 2015 to 2025. On each start it re-checks the subscription
 * status, both from the database and from stored preferences.
 */
public class FMAT_paper_1 extends i_2 {
    CardView To_FMAT_2012, To_FMAT_2013, To_FMAT_2014, To_FMAT_2015, To_FMAT_2016, To_FMAT_2017, To_FMAT_2018, To_FMAT_2019, To_FMAT_2020, To_FMAT_2021, To_FMAT_2022, To_FMAT_2023, To_FMAT_2024, To_FMAT_2025;

    /**
     * Set by onDestroy and read once by the worker thread before it branches. It is reset to false
     * on every data delivery.
     */
    private boolean stopChecking = false;
    /**
     * Bound to the main looper, so runnables posted from the worker thread run on the UI thread,
     * where the preferences and database calls are made.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    @Override
    public void onStart() {
        // The database check runs only when f is non-null. The local-storage check further down
        // runs in every case.
        super.onStart();

        //Check with realtime database
        if (FirebaseAuth.getInstance().f != null){
            // The subscriptions node sits under this user's key, taken from f.r().
            g_2 subsRef = x4.i_2.a().b("users").e(FirebaseAuth.getInstance().f.r()).e("subscriptions");

            // When snapshot.b() is false, nothing in this callback runs, and the stored status is
            // left as it was.
            subsRef.d().c().b(new r_2(){
                @Override
                public void onDataChange(x4.b_2 snapshot) {

                    if (snapshot.b()) {
                        // Traverse the data to get the desired field

                        x4.a_2 iterator = snapshot.c();

                        // next() is called once, so only the first child under subscriptions is
                        // read. Any further entries are ignored.
                        m_2 nextKeyValue = (m_2) iterator.a.next();
                        g_2 subkey = iterator.b.b.e(nextKeyValue.a.a);
                        k5.i_2 indexedNode = k5.i_2.d(nextKeyValue.b);


                        // end_period is read from that first child only, both as a path and as a
                        // node value, and then converted to a String.
                        g_2  new_ref= subkey.e("end_period");
                        j_2 lasttoken = new j_2("end_period");
                        n_2 keyOne = indexedNode.a.b(lasttoken);
                        String end_period  = new x4.b_2(new_ref, k5.i_2.d(keyOne)).d(String.class);


                        // The end period is parsed with the same pattern the local check below
                        // uses, so stored and fetched values are read the same way.
                        c7.g_2 actual_time = c7.g_2.M();
                        c7.g_2 local_dateTime = c7.g_2.P(end_period, e7.b_2.b());

                        // The status is written on the user node itself, one level above
                        // subscriptions.
                        g_2 updBdRef = x4.i_2.a().b("users").e(FirebaseAuth.getInstance().f.r());

                        // Reset on each delivery, so every callback starts a fresh check whatever
                        // an earlier onDestroy set.
                        stopChecking = false;

                        // The body has no loop. It makes one comparison, posts one update, and the
                        // thread then ends.
                        Thread thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                if (!stopChecking) {
                                    // The result of K decides status 1 or 0. Both branches also
                                    // store end_period so the local check can re-evaluate it later
                                    // without the database.
                                    if (local_dateTime.K(actual_time)) {
                                        // Update the status on the main UI thread
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                //Update the shared pref
                                                SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("userSubsInfo", 0);
                                                // Mode 0 is private to the app. apply() writes to
                                                // disk in the background and does not report
                                                // failure.
                                                SharedPreferences.Editor editor = sharedPreferences.edit();

                                                editor.putInt("userStatus", 1);
                                                editor.putString("userEndPeriod", end_period);
                                                editor.apply();

                                                // A failed task is only logged. The preference
                                                // written just above is not rolled back, so local
                                                // and remote status can differ.
                                                updBdRef.e("status").g(1).addOnCompleteListener(new OnCompleteListener<Void>() {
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
                                                SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("userSubsInfo", 0);
                                                SharedPreferences.Editor editor = sharedPreferences.edit();

                                                editor.putInt("userStatus", 0);
                                                editor.putString("userEndPeriod", end_period);
                                                editor.apply();

                                                updBdRef.e("status").g(0).addOnCompleteListener(new OnCompleteListener<Void>() {
                                                    @Override
                                                    public void onComplete(@NonNull Task<Void> task) {
                                                        if (!task.isSuccessful()){
                                                            Log.d("user-status","status not updated to 0");
                                                        }
                                                    }
                                                });}
                                        });


                                        // This pause happens only on the status-0 path, after the
                                        // update has been posted. It delays the thread's exit by
                                        // one second but not the update itself.
                                        try {
                                            Thread.sleep(1000); // Sleep for 1 second
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        });
                        thread.start();
                    }
                }
                @Override
                public void onCancelled(x4.c_2 error) {
                    // No preference is touched on cancellation, so the last stored status stays in
                    // effect.
                    Toast.makeText(FMAT_paper_1.this, "Error feching Subscription data, check Network !", Toast.LENGTH_SHORT).show();
                }

            });
        }



        //Check with local-storage
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("userSubsInfo", 0);
        // This fallback applies only when status is 1 but no end period was stored.
        String endPeriod = sharedPreferences.getString("userEndPeriod", "2050-01-01 00:00:00");
        Integer sharedPrefStatus = sharedPreferences.getInt("userStatus",0);

        // This check does not wait for the listener above. Both write userStatus, so whichever
        // apply runs last decides the stored value. A status of 0 is never raised here, only by
        // the database path.
        if (sharedPrefStatus == 1) {
            c7.g_2 actual_time_loc = c7.g_2.M();
            c7.g_2 local_dateTime_loc = c7.g_2.P(endPeriod, e7.b_2.b());

            Boolean remSubscription = local_dateTime_loc.K(actual_time_loc);

            //Update the shared pref
            SharedPreferences.Editor editor = sharedPreferences.edit();
            if (remSubscription){
                editor.putInt("userStatus", 1);
            }else {
                editor.putInt("userStatus", 0);
            }
            editor.apply();
        } else if (sharedPrefStatus == 0){

        }

    }

    /**
     * A failure to start the chooser is printed and otherwise ignored. The menu click still counts
     * as handled.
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
     * Has effect only if the worker thread has not yet read the flag.
     */
    private void stopCheckingCondition() {
        stopChecking = true;
    }

    @SuppressLint("MissingInflatedId")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Only cards 2015 to 2025 are looked up here. The 2012 to 2014 fields stay null on this
        // screen, so they must not be used without binding them first.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fmat_paper_1);

        //setup the toolbar
        getSupportActionBar().u("FMAT Paper 1");
        getSupportActionBar().o(true);
        getSupportActionBar().q();
        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#456a93"));
        getSupportActionBar().m(colorDrawable);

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
        return true;
    }



    /**
     * Stops a pending check so it does not post updates after the screen is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        stopCheckingCondition();
    }
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Handle the back button click here
                finish(); // Close the current activity
                return true;
            case R.id.shareApp:
                shareApp(); // Handle the share app menu item click here
                return true;
            // Every unlisted menu item is also reported as handled.
            default:
                return true;
        }
    }

}
