package app.banking;

import android.net.Uri;
import android.text.TextUtils;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.dialogFragments.SimpleConfirmationDialog;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.events.DialogConfirmationEvent;
import com.banking.bankinglibrary.model.JSON.userConfiguration.QuickLinksConfiguration;
import com.banking.bankinglibrary.model.request.beans.GlobalLogInfoObj;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.wearplugin.services.ServiceLocator;
import com.google.gson.Gson;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Utility class for handling Quick Linking related logic.
 */
public final class QuickLinkUtils {

  /**
   * Shows the expired-link message in a dialog tagged with the activity's class name.
   */
  public static void showQuickLinkError(IFSActivityController activityController) {
    SimpleConfirmationDialog quickLinkErrorDialog;
    quickLinkErrorDialog = SimpleConfirmationDialog.newInstance(Utils
        .getStringResource(R.string.AlertTitle_Sorry), -1,
        getExpiredLinkMessage(), new DialogConfirmationEvent());

    quickLinkErrorDialog.show(activityController.getSupportFragmentManager(), activityController.getClass().getName());
  }

  /**
   * Checks the defined pageIds in the configuration in order to match a link token to a pageId.
   * If no pageId is found in the configuration, an empty string is returned.
   *
   * @param uri The uri containing the quick link token.
   * @return The pageId corresponding to the token, or an empty string if invalid.
   */
  public static String getPageIdFromUri(Uri uri) {
    // Throws on a URI with no path segments, because getLastPathSegment indexes size() - 1.
    String token = getLastPathSegment(uri.getPathSegments());
    QuickLinksConfiguration quickLinksConfig = ServiceLocator.getConfiguration(QuickLinksConfiguration.class);

    // in order to determine which page the token belongs to, we loop through all tokens in the configuration until
    // we find a match. The token is what comes at the end of the URI.
    for (QuickLinksConfiguration.QuickLink link : quickLinksConfig.getTokens()) {
      // Matching ignores case on both sides, since the token is already lower-cased.
      if (link.getToken().equalsIgnoreCase(token)) {
        return link.getPageId();
      }
    }

    // An empty string, not null, signals no match; getLinkNameFromUri returns null instead.
    return "";
  }

  public static String getExpiredLinkMessage() {
    QuickLinksConfiguration config = ServiceLocator.getConfiguration(QuickLinksConfiguration.class);
    String msg = config.getExpiredLinkErrorMessage();
    // A blank configured message falls back to the built-in default string.
    if (Utils.isBlank(msg)) {
      return Utils.getStringResource(R.string.quick_link_default_error_message);
    }
    return msg;
  }

  /**
   * Checks the defined pageIds in the configuration in order to match a link token to a linkName.
   * If no linkName is found in the configuration, null is returned.
   *
   * @param uri The uri containing the quick link token.
   * @return The linkName corresponding to the token, or null if not found.
   */
  public static String getLinkNameFromUri(Uri uri) {
    // in order to determine which link the token belongs to, we loop through all tokens in the configuration until
    // we find a match. The token is what comes at the end of the URI.

    String token = getLastPathSegment(uri.getPathSegments());
    QuickLinksConfiguration quickLinksConfig = ServiceLocator.getConfiguration(QuickLinksConfiguration.class);
    for (QuickLinksConfiguration.QuickLink link : quickLinksConfig.getTokens()) {
      if (link.getToken().equalsIgnoreCase(token)) {
        return link.getLinkName();
      }
    }

    return null;
  }

  public static UnauthorisedLinkRecord getLastUnauthorisedLink() {
    // Deserializes the stored JSON record; callers check contains() first, so a missing key is not
    // handled here.
    return (UnauthorisedLinkRecord) new Gson().fromJson(
        PrefsStore.getString("LAST_UNAUTHORISED_APP_LINK"), UnauthorisedLinkRecord.class);
  }

  public static GlobalLogInfoObj buildRedirectLogInfo(Uri uri) {
    GlobalLogInfoObj info = new GlobalLogInfoObj();
    info.setEventId("redirect");
    info.setAction("Clicked Link");
    info.setFeatureName("Quick Linking");
    info.setSuccess(true);
    info.setLocale(Utils.getStringResource(R.string.gl_supported_locale));
    info.setUrl(uri.toString());

    String linkName = QuickLinkUtils.getLinkNameFromUri(uri);
    // The link name is set only when a configured token matches.
    if (!TextUtils.isEmpty(linkName)) {
      info.setLinkName(linkName);
    }
    return info;
  }

  public static String getLastPathSegment(List<String> pathSegments) {
    // Lower-cases the segment so comparisons with configured tokens ignore case.
    return pathSegments.get(pathSegments.size() - 1).toLowerCase();
  }

  public static boolean hasRecentUnauthorisedLink() {

    if (PrefsStore.contains("LAST_UNAUTHORISED_APP_LINK")) {
      UnauthorisedLinkRecord record = QuickLinkUtils.getLastUnauthorisedLink();
      long timeNow = System.currentTimeMillis();
      // Whole seconds elapsed since the stored link was recorded, e.g. 299999 ms becomes 299 s.
      long timeDiffInSeconds =
          TimeUnit.SECONDS.convert(timeNow - record.timestamp, TimeUnit.MILLISECONDS);

      // 5 minutes
      return timeDiffInSeconds <= 60 * 5;
    }

    return false;
  }
}
