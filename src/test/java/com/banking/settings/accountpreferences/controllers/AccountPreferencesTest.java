package com.banking.settings.accountpreferences.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.accountpreferences.ProgressBottomSheetFragment;
import com.banking.AppDriver;
import com.banking.settings.R;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/** Account preferences: opened from the Settings row, lists the accounts, renames, hides and reorders them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AccountPreferencesTest {

    @Test
    public void listsTheAccountsAndSavesANickname() throws Exception {
        AppDriver app = AppDriver.signIn("demo", "secret");
        open(app);

        List<String> texts = app.texts();
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.contains("Everyday Checking")));
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.contains("Rainy Day") || t.contains("Savings")));

        // Edit shows the nickname fields
        app.tap(R.id.edit_button);
        app.waitFor(1);
        ShadowLog.clear();
        EditText nickname = firstEditText(app.current.getWindow().getDecorView());
        org.junit.Assert.assertNotNull(app.texts().toString(), nickname);
        app.tap(nickname).setText("Bills");
        app.tap(row(app, 1).findViewById(R.id.pref_account_nickname));
        app.waitFor(3);
        assertTrue(ShadowLog.getLogs().toString(), ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("PUT /v1/epoxy/user-account-preferences")));
        // leaving the nickname field keeps the list in edit mode: the rows' show/hide toggles stay
        assertEquals("Done", ((TextView) app.view(R.id.edit_button)).getText().toString());
        assertEquals(View.VISIBLE, row(app, 1).findViewById(R.id.show_hide).getVisibility());

        // the "Saved" sheet closes 1 s after the bank's answer, which a busy machine gives late
        for (int i = 0; i < 10 && savingSheet(app) != null; i++) app.waitFor(1);
        // the bank saved the name typed: opened again, the checking account's nickname is "Bills"
        app.tap(R.id.edit_button);
        app.current.onBackPressed();
        app.waitForActivity(com.banking.bankinglibrary.activities.SettingsActivity.class, 10);
        app.waitFor(1);
        open(app);
        app.tap(R.id.edit_button);
        app.waitFor(1);
        assertEquals("Bills", firstEditText(app.current.getWindow().getDecorView()).getText().toString());
    }

    /** Opens account preferences from the accounts screen: Settings, then its account preferences row. */
    static void open(AppDriver app) throws Exception {
        if (!(app.current instanceof com.banking.bankinglibrary.activities.SettingsActivity)) {
            app.navigate("Settings");
            app.waitForActivity(com.banking.bankinglibrary.activities.SettingsActivity.class, 10);
            app.waitFor(1);
        }
        app.tap(com.banking.bankinglibrary.R.id.account_preferences_row);
        app.waitForActivity(AccountPreferencesController.class, 10);
        app.waitFor(3);
    }

    @Test
    public void hidesAnAccount() throws Exception {
        AppDriver app = openInEditMode();
        // the server takes only the savings account's new visibility
        answerPutOnlyWith(app, "{\"id\":\"1002\",\"isVisible\":false}");

        View eye = row(app, 1).findViewById(R.id.show_hide);
        assertTrue(eye.isSelected());
        app.tap(eye);
        app.waitFor(3);
        assertEquals(false, row(app, 1).findViewById(R.id.show_hide).isSelected());

        // Done: the hidden account is drawn in the hidden colour, the others as before
        for (int i = 0; i < 10 && savingSheet(app) != null; i++) app.waitFor(1);
        app.tap(R.id.edit_button);
        app.waitFor(1);
        assertEquals("Edit", ((TextView) app.view(R.id.edit_button)).getText().toString());
        assertEquals(0xFF696269, nameOf(row(app, 1)).getCurrentTextColor());
        assertEquals("Savings *5678", nameOf(row(app, 1)).getText().toString());
        assertEquals(0xFF757575, nameOf(row(app, 0)).getCurrentTextColor());
    }

    @Test
    public void aFailedSaveShowsTheAccountAgain() throws Exception {
        AppDriver app = openInEditMode();
        answerPutOnlyWith(app, "nothing the app sends");

        app.tap(row(app, 2).findViewById(R.id.show_hide));
        // the refusal comes back on a background thread (late on a busy machine) and shows for 2.5 s: waited for in steps
        for (int i = 0; i < 10 && !(savingSheet(app) != null && savingSheet(app).savingText.getText().toString().equals("Your changes could not be saved.")); i++) app.waitFor(1);
        ProgressBottomSheetFragment sheet = savingSheet(app);
        assertEquals("Your changes could not be saved.", sheet.savingText.getText().toString());
        app.waitFor(3);
        assertTrue(row(app, 2).findViewById(R.id.show_hide).isSelected());
    }

    @Test
    public void reordersByDraggingAnAccount() throws Exception {
        AppDriver app = openInEditMode();
        // dropped between savings (2000) and the card (3000), checking takes the order between them
        answerPutOnlyWith(app, "{\"id\":\"1001\",\"sortOrder\":2500}");

        RecyclerView list = list(app);
        View handle = row(app, 0).findViewById(R.id.ic_reorder);
        int[] at = new int[2], listAt = new int[2];
        handle.getLocationInWindow(at);
        list.getLocationInWindow(listAt);
        float x = at[0] - listAt[0] + handle.getWidth() / 2f, y = at[1] - listAt[1] + handle.getHeight() / 2f;
        int height = row(app, 0).getHeight();
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        app.waitFor(1);
        for (float dy : new float[] {height * 0.6f, height * 1.2f}) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y + dy, 0));
            app.waitFor(1);
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y + height * 1.2f, 0));
        app.waitFor(3);

        // the new order stays (a refused save would put the old one back)
        assertEquals("Savings *5678", nameOf(row(app, 0)).getText().toString());
        assertEquals("Everyday Checking *1234", nameOf(row(app, 1)).getText().toString());
        assertEquals("Platinum Visa *9012", nameOf(row(app, 2)).getText().toString());
    }

    /** Signs in, opens account preferences from Settings and presses Edit. */
    static AppDriver openInEditMode() throws Exception {
        AppDriver app = AppDriver.signIn("demo", "secret");
        open(app);
        app.tap(R.id.edit_button);
        app.waitFor(1);
        return app;
    }

    /** The server saves a preference change only when the request carries {@code body}; it refuses any other. */
    static void answerPutOnlyWith(AppDriver app, String body) throws Exception {
        AppDriver.answerFirst("REQUEST PUT */v1/epoxy/user-account-preferences WITH " + body
                + "\nSTATUS 200\nHEADER Content-Type: application/json\nBODY\n{}\nEND\n"
                + "REQUEST PUT */v1/epoxy/user-account-preferences\nSTATUS 500\nHEADER Content-Type: application/json\nBODY\n{}\nEND\n");
    }

    /** The saving sheet while it shows, else null. */
    static ProgressBottomSheetFragment savingSheet(AppDriver app) {
        return (ProgressBottomSheetFragment) ((androidx.fragment.app.FragmentActivity) app.current).getSupportFragmentManager().findFragmentByTag("Saving_Dialog");
    }

    static RecyclerView list(AppDriver app) {
        return (RecyclerView) ((ViewGroup) app.view(R.id.account_preferences_view)).getChildAt(0);
    }

    static View row(AppDriver app, int position) {
        return list(app).findViewHolderForAdapterPosition(position).itemView;
    }

    static TextView nameOf(View row) {
        return row.findViewById(R.id.pref_account_name_and_number);
    }

    static EditText firstEditText(View v) {
        if (v instanceof EditText && v.isShown()) return (EditText) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = firstEditText(((ViewGroup) v).getChildAt(i));
                if (e != null) return e;
            }
        }
        return null;
    }
}
