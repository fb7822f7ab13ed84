// Stand-in for the push SDK's vendor-channel click screen (no registry serves the SDK). A vendor
// channel opens the subclass with the message as the "body" extra (JSON); once the screen is
// created, that intent is handed to onMessage.
package com.umeng.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class UmengNotifyClickActivity extends Activity {

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (getIntent() != null && getIntent().getStringExtra("body") != null) {
            onMessage(getIntent());
        }
    }

    public void onMessage(Intent intent) {
    }
}
