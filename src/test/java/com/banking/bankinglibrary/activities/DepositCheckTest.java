package com.banking.bankinglibrary.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import com.banking.AppDriver;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.CameraFragment;
import com.google.android.material.tabs.TabLayout;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import com.miteksystems.misnap.events.OnCapturedFrameEvent;
import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;

/** Mobile check deposit (legacy flow, the one demo mode takes): amount, front and back captured, deposit, confirmation. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DepositCheckTest {

    /** Signs in and opens Deposit a check from the app's navigation, on a device with a camera whose use the user allows. */
    static AppDriver openDeposit() throws Exception {
        AppDriver app = AppDriver.signIn("demo", "secret");
        openDeposit(app, true);
        app.waitForActivity(DepositCheckActivity.class, 15);
        app.waitFor(2);
        return app;
    }

    /** Opens Deposit a check from the app's navigation, on a device with or without a camera (whose use the user allows). */
    static void openDeposit(AppDriver app, boolean camera) {
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature("android.hardware.camera", camera);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        app.navigate("RDC");
    }

    /** Types {@code amount} in the amount field key by key, as a person does. */
    static void typeAmount(AppDriver app, String amount) throws Exception {
        EditText field = app.tap(R.id.check_deposit_amount_ctrl);
        // once an image is taken the tap first asks about starting over: "Don't change" keeps the images
        Dialog asked = ShadowDialog.getLatestDialog();
        if (asked != null && asked.isShowing() && dialogTexts().contains(app.current.getString(R.string.AlertMessage_ChangeAmount))) {
            closeDialog(app);
        }
        field.setText("");
        for (char c : amount.toCharArray()) field.append(String.valueOf(c));
        app.waitFor(1);
    }

    /** Taps a capture row, lets the camera take a picture of a check and keeps it on the review screen. */
    static void capture(AppDriver app, int row) throws Exception {
        app.tap(row);
        snap(app, 1200, 550);
        app.tap(R.id.Btn_use);
        app.waitForActivity(DepositCheckActivity.class, 5);
        app.waitFor(2);
    }

    /** The camera, open, takes a picture of a check ({@code width} x {@code height}), and the review screen shows it. */
    static void snap(AppDriver app, int width, int height) throws Exception {
        // the device's camera hands the app its picture (a JPEG)
        Bitmap check = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        check.eraseColor(0xFFEEEEEE);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        check.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        snap(app, jpeg.toByteArray());
    }

    /** The camera, open, hands the app {@code picture}'s bytes, and the review screen opens. */
    static void snap(AppDriver app, byte[] picture) throws Exception {
        app.waitForActivity(CameraActivity.class, 5);
        CameraFragment camera = (CameraFragment) ((FragmentActivity) app.current).getSupportFragmentManager().findFragmentById(R.id.fragment_rdccamera);
        camera.cameraPreview.pictureCallback.onPictureTaken(picture, null);
        app.waitForActivity(ReviewSnapActivity.class, 10);
        // the review's words read on the screen's background
        TextView review = app.view(R.id.Txt_reviewText);
        AppDriver.readsOn(review, app.current.getWindow().getDecorView().getBackground());
    }

    /** Fails unless the tab strip's selected tab shows {@code words}, seen reading on the strip. */
    static void selectedTabReads(AppDriver app, String words) {
        TabLayout tabs = app.view(R.id.common_tab_layout);
        android.view.ViewGroup tab = tabs.getTabAt(tabs.getSelectedTabPosition()).view;
        TextView word = null;
        for (int i = 0; i < tab.getChildCount(); i++) if (tab.getChildAt(i) instanceof TextView) word = (TextView) tab.getChildAt(i);
        AppDriver.seen(word);
        assertEquals(words, word.getText().toString());
        AppDriver.readsOn(word, tabs.getBackground());
    }

    /** The texts of the dialog in front. */
    static List<String> dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null ? new ArrayList<>() : AppDriver.texts(dialog.getWindow().getDecorView());
    }

    /** Taps the button of the dialog in front, as the user does to close it. */
    static void closeDialog(AppDriver app) throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof android.app.AlertDialog) {
            app.tap(((android.app.AlertDialog) dialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        } else if (dialog instanceof androidx.appcompat.app.AlertDialog) {
            app.tap(((androidx.appcompat.app.AlertDialog) dialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        } else if (dialog != null) {
            dialog.dismiss();
        }
    }

    /** The list in front's Cancel reads on its button's fill and, tapped, closes the list. */
    static void cancelReadsAndCloses(AppDriver app) throws Exception {
        Dialog list = ShadowDialog.getLatestDialog();
        Button cancel = list.findViewById(R.id.cancel);
        AppDriver.readsOn(cancel, fill(cancel));
        app.tap(cancel);
        assertFalse(list.isShowing());
    }

    /** A button's fill: its background's tint in the button's present state. */
    public static ColorDrawable fill(View button) {
        return new ColorDrawable(button.getBackgroundTintList().getColorForState(button.getDrawableState(), 0));
    }

    @Test
    public void depositReachesConfirmation() throws Exception {
        AppDriver app = openDeposit();
        assertTrue(app.texts().contains("Everyday Checking"));
        typeAmount(app, "125.50");
        capture(app, R.id.check_deposit_front_row);
        capture(app, R.id.check_deposit_back_row);
        // a cleared amount meets the "enter an amount" alert and the form stays
        typeAmount(app, "");
        app.tap(R.id.check_deposit_ok_button);
        app.waitFor(1);
        assertTrue(dialogTexts().toString(), dialogTexts().contains(app.current.getString(R.string.RDCAlertMessage_enter_amount)));
        closeDialog(app);
        assertTrue(app.current instanceof DepositCheckActivity);
        typeAmount(app, "125.50");
        app.tap(R.id.check_deposit_ok_button);
        app.waitForActivity(CheckDepositConfirmationActivity.class, 15);
        List<String> shown = app.texts();
        assertTrue(shown.toString(), shown.contains("RDC-20261214-0042"));
        assertTrue(shown.toString(), shown.contains("Everyday Checking"));
        assertTrue(shown.toString(), shown.contains("Your deposit was received."));
        // the confirmation's two ways on: another deposit, or the accounts
        assertTrue(shown.toString(), shown.contains("Deposit another check"));
        app.tapText("Go to accounts");
        app.waitForActivity(AccountDetailActivity.class, 5);
    }

    /** The review's two buttons, under a whole camera frame, say what they do: the front's "Retake picture" takes another, "Keep this picture" keeps it; the back's answer as a pair. */
    @Test
    public void reviewButtonsSayWhatTheyDo() throws Exception {
        AppDriver app = openDeposit();
        typeAmount(app, "87.25");
        app.tap(R.id.check_deposit_front_row);
        snap(app, 1600, 1200);
        assertEquals(Arrays.asList("Retake picture", "Keep this picture", "Front of check", app.current.getString(R.string.Txt_ReviewScreenFront)),
                AppDriver.texts(app.view(R.id.fragment_rdcreviewsnap)));
        app.tapText("Retake picture");
        snap(app, 1600, 1200);
        app.tapText("Keep this picture");
        app.waitForActivity(DepositCheckActivity.class, 5);
        app.waitFor(2);
        assertTrue(app.view(R.id.check_deposit_front_image_holder).getBackground() instanceof BitmapDrawable);
        app.tap(R.id.check_deposit_back_row);
        snap(app, 1600, 1200);
        assertEquals(Arrays.asList("No, retake picture", "Yes, use picture", "Back of check", "Endorse the back of the check"),
                AppDriver.texts(app.view(R.id.fragment_rdcreviewsnap)));
        app.tapText("Yes, use picture");
        app.waitForActivity(DepositCheckActivity.class, 5);
    }

    /** A frame the check can't read is refused: the review warns in words and Retake picture goes back to the camera, Keep this picture to the deposit, whose front row then stands empty as before any picture; a refused back's Clear image empties the back row so. */
    @Test
    public void refusedPictureWarnsWithRetakeAndKeep() throws Exception {
        AppDriver app = openDeposit();
        typeAmount(app, "87.25");
        emptyRowReads(app, R.id.check_deposit_front_image, R.id.check_deposit_front_image_holder);
        // as a device's decoder does, no picture is read from bytes that hold none
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        for (int button : new int[] {R.id.Btn_retake_prime, R.id.Btn_use_second}) {
            snap(app, new byte[4096]);
            closeDialog(app); // the refusal's "View image"
            assertEquals(Arrays.asList("Front of check", "This picture of the check could not be read.", "Retake picture", "Keep this picture"), app.texts().subList(0, 4));
            AppDriver.readsOn(app.view(R.id.Txt_warning), app.current.getWindow().getDecorView().getBackground());
            app.tap(button);
        }
        app.waitForActivity(DepositCheckActivity.class, 5);
        assertTrue(app.texts().contains("87.25"));
        // the kept refused front leaves its row empty; a good front then shows the back row
        emptyRowReads(app, R.id.check_deposit_front_image, R.id.check_deposit_front_image_holder);
        snap(app, 1200, 550);
        app.tap(R.id.Btn_use);
        app.waitForActivity(DepositCheckActivity.class, 5);
        // a refused back's "Clear image" empties the back row
        app.tapText("Back of check");
        snap(app, new byte[4096]);
        BillPayScheduledPaymentsTest.answerDialog(app, android.content.DialogInterface.BUTTON_NEGATIVE);
        app.waitForActivity(DepositCheckActivity.class, 5);
        emptyRowReads(app, R.id.check_deposit_back_image, R.id.check_deposit_back_image_holder);
    }

    /** An empty side's row, as before any picture: its placeholder shows, its words read on the window behind them, and a tap on them opens the camera. */
    static void emptyRowReads(AppDriver app, int image, int holder) throws Exception {
        AppDriver.seen(app.view(image));
        TextView words = app.view(holder);
        AppDriver.readsOn(words, app.current.getWindow().getDecorView().getBackground());
        app.tapText(words.getText().toString());
        app.waitForActivity(CameraActivity.class, 5);
    }

    /** The deposit's checks: an amount over the limit, no images before the deposit; the selected tab reads on the strip, the account list's title on its band. */
    @Test
    public void depositChecksAmountLimitAndImages() throws Exception {
        AppDriver app = openDeposit();
        selectedTabReads(app, "Deposit");
        // the account list's title reads dark on its light band, above the accounts
        app.tap(R.id.check_deposit_to_row);
        TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.title);
        AppDriver.readsOn(title, title.getBackground());
        int[] titleAt = new int[2], rowsAt = new int[2];
        title.getLocationOnScreen(titleAt);
        ShadowDialog.getLatestDialog().findViewById(R.id.list).getLocationOnScreen(rowsAt);
        assertTrue("title at " + titleAt[1] + ", accounts at " + rowsAt[1], titleAt[1] + title.getHeight() <= rowsAt[1]);
        cancelReadsAndCloses(app);
        // an amount over the registration's limit is refused as it is typed
        ((EditText) app.tap(R.id.check_deposit_amount_ctrl)).setText("6000.00");
        app.waitFor(1);
        assertEquals(app.current.getString(R.string.RDC_exceed_max_amount), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals("0.00", ((EditText) app.view(R.id.check_deposit_amount_ctrl)).getText().toString());

        typeAmount(app, "100.00");
        app.tap(R.id.check_deposit_ok_button);
        app.waitFor(1);
        assertTrue(dialogTexts().toString(), dialogTexts().contains(app.current.getString(R.string.RDCAlertMessage_front_back_image)));
        assertTrue(app.current instanceof DepositCheckActivity);
    }

    /** A device without a camera says so and offers the bank's contacts (its FI configuration's email and phone). */
    @Test
    public void noCameraScreenOffersTheBanksContacts() throws Exception {
        AppDriver app = AppDriver.signIn("demo", "secret");
        openDeposit(app, false);
        app.waitForActivity(RDCNoCameraActivity.class, 15);
        assertTrue(app.texts().toString(), app.texts().containsAll(java.util.Arrays.asList("Email us", "800-555-0100",
                "Mobile Deposit needs a camera to take pictures of your checks. This device has none; please contact us to deposit your check.")));
        app.tap(R.id.email);
        Intent mail = Shadows.shadowOf(app.current).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("help@bank.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("Check deposit", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    /** Where the registration names the MANUAL capture library, the check is taken by MiSnap and kept on the review screen. */
    @Test
    public void miSnapCapture() throws Exception {
        AppDriver app = AppDriver.signIn("demo", "secret");
        String demo = new String(RuntimeEnvironment.getApplication().getAssets().open("httpsim-demo-responses.cfg").readAllBytes(), "UTF-8");
        int at = demo.indexOf("REQUEST * */rdc-registration/*");
        try {
            AppDriver.answerFirst(demo.substring(at, demo.indexOf("END\n", at) + 4).replace("VERTIFY", "MANUAL"));
            openDeposit(app, true);
            app.waitForActivity(DepositCheckActivity.class, 15);
            typeAmount(app, "125.50");
            app.tap(R.id.check_deposit_front_row);
            app.waitForActivity(MiSnapActivity.class, 5);
            // the first time, the manual capture tips show until the user taps OK
            app.tap(ShadowDialog.getLatestDialog().findViewById(R.id.misnap_tutorial_ok_btn));
            app.waitFor(1);
            // the SDK's camera hands the app its picture of the check
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            Bitmap.createBitmap(1200, 550, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
            EventBus.getDefault().post(new OnCapturedFrameEvent(new Intent().putExtra("com.miteksystems.misnap.PICTURE", jpeg.toByteArray())));
            app.waitForActivity(ReviewSnapActivity.class, 10);
            app.tap(R.id.Btn_use);
            app.waitForActivity(DepositCheckActivity.class, 5);
            app.waitFor(2);
            // the front row shows the picture kept
            assertTrue(app.view(R.id.check_deposit_front_image_holder).getBackground() instanceof BitmapDrawable);
        } finally {
            AppDriver.answerFirst("");
        }
    }

    /** Where the deposit's camera question is cut short (the device answers it with nothing), the MiSnap screen asks again; the camera allowed there, auto capture hints at what a frame lacks. */
    @Test
    public void miSnapAllowedOnItsOwnQuestionHintsInAutoCapture() throws Exception {
        AppDriver app = AppDriver.signIn("demo", "secret");
        // the accounts screen's notifications question (a second after it shows), answered "don't allow"
        app.waitFor(2);
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = Shadows.shadowOf(app.current).getLastRequestedPermission();
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, asked.requestedPermissions[0]);
        app.current.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {android.content.pm.PackageManager.PERMISSION_DENIED});
        String demo = new String(RuntimeEnvironment.getApplication().getAssets().open("httpsim-demo-responses.cfg").readAllBytes(), "UTF-8");
        int at = demo.indexOf("REQUEST * */rdc-registration/*");
        try {
            AppDriver.answerFirst(demo.substring(at, demo.indexOf("END\n", at) + 4).replace("VERTIFY", "MANUAL"));
            // a device with a camera whose use the app has not been allowed yet
            Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature("android.hardware.camera", true);
            app.navigate("RDC");
            app.waitForActivity(DepositCheckActivity.class, 15);
            typeAmount(app, "125.50");
            app.tap(R.id.check_deposit_front_row);
            // the device's camera question is interrupted: its answer holds no permission and no result
            asked = Shadows.shadowOf(app.current).getLastRequestedPermission();
            assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
            app.current.onRequestPermissionsResult(asked.requestCode, new String[0], new int[0]);
            app.waitForActivity(MiSnapActivity.class, 5);
            // the MiSnap screen asks for the camera; the user allows it
            asked = Shadows.shadowOf(app.current).getLastRequestedPermission();
            assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
            Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
            app.current.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {android.content.pm.PackageManager.PERMISSION_GRANTED});
            app.waitFor(1);
            // the manual capture tips, then the switch to auto capture and its tips
            app.tap(ShadowDialog.getLatestDialog().findViewById(R.id.misnap_tutorial_ok_btn));
            app.waitFor(1);
            app.tap(R.id.auto_capture_switch);
            app.waitFor(1);
            app.tap(ShadowDialog.getLatestDialog().findViewById(R.id.misnap_tutorial_ok_btn));
            // once the auto capture hint has gone, the camera's frame that passes no check brings a hint
            app.waitFor(6);
            EventBus.getDefault().post(new com.miteksystems.misnap.analyzer.MiSnapAnalyzerResult(java.util.EnumSet.noneOf(com.miteksystems.misnap.analyzer.MiSnapAnalyzerResult.FrameChecks.class)));
            app.waitFor(1);
            TextView hint = app.view(R.id.hint_bubble);
            AppDriver.seen(hint);
            assertFalse(hint.getText().toString(), hint.getText().toString().isEmpty() || hint.getText().toString().equals(app.current.getString(R.string.misnap_auto_hint)));
        } finally {
            AppDriver.answerFirst("");
        }
    }
}
