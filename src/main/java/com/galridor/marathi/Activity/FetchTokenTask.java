/*
 * Starts a Firebase instance ID lookup from a background thread; the result goes to a
 * DeviceTokenListener built with this task, which exposes the activity through its field.
 */
package com.galridor.marathi.Activity;

import android.os.AsyncTask;

import com.google.firebase.iid.FirebaseInstanceId;

import app.handlers.DeviceTokenListener;

public class FetchTokenTask extends AsyncTask<Void, Void, Void> {

    public final FirstActivity activity;

    public FetchTokenTask(FirstActivity activity) {
        this.activity = activity;
    }

    @Override
    public Void doInBackground(Void... voids) {

        FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(new DeviceTokenListener(this));

        return null;
    }
}
