package com.alvetec.rdcframework.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.alvetec.rdcframework.R;
import com.alvetec.rdcframework.model.DepositModel;
import com.alvetec.rdcframework.network.NetworkQueue;
import com.alvetec.rdcframework.network.RegistrationAcceptOperation;
import com.alvetec.rdcframework.network.RegistrationGetEUAOperation;

import dialogs.LoadingDialog;

/**
 * Mobile deposit registration of the selected account: asks the server for the user agreement,
 * shows the registration message, and sends the acceptance when the user continues. The status
 * the server returns decides what the page shows next (see RegistrationStatusCallback); once
 * registered the page closes.
 */
public final class RegistrationActivity extends AppCompatActivity {

    public final RegistrationActivity activity = this;
    public DepositModel model;
    public LoadingDialog loadingDialog;
    public View bottomBar;
    public WebView messageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DepositModel.init(this);
        model = DepositModel.getInstance();
        setContentView(R.layout.rdc_activity_registration);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        messageView = findViewById(R.id.webView);
        bottomBar = findViewById(R.id.footer);
        findViewById(R.id.buttonContinue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                acceptRegistration();
            }
        });

        showLoading();
        NetworkQueue.getInstance().executor.networkIO.execute(
                new RegistrationGetEUAOperation(new RegistrationResultCallback(this)));
    }

    /** Sends the acceptance; the status callback updates the page or closes it. */
    public final void acceptRegistration() {
        showLoading();
        NetworkQueue.getInstance().executor.networkIO.execute(
                new RegistrationAcceptOperation(new RegistrationStatusCallback(this)));
    }

    private void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, getResources().getString(R.string.rdc_loading));
            loadingDialog.show();
        }
    }

    /** Shows a message (plain text) as the page content. */
    public final void loadMessagePage(String message) {
        messageView.loadDataWithBaseURL(null, android.text.Html.escapeHtml(message), "text/html", "utf-8", null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        super.onDestroy();
    }
}
