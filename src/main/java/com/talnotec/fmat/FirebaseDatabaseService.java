/*
 * Records the outcome of a payment flow on a background worker: each incoming intent carries the
 * payment details as extras, and activity_id selects between saving a donation and saving a
 * subscription. A donation is written to donations/<transaction_id>. A subscription is merged into
 * the signed-in user's subscriptions node and cached in the "userSubsInfo" preferences that
 * FMAT_paper_3 reads. Either path then broadcasts an action so a registered receiver can show a
 * confirmation dialog, without waiting for the database write to finish.
 */
package com.talnotec.fmat;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import org.joda.time.DateTime;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;

import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;

/**
 * IntentService queues intents and handles them one at a time on its worker thread, stopping
 * itself when the queue is empty; the public fields hold the extras of the intent being processed
 * and are overwritten by the next one.
 */
public class FirebaseDatabaseService extends IntentService {



    public String transaction_status;
    public String transaction_id;
    public String transaction_currency;
    public String transaction_amount;
    public String donator_name;
    public String activity_id;
    public String phoneNum;
    public String start_period;
    public String end_period;
    public String usage_period;
    public String amount;
    /**
     * Read from the "whatIsChecked" extra, defaulting to 1 when the sender leaves it out.
     */
    int whatIsChecked;
    AlertDialog.Builder builder;
    Button payMoMoNowBtn;
    Context context;
    public String transaction_gateway;
    TransactionModel transactionModel;

    public FirebaseDatabaseService() {
        super("FirebaseDatabaseService");
    }

    @Override
    public void onHandleIntent(@Nullable Intent intent) {
        // A null intent is ignored entirely, with no write or broadcast.
        if (intent != null) {
            transaction_status = intent.getStringExtra("transaction_status");
            transaction_id = intent.getStringExtra("transaction_id");
            transaction_currency = intent.getStringExtra("transaction_currency");
            transaction_amount = intent.getStringExtra("transaction_amount");
            donator_name = intent.getStringExtra("donator_name");
            activity_id = intent.getStringExtra("activity_id");
            phoneNum = intent.getStringExtra("phoneNum");
            start_period = intent.getStringExtra("start_period");
            end_period = intent.getStringExtra("end_period");
            usage_period = intent.getStringExtra("usage_period");
            amount = intent.getStringExtra("amount");
            whatIsChecked = intent.getIntExtra("whatIsChecked", 1);
            transaction_gateway = intent.getStringExtra("transaction_gateway");

            String TAG = "TAG";

            // This string comparison selects the branch; any other activity_id value leaves the
            // method without writing or broadcasting.
            if (activity_id.equals("act_donate")) {
                try {
                    DateTime dT = DateTime.now();
                    // The donation time is the device clock at handling, formatted with the
                    // pattern from Formatter.instance(), the same pattern FMAT_paper_3 uses to
                    // parse end periods.
                    String noW = dT.toString(Formatter.instance());
                    DonationModel donationModel = new DonationModel(donator_name, noW, amount);

                    System.out.println(donationModel.toString());
                    try {
                        System.out.println("Save" + donationModel.toString());
                        // setValue replaces any donation already stored under this transaction id,
                        // so a repeated intent with the same id overwrites rather than adds a
                        // record.
                        FirebaseDatabase.getInstance()
                                .getReference("donations")
                                .child(transaction_id)
                                .setValue(donationModel);
                    } catch (Exception e) {
                        Log.e(TAG, "Error storing data in the database: " + e.getMessage());
                    }
                    try {
                        // Broadcast right after the write is started; it does not depend on
                        // whether that write later succeeds.
                        Intent dialogIntent = new Intent("com.talnotec.fmat.ACTION_SHOW_DIALOG");
                        sendBroadcast(dialogIntent);
                    } catch (Exception e) {
                        Log.e(TAG, "Error displaying dialog: " + e.getMessage());
                    }
                } catch (Exception e) {
                    Log.d(TAG, "donation not saved in database");
                }


            }
            else if (activity_id.equals("act_subscribe")) {
                try {
                    // ServerValue.TIMESTAMP is a placeholder that the database replaces with its
                    // own time when the write is applied, so the stored time does not depend on
                    // the device clock.
                    transactionModel = new TransactionModel(
                            transaction_gateway,
                            transaction_currency,
                            transaction_id,
                            transaction_amount,
                            transaction_status,
                            phoneNum,
                            start_period,
                            end_period,
                            ServerValue.TIMESTAMP
                    );

                    // store defaultly in local storage on updated sharedPreferences ...
                    SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("userSubsInfo", Context.MODE_PRIVATE);
                    // checkedID is written, as "#", only after a successful remote save below;
                    // while it is absent, the details are cached up front so the status is
                    // available before the database confirms.
                    String prevCheckedID = sharedPreferences.getString("checkedID", null);
                    if (prevCheckedID == null) {
                        // Unlike the success handler, this set omits checkedID, so after a failed
                        // remote save the next subscription intent caches up front again.
                        SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences("userSubsInfo", Context.MODE_PRIVATE).edit();
                        editor.putString("userStartPeriod", start_period);
                        editor.putString("userEndPeriod", end_period);
                        editor.putInt("userStatus", 1);
                        editor.putString("transID", transactionModel.getTransaction_id());
                        editor.putString("transStatus", transactionModel.getTransaction_status());
                        editor.putString("isActive", "Active");
                        editor.putString("phoneNum", transactionModel.getPhoneNum());
                        editor.putString("gateway", transactionModel.getTransaction_gateway());
                        // String.valueOf turns a missing usage_period into the text "null" rather
                        // than storing null.
                        editor.putString("duration", String.valueOf(usage_period));
                        editor.putString("transAmt", transactionModel.getTransaction_amount());
                        editor.putString("currency", transactionModel.getCurrency());
                        editor.putString("donator_name", donator_name);
                        editor.apply();
                        System.out.println("Data saved locally");
                    }

                    // Save the data in Firebase
                    try {
                        // Merges the model's map into users/<uid>/subscriptions/<transaction_id>;
                        // if no user is signed in, getCurrentUser() is null, the exception lands
                        // in the catch below, and the method returns before the dialog broadcast.
                        FirebaseDatabase.getInstance().getReference("users").child(FirebaseAuth.getInstance().getCurrentUser().getUid()).child("subscriptions").child(transaction_id)
                                .updateChildren(transactionModel.toMap()).addOnCompleteListener(new OnCompleteListener<Void>() {
                                    @Override
                                    public void onComplete(@NonNull Task<Void> task) {
                                        // Runs when the write completes, possibly after
                                        // onHandleIntent has returned; it reads the service
                                        // fields, which hold this intent's values only until the
                                        // next intent is handled.
                                        if (task.isSuccessful()) {
                                            SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences("userSubsInfo", Context.MODE_PRIVATE).edit();
                                            editor.putString("userStartPeriod", start_period);
                                            editor.putString("userEndPeriod", end_period);
                                            editor.putInt("userStatus", 1);
                                            editor.putString("transID", transactionModel.getTransaction_id());
                                            editor.putString("transStatus", transactionModel.getTransaction_status());
                                            editor.putString("isActive", "Active");
                                            // Setting checkedID records that a remote save
                                            // succeeded, which skips the up-front cache at the top
                                            // of this branch from then on.
                                            editor.putString("checkedID", "#");
                                            editor.putString("phoneNum", transactionModel.getPhoneNum());
                                            editor.putString("gateway", transactionModel.getTransaction_gateway());
                                            editor.putString("duration", String.valueOf(usage_period));
                                            editor.putString("transAmt", transactionModel.getTransaction_amount());
                                            editor.putString("currency", transactionModel.getCurrency());
                                            editor.putString("donator_name", donator_name);
                                            editor.apply();
                                            System.out.println("Data saved locally with checkedID");
                                        } else {
                                            // On failure only a log entry is made; the preferences
                                            // keep whatever the up-front cache wrote, if it ran.
                                            Log.e(TAG, "Failed to store data: " + task.getException().getMessage());
                                        }
                                    }
                                });
                    } catch (Exception e) {
                        Log.e(TAG, "Error storing data in the database: " + e.getMessage());
                        return;
                    }

                    // Display a success message in a dialog box ...
                    try {
                        // Sent once the write is started, whatever its outcome, so the receiver's
                        // dialog can appear before the database confirms.
                        Intent dialogIntent = new Intent("com.talnotec.fmat.ACTION_SHOW_DIALOG_SUBS");
                        sendBroadcast(dialogIntent);
                    } catch (Exception e) {
                        Log.e(TAG, "Error displaying dialog box: " + e.getMessage());
                    }
                } catch (Exception e) {
                    Log.d(TAG, "Subscriptions not saved in database");
                }
            }

        }
    }
}
