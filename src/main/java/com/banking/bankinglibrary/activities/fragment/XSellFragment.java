/*
 * Shows a promotional message when a session is ending. onCreate requests the message for the
 * mobile-logout location; when it arrives, onMessage renders its HTML in the web view, and if
 * there is no message or the request fails, the screen closes at once. Closing means logging out
 * through closeLogoutScreen, which is triggered by the close button, the back key, onPause and any
 * resume after the first.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.os.Bundle;
import android.os.Message;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import theme.ThemeColors;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.components.XSellWebView;
import com.banking.bankinglibrary.controller.BankingFragment;
import com.banking.bankinglibrary.model.datacontainer.MessageDataContainer;
import com.banking.bankinglibrary.model.datacontainer.MessagesDataContainer;
import com.banking.bankinglibrary.model.request.beans.MessagesInfoObj;
import com.banking.bankinglibrary.utils.MessageLocation;
import com.banking.bankinglibrary.utils.MessageRequestTypeEnum;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.model.request.BaseRequestCreator;

import app.banking.HtmlAspectRatio;

import app.session.SessionManager;

public class XSellFragment extends BankingFragment {
    public static final int DEFAULT_CODE;
    public TextView logoutTextView;
    /**
     * The first onResume follows creation and is ignored; any later resume means the user came
     * back to this screen, so it closes and finishes the activity.
     */
    public boolean skipFirstResume = true;

    static {
        DEFAULT_CODE = 0;
    }

    @Override
    public final void onMessage(Message message) {
        switch (message.arg1) {
            // For arg1 2002 the response data is read from the session, and only the
            // logout-message request in arg2 is acted on.
            case 2002:
                clearDialogState();
                switch (message.arg2) {
                    case BaseRequestCreator.REQUEST_MESSAGES_LOGOUT:
                        MessagesDataContainer messages = (MessagesDataContainer) SessionManager.getInstance().getDataContainer(MessagesDataContainer.class.getName());
                        // With no messages container at all, HtmlAspectRatio is given null.
                        MessageDataContainer messageDataContainer = (messages != null) ? messages.getMessageForSingleLocation(MessageLocation.MOBILE_LOGOUT) : null;
                        HtmlAspectRatio aspectRatio = new HtmlAspectRatio(messageDataContainer);

                        if (aspectRatio.hasContainer) {
                            // INVISIBLE rather than GONE keeps the text view's space in the layout
                            // while the web view shows the message.
                            logoutTextView.setVisibility(View.INVISIBLE);
                            String displayedContent = aspectRatio.getHtml();
                            String.format("Displayed content: %s", displayedContent);
                            Utils.logIfEnabled();
                            XSellWebView webView = (XSellWebView) findViewByIdSafe(R.id.xsell_browser);
                            webView.setOnErrorListener(new XSellHostListener(this));
                            // The markup is turned into bytes with the platform default charset,
                            // Base64-encoded, and loaded with "base64" as its encoding.
                            webView.loadData(Base64.encodeToString(displayedContent.getBytes(), Base64.DEFAULT), "text/html", "base64");
                        } else {
                            closeLogoutScreen();
                        }
                        break;
                    default:
                        break;
                }
                break;
            case 2005:
                // 2005 finishes the host activity and still lets the superclass handle the
                // message.
                finishActivity();
                super.onMessage(message);
                break;
            default:
                super.onMessage(message);
                break;
        }
    }

    @Override
    public final void handleNetworkError(Message message) {
        switch (message.arg2) {
            case BaseRequestCreator.REQUEST_MESSAGES_LOGOUT:
                // A failed logout-message request shows no error: the error container is fetched,
                // and the screen closes as if there were no message.
                SessionManager.getInstance().getErrorContainer(message.arg2);
                closeLogoutScreen();
                break;
            default:
                super.handleNetworkError(message);
        }
    }

    public final void closeLogoutScreen() {
        // Guarded by isSessionActive, so once the session is no longer active, later triggers from
        // pause, resume, back or the close button skip the logout.
        if (BankingFragment.isSessionActive()) {
            Utils.logIfEnabled();
            logout(false, false);
        }
    }

    @Override
    public final boolean onKeyAction(int keyCode, KeyEvent event) {
        // Back closes the screen and is consumed, so the superclass never sees it.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            closeLogoutScreen();
            return true;
        } else {
            return super.onKeyAction(keyCode, event);
        }
    }

    @Override
    public final void onCreate(Bundle savedData) {
        super.onCreate(savedData);
        MessagesInfoObj messagesInfoObj = new MessagesInfoObj(MessageRequestTypeEnum.MESSAGE_LOGOUT);
        messagesInfoObj.setMessageLocation(MessageLocation.MOBILE_LOGOUT);
        // The FIID resource is passed through Utils.normalizeDiNumber, and the customer id is the
        // session's product guid.
        messagesInfoObj.setFIID(Utils.normalizeDiNumber(Utils.getStringResource(R.string.fiid)));
        messagesInfoObj.setFICustomerId(SessionManager.getInstance().productGuid);
        sendRequestWithLoading(messagesInfoObj);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedData) {
        view = wrapInflater(inflater).inflate(R.layout.fragment_xsell, null);
        ImageView image = (ImageView) findViewByIdSafe(R.id.closeButtonImageView);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int code = XSellFragment.DEFAULT_CODE;
                closeLogoutScreen();
            }
        });
        logoutTextView = (TextView) findViewByIdSafe(R.id.xsellLogoutTextView);
        logoutTextView.setBackgroundColor(ThemeColors.getThemeColor());
        return view;
    }

    @Override
    public final void onPause() {
        Utils.logIfEnabled();
        super.onPause();
        // Leaving the screen, even briefly, closes it and logs out.
        closeLogoutScreen();
    }

    @Override
    public final void onResume() {
        Utils.logIfEnabled();
        super.onResume();
        if (skipFirstResume) {
            skipFirstResume = false;
        } else {
            closeLogoutScreen();
            finishActivity();
        }
    }
}
