/*
 * Click listener that opens the registration screen, starting it from the owning AccountHolder's
 * context each time the view is clicked.
 */
package deposit.ui2;

import android.content.Intent;
import android.view.View;

import com.alvetec.rdcframework.activities.RegistrationActivity;

public final class RegistrationClickListener implements View.OnClickListener {
    public final AccountHolder owner;

    public RegistrationClickListener(AccountHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(owner.context, RegistrationActivity.class);
        owner.context.startActivity(intent);
    }
}
