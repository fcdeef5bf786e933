// Stand-in for the customer-engagement SDK's call screen (com.zenrolix.widgets), not available from
// a public repository. Plain stand-in that lets the app's code run: an empty screen that closes
// with the back key.
package com.zenrolix.widgets.call;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

public class CallActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
    }
}
