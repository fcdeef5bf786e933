/*
 * Builds its screen in code as a padded vertical list inside a ScrollView, then observes the
 * deposit batch from DepositViewModel. Each batch it receives rebuilds the list for the item at
 * the index taken from the intent extra. The item's courtesyFlags are turned into message rows
 * first, then its legalFlags, through ErrorMessages.getErrorMessage.
 */
package com.alvetec.rdcframework.activities;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.alvetec.rdcframework.R;
import com.alvetec.rdcframework.model.DepositBatch;
import com.alvetec.rdcframework.model.DepositItem;

import app.deposit.ErrorMessages;
import deposit.ui2.ThemeColors;
import garretec.DepositViewModel;

/**
 * Lists the image errors of one deposit item (the index comes in "com.alvetec.deposit.selectedItemIndex"):
 * first those of the front image, then those of the back, each as its message text.
 */
public final class ErrorActivity extends AppCompatActivity
{
    public LinearLayout listLayout;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setTitle(getResources().getString(R.string.rdc_error));
        // 16 dp is converted to pixels with the screen density; at density 2.0 this gives 32 px on
        // each side.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        ScrollView scrollView = new ScrollView(this);
        listLayout = new LinearLayout(this);
        listLayout.setOrientation(LinearLayout.VERTICAL);
        listLayout.setPadding(padding, padding, padding, padding);
        scrollView.addView(listLayout);
        setContentView(scrollView);

        Object extra = getIntent().getSerializableExtra("com.alvetec.deposit.selectedItemIndex");
        // A missing extra, or one that is not an Integer, falls back to index 0.
        final int index = extra instanceof Integer ? (Integer) extra : 0;
        final DepositViewModel viewModel = new ViewModelProvider(this).get(DepositViewModel.class);
        viewModel.getAccount().observe(this, new Observer<DepositBatch>()
        {
            @Override
            public void onChanged(DepositBatch batch)
            {
                // A null batch, a null item list or an index outside 0..size-1 leaves the list
                // empty.
                if (batch == null || batch.items == null || index < 0 || index >= batch.items.size())
                {
                    return;
                }
                showErrors(batch.items.get(index));
            }
        });
    }

    public void showErrors(DepositItem item)
    {
        // The old rows are removed first, so every batch change rebuilds the list instead of
        // adding to it.
        listLayout.removeAllViews();
        // courtesyFlags are looked up with true and legalFlags with false as the third argument.
        for (String code : item.courtesyFlags)
        {
            addMessage(ErrorMessages.getErrorMessage(this, code, true));
        }
        for (String code : item.legalFlags)
        {
            addMessage(ErrorMessages.getErrorMessage(this, code, false));
        }
    }

    public void addMessage(String message)
    {
        // A code whose message comes back null or empty adds no row.
        if (message == null || message.length() == 0)
        {
            return;
        }
        TextView text = new TextView(this);
        text.setText(message);
        text.setTextColor(ThemeColors.ThemeHolder.shared.resolveTextColor(this));
        // Each row gets 8 dp of vertical padding, e.g. 16 px at density 2.0.
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        text.setPadding(0, padding, 0, padding);
        listLayout.addView(text);
    }
}
