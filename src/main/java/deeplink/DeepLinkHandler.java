package deeplink;

import android.content.Intent;
import android.net.Uri;

import app.banking.WearDeepLinkHandler;
import app.session.SessionManager;

import com.banking.bankinglibrary.controller.IFSActivityController;

/**
 * Routes the app's deep links (quick links). A link that arrives while nobody is signed in is kept
 * and the app's start screen is opened; the accounts screen hands it on after the login
 * ({@link #hasPendingLink()}, {@link #handlePendingLink(IFSActivityController)}).
 */
public final class DeepLinkHandler {

    /** The link waiting for a signed-in session, null when there is none. */
    private static Uri pendingLink;

    /** Handles the link now when signed in; otherwise keeps it and opens the start screen. */
    public static void handle(final IFSActivityController controller, final Uri uri) {
        if (uri == null) {
            return;
        }
        if (SessionManager.getInstance().loggedIn) {
            new WearDeepLinkHandler(controller).handleDeepLink(controller, uri);
        } else {
            pendingLink = uri;
            final Intent start = controller.getPackageManager().getLaunchIntentForPackage(controller.getPackageName());
            if (start != null) {
                start.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                controller.startActivity(start);
            }
        }
    }

    /** Whether a link is waiting for the signed-in session. */
    public static boolean hasPendingLink() {
        return pendingLink != null;
    }

    /** Hands the waiting link on to the screens (once). */
    public static void handlePendingLink(final IFSActivityController controller) {
        final Uri uri = pendingLink;
        pendingLink = null;
        if (uri != null && controller != null) {
            new WearDeepLinkHandler(controller).handleDeepLink(controller, uri);
        }
    }
}
