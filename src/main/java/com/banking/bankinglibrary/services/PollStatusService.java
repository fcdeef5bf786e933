package com.banking.bankinglibrary.services;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.MFAPollStatusFragment;
import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.model.datacontainer.ClientCredentialDataContainer;
import com.banking.bankinglibrary.model.request.beans.BaseInfoObj;
import com.banking.bankinglibrary.model.request.beans.ClientCredentialInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import java.net.HttpURLConnection;

import app.banking.AccessibilityAnnouncer;

import polling.PollStatusListener;

import app.session.SessionManager;

/**
 * Polls server periodically for a status related to the sent
 * data if necessary, until the 'status' comes back as something
 * other than INITIATED
 */
public class PollStatusService extends Service implements NetworkEventListener
{


    /**
     * Polls for a client credential status. An HTTP 401 carrying an MFA status means the answer is
     * still pending or final, depending on that status.
     */
    public static final int DEFAULT_WHAT = 0x0;

    /**
     * Delay between (poll) requests to server
     */
    public final int pollDelay;

    public final PollStatusHandler pollHandler = new PollStatusHandler();

    /**
     * The id of the current poll request
     */
    public long requestId;

    /**
     * The UI component that is interested in any status changes when polling occurs
     */
    public PollStatusListener pollingFragment;

    public PollStatusService()
    {
        // Read in the constructor, so the resource utilities must already be usable before the
        // system creates the service.
        pollDelay = Utils.getIntegerResource(R.integer.mfa_polling_delay);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final IBinder onBind(Intent intent)
    {
        return null;
    }

    @Override
    public final void onStart(Intent intent, int startId)
    {
        //init by immediately sending status request
        sendPollRequest();
        super.onStart(intent, startId);
    }

    /**
     * Creates, registers and sends a client credential poll request
     */
    public final void sendPollRequest()
    {
        BaseInfoObj requestInfo = new ClientCredentialInfoObj();
        SessionManager sessionManager = SessionManager.getInstance();
        // The info object must be registered in the session before NetworkService runs, because
        // that service finds it by requestId.
        sessionManager.status = requestInfo.getRequestType();
        /* put the (poll status) request info object into the request info hash,
         * here we'll re-use the new status request's ID
         */
        sessionManager.putInfoObj(requestInfo, requestInfo.getRequestId());

        AccessibilityAnnouncer announcer = AccessibilityAnnouncer.getInstance();
        announcer.stopAnnouncements();
        announcer.clearPending();

        // register this service as listener for the new request/response cycle
        requestId = requestInfo.getRequestId();
        // A new ClientCredentialInfoObj is built for each poll, so requestId changes every cycle.
        // Only the latest id is removed in onDestroy.
        sessionManager.addListener(requestId, this);

        if (pollingFragment != null)
        {
            pollingFragment.setPollState(requestInfo.getRequestType());
        }

        //start the network service
        Intent serviceIntent = new Intent(getApplicationContext(), NetworkService.class);
        serviceIntent.putExtra("requestId", requestInfo.getRequestId());
        startService(serviceIntent);
    }

    /**
     * Finishes the polling service
     */
    public final void finishService()
    {
        AccessibilityAnnouncer announcer = AccessibilityAnnouncer.getInstance();
        announcer.lastEventTime = System.currentTimeMillis();
        announcer.eventFinished();
        stopSelf();
    }

    @Override
    public final void onMessage(Message message)
    {
        pollingFragment = (PollStatusListener) SessionManager.getInstance().getListener(MFAPollStatusFragment.startTime);
        switch (message.arg1)
        {
            default:
                //some unexpected error, stop polling
                if (pollingFragment != null)
                {
                    //the listener handles the error
                    pollingFragment.handleNetworkError(message);
                    finishService();
                }

                break;
            case 2002:
                if (pollingFragment != null)
                {
                    // A successful response means the credential was accepted, so polling ends.
                    pollingFragment.handlePollStatus("ACCEPTED");
                }
                finishService();
                break;
            case 2009:
                // Code 2009 carries no container and is treated as still pending, so it just
                // schedules the next poll.
                handleStatus(null);

                break;
            case 2008:
                ClientCredentialDataContainer container = (ClientCredentialDataContainer) SessionManager
                        .getInstance().getErrorContainer(message.arg2);
                // Only a 401 response with an MFA status continues the poll logic. Any other
                // error, or a missing container, is reported as a network error.
                if (container != null && container.getHttpStatusCode() == HttpURLConnection.HTTP_UNAUTHORIZED && container.getMFAStatus() != null)
                {
                    handleStatus(container);
                } else
                {
                    // With no registered fragment the error is dropped, and no further poll is
                    // scheduled.
                    if (pollingFragment != null)
                    {
                        pollingFragment.handleNetworkError(message);
                        finishService();
                    }
                }
                break;
        }
    }

    public final void handleStatus(ClientCredentialDataContainer container)
    {
        if (container != null)
        {
            if (container.getMFAStatus().equalsIgnoreCase("INITIATED"))
            {
                // A positive attempt count while still INITIATED means a wrong entry: the fragment
                // is told INVALID and polling goes on.
                if (container.getAttemptCount() > 0 && pollingFragment != null)
                {
                    pollingFragment.handlePollStatus("INVALID");
                }

                //still pending, keep polling
                pollHandler.sendEmptyMessageDelayed(1001, pollDelay);
            } else
            {
                if (pollingFragment != null)
                {
                    pollingFragment.handlePollStatus(container.getMFAStatus());
                }
                // Removes any queued poll so it cannot run after the final status has been
                // reported.
                pollHandler.removeMessages(1001);
                finishService();
            }
        } else
        {
            //delay and continue the request loop
            pollHandler.sendEmptyMessageDelayed(1001, pollDelay);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onDestroy()
    {
        // Pending polls must be removed, or the handler would send requests for a destroyed
        // service.
        if (pollHandler.hasMessages(1001))
        {
            pollHandler.removeMessages(1001);
        }
        SessionManager.getInstance().removeListener(requestId);
        pollingFragment = null;
        super.onDestroy();
    }

    /**
     * Handler that sends a new poll request
     */
    class PollStatusHandler extends Handler
    {
        @Override
        public final void handleMessage(Message msg)
        {
            sendPollRequest();
        }
    }

}
