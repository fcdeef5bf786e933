/*
 * Holds the prompt thresholds for remind-later flows as static fields and fills them from integer
 * resources. loadThresholds picks one resource set by settings type, so the fields reflect the
 * most recent call.
 */
package app.banking;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.Utils;

public final class RemindLaterSettings {
  /**
   * Every threshold starts at 0 and stays there until loadThresholds runs with a known type.
   */
  public static int billPayEventThreshold;
  public static int transferEventThreshold;
  public static int rdcEventThreshold;
  public static int loginEventThreshold;
  public static int billPayLoginClubThreshold;
  public static int transferLoginClubThreshold;
  public static int rdcLoginClubThreshold;

  public static boolean initialized;

  // settingsType: 0 new, 1 existing, 2 remind later
  public static void loadThresholds(int settingsType) {
    // Types 0 and 2 set all seven thresholds. Type 1 sets only the four event thresholds, leaving
    // the three login-club thresholds at whatever an earlier call set, or 0 if none did.
    switch (settingsType) {
      case 2: {
        billPayEventThreshold =
            Utils.getIntegerResource(R.integer.RemindLater_NumBillPayEventToPrompt);
        transferEventThreshold =
            Utils.getIntegerResource(R.integer.RemindLater_NumTransferEventToPrompt);
        rdcEventThreshold = Utils.getIntegerResource(R.integer.RemindLater_NumRDCEventToPrompt);
        billPayLoginClubThreshold =
            Utils.getIntegerResource(R.integer.RemindLater_NumBillPayLoginClubEventsToPrompt);
        transferLoginClubThreshold =
            Utils.getIntegerResource(R.integer.RemindLater_NumTransferLoginClubEventToPrompt);
        rdcLoginClubThreshold =
            Utils.getIntegerResource(R.integer.RemindLater_NumRDCLoginClubEventToPrompt);
        loginEventThreshold = Utils.getIntegerResource(R.integer.RemindLater_NumLoginEventsToPrompt);
        return;
      }
      case 0: {
        billPayEventThreshold = Utils.getIntegerResource(R.integer.New_NumBillPayEventToPrompt);
        transferEventThreshold = Utils.getIntegerResource(R.integer.New_NumTransferEventToPrompt);
        rdcEventThreshold = Utils.getIntegerResource(R.integer.New_NumRDCEventToPrompt);
        billPayLoginClubThreshold =
            Utils.getIntegerResource(R.integer.New_NumBillPayLoginClubEventsToPrompt);
        transferLoginClubThreshold =
            Utils.getIntegerResource(R.integer.New_NumTransferLoginClubEventToPrompt);
        rdcLoginClubThreshold =
            Utils.getIntegerResource(R.integer.New_NumRDCLoginClubEventsToPrompt);
        loginEventThreshold = Utils.getIntegerResource(R.integer.New_NumLoginEventsToPrompt);
        return;
      }
      case 1: {
        billPayEventThreshold = Utils.getIntegerResource(R.integer.Exist_NumBillPayEventToPrompt);
        transferEventThreshold = Utils.getIntegerResource(R.integer.Exist_NumTransferEventToPrompt);
        rdcEventThreshold = Utils.getIntegerResource(R.integer.Exist_NumRDCEventToPrompt);
        loginEventThreshold = Utils.getIntegerResource(R.integer.Exist_NumLoginEventsToPrompt);
        return;
      }
      // Any other type, e.g. 3, changes nothing.
      default: {
      }
    }
  }
}
