/*
 * Polls the server for an out-of-band MFA status until it is no longer pending. onStart reads the
 * poll request from the intent, and startPolling registers it in SessionManager under its request
 * id, registers this service as that id's listener and starts NetworkService with the id. Each
 * response reaches onMessage. A 2002 response whose status is INITIATED, or that has no
 * InitiateOOBDataContainer yet, queues a 1002 message on pollHandler, and that message calls
 * startPolling again after oob_polling_delay. Any other status or response code is reported to the
 * fragment, and the service then stops, with onDestroy cancelling queued polls and unregistering
 * the listener.
 */
package com.banking.bankinglibrary.services;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.OOBPollingFragment;
import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.model.datacontainer.InitiateOOBDataContainer;
import com.banking.bankinglibrary.model.request.beans.BaseInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import app.banking.AccessibilityAnnouncer;

import polling.PollStatusListener;

import app.session.SessionManager;

public class OOBPollingService extends Service implements NetworkEventListener
{
    public static final int DEFAULT_WHAT = 0x0;

    /**
     * Built with the no-argument Handler constructor, so it uses the looper of the thread that
     * creates the service, and delayed re-polls run on that thread.
     */
    public final OOBPollingHandler pollHandler = new OOBPollingHandler();

    /**
     * The id of the current poll request
     */
    public long requestId;

    /**
     * The UI component that is interested in any status changes when polling occurs
     */
    public PollStatusListener pollingFragment;

    /**
     * Info object sent with each poll request
     */
    public BaseInfoObj requestInfo;

    /**
     * {@inheritDoc}
     */
    @Override
    public final IBinder onBind(Intent intent)
    {
        return null;
    }

    /**
     * Registers and sends a poll status request built from requestInfo
     */
    public final void startPolling()
    {
        SessionManager sessionManager = SessionManager.getInstance();
        // SessionManager's status is set to the poll request's type before each send, including
        // every re-poll.
        sessionManager.status = requestInfo.getRequestType();
        /* put the (poll status) request info object into the request info hash,
         * here we'll re-use the new status request's ID
         */
        sessionManager.putInfoObj(requestInfo, requestInfo.getRequestId());

        AccessibilityAnnouncer announcer = AccessibilityAnnouncer.getInstance();
        // Pending and ongoing accessibility announcements are cleared before each poll is sent.
        announcer.stopAnnouncements();
        announcer.clearPending();

        // register this service as listener for the new request/response cycle
        requestId = requestInfo.getRequestId();
        // requestId is overwritten on every poll, so onDestroy unregisters only the listener of
        // the most recent request.
        sessionManager.addListener(requestId, this);

        // pollingFragment is only looked up in onMessage, so on the first poll it is null unless
        // it was set from outside.
        if (pollingFragment != null)
        {
            pollingFragment.setPollState(requestInfo.getRequestType());
        }

        //start the network service
        Intent serviceIntent = new Intent(getApplicationContext(), NetworkService.class);
        // Only the id travels in the intent; the info object and listener registered above under
        // the same id must already be in place when NetworkService starts.
        serviceIntent.putExtra("requestId", requestInfo.getRequestId());
        startService(serviceIntent);
    }

    @Override
    public final void onStart(Intent intent, int startId)
    {
        if (intent != null)
        {
            // The request object is read once here and the same object is re-sent by every later
            // re-poll.
            requestInfo = intent.getParcelableExtra("oob_pollling_info_obj_key");
            startPolling();
        }
        super.onStart(intent, startId);
    }

    /**
     * Finishes the polling service
     */
    public final void finishPolling()
    {
        Utils.logIfEnabled();
        AccessibilityAnnouncer announcer = AccessibilityAnnouncer.getInstance();
        // The announcer gets the finish time and the event-finished signal before stopSelf, which
        // leads to onDestroy.
        announcer.lastEventTime = System.currentTimeMillis();
        announcer.eventFinished();
        stopSelf();
    }

    @Override
    public final void onMessage(Message message)
    {
        // The fragment is fetched again on every response, from SessionManager's listeners under
        // OOBPollingFragment.startTime.
        pollingFragment = (PollStatusListener) SessionManager.getInstance().getListener(OOBPollingFragment.startTime);
        switch (message.arg1)
        {
            // Covers every arg1 other than 2002. The service finishes only when a fragment was
            // found; otherwise no re-poll is queued and the service stays started.
            default:
                //some unexpected error, stop polling
                if (pollingFragment != null)
                {
                    //the listener handles the error
                    pollingFragment.handleNetworkError(message);
                    finishPolling();
                }

                break;
            case 2002:
                InitiateOOBDataContainer container =
                        (InitiateOOBDataContainer) SessionManager.getInstance()
                                .getDataContainer(InitiateOOBDataContainer.class.getName());

                int delay = Utils.getIntegerResource(R.integer.oob_polling_delay);
                if (container != null)
                {
                    // If the status is INITIATED, polling goes on. If getInvalidAttempts is above
                    // zero, the fragment is also told INVALID, so one invalid attempt gives an
                    // INVALID report followed by another poll after the delay.
                    if (container.getMFAStatus().equalsIgnoreCase("INITIATED"))
                    {
                        if (pollingFragment != null && container.getInvalidAttempts() > 0)
                        {
                            pollingFragment.handlePollStatus("INVALID");
                        }
                        //pending, keep polling
                        pollHandler.sendEmptyMessageDelayed(1002, delay);
                    } else
                    {
                        if (pollingFragment != null)
                        {
                            pollingFragment.handlePollStatus(container.getMFAStatus());
                        }

                        // Any re-poll still queued is removed so it cannot start a new request
                        // after the final status.
                        pollHandler.removeMessages(1002);
                        finishPolling();
                    }
                } else
                {
                    // With no container to read, the response is treated as still pending and
                    // another poll is scheduled.
                    pollHandler.sendEmptyMessageDelayed(1002, delay);
                }
                break;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onDestroy()
    {
        // Cancelling the queued 1002 keeps the handler from calling startPolling after the service
        // is destroyed.
        if (pollHandler.hasMessages(1002))
        {
            pollHandler.removeMessages(1002);
        }
        SessionManager.getInstance().removeListener(requestId);
        pollingFragment = null;
        super.onDestroy();
    }

    /**
     * Handler that sends a new poll request
     */
    class OOBPollingHandler extends Handler
    {
        @Override
        public final void handleMessage(Message msg)
        {
            // Every message reaching this handler re-sends the poll, whatever its what value.
            startPolling();
        }
    }

}
