/*
 * Drives a cardless ATM withdrawal through two network requests in a fixed order. exchange sends
 * the token exchange, and only its success sends the interaction initiation for the stored
 * transaction. Replies come back through onMessage, because send registers this object as the
 * listener of each request. onMessage copies each reply and replays it on the handler's thread,
 * where handleResult tells the requests apart by arg2 and their outcome by arg1. Each outcome is
 * written to SessionManager.rdcFlowState before its event is posted, and a failing status at
 * either step ends the flow through fail.
 */
package mcw;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.mcw.MCWError;
import com.banking.bankinglibrary.mcw.MCWServiceState;
import com.banking.bankinglibrary.mcw.MCWServiceStatus;
import com.banking.bankinglibrary.mcw.MCWTransaction;
import com.banking.bankinglibrary.model.request.beans.BaseInfoObj;
import com.banking.bankinglibrary.model.request.beans.InitiateMCWInteractionInfoObj;
import com.banking.bankinglibrary.model.request.beans.OAuth2TokenExchangeInfoObj;
import com.banking.bankinglibrary.services.NetworkService;
import com.banking.bankinglibrary.utils.Utils;

import org.greenrobot.eventbus.EventBus;

import app.banking.McwTransactionManager;
import app.session.SessionManager;
import events.ErrorEvent;
import events.McwCompleteEvent;
import events.McwInitiatingEvent;

/**
 * Runs the two requests of a cardless ATM withdrawal: the OAuth2 token exchange (1070), then the
 * initiation of the ATM interaction (1071). Each step is recorded in SessionManager.rdcFlowState
 * and announced on the event bus; results are handled on the handler's thread.
 */
public final class McwTokenExchanger implements NetworkEventListener {

    /**
     * The arg1 value treated as success; every other status counts as a failure of that step.
     */
    private static final int STATUS_SUCCESS = 2002;
    private static final int REQUEST_TOKEN_EXCHANGE = 1070;
    private static final int REQUEST_INITIATE_INTERACTION = 1071;

    public final EventBus eventBus;
    public final Handler handler;
    public final MCWTransaction transaction;
    public final McwTransactionManager transactionManager;

    public McwTokenExchanger(EventBus eventBus, Handler handler, MCWTransaction transaction,
                             McwTransactionManager transactionManager) {
        this.eventBus = eventBus;
        this.handler = handler;
        this.transaction = transaction;
        this.transactionManager = transactionManager;
    }

    /** Sends the token exchange request; the interaction request follows when it succeeds. */
    public void exchange(OAuth2TokenExchangeInfoObj request) {
        send(request);
    }

    @Override
    public void onMessage(final Message message) {
        // A copy is taken because the posted runnable reads the message after onMessage has
        // returned; the copy is recycled once handled, so it must not be kept past handleResult.
        final Message copy = Message.obtain(message);
        handler.post(new Runnable() {
            @Override
            public void run() {
                handleResult(copy);
                copy.recycle();
            }
        });
    }

    private void handleResult(Message message) {
        SessionManager session = SessionManager.getInstance();
        // arg1 carries the status and arg2 the request type; a type other than 1070 or 1071 is
        // ignored.
        int status = message.arg1;
        int requestType = message.arg2;
        if (requestType == REQUEST_TOKEN_EXCHANGE) {
            if (status == STATUS_SUCCESS) {
                // The state is set before the event is posted, so subscribers reading rdcFlowState
                // see the initiation step.
                session.rdcFlowState = new MCWServiceStatus(null, MCWServiceState.INITIATE_TRANSACTION);
                eventBus.post(new McwInitiatingEvent());
                InitiateMCWInteractionInfoObj initiate = new InitiateMCWInteractionInfoObj();
                initiate.setTransaction(transaction);
                // The second request goes through the same send path, so its reply returns to this
                // listener too.
                send(initiate);
            } else {
                fail(MCWError.MCW_OAUTH2_NETWORK_ERROR);
            }
        } else if (requestType == REQUEST_INITIATE_INTERACTION) {
            if (status == STATUS_SUCCESS) {
                // McwTransactionManager.clearMcwStaged runs only on success; a failed step leaves
                // that data in place.
                McwTransactionManager.clearMcwStaged();
                session.rdcFlowState = new MCWServiceStatus(null, MCWServiceState.RESULT_SUCCESS);
                eventBus.post(new McwCompleteEvent());
            } else {
                fail(MCWError.MCW_INTERACTION_NETWORK_ERROR);
            }
        }
    }

    /**
     * Records the failed state with its error before ErrorEvent is posted, so the state and the
     * event agree.
     */
    private void fail(MCWError error) {
        SessionManager.getInstance().rdcFlowState = new MCWServiceStatus(error, MCWServiceState.RESULT_FAILED);
        eventBus.post(new ErrorEvent(error));
    }

    private void send(BaseInfoObj request) {
        SessionManager session = SessionManager.getInstance();
        // Overwritten on each send, so it reflects the latest request of the flow.
        session.requestType = request.getRequestType();
        session.putInfoObj(request, request.getRequestId());
        // The request is stored and this listener registered under the request id before the
        // service starts, so the service can find both from the id in the intent.
        session.addListener(request.getRequestId(), this);
        Context context = Utils.appContext;
        Intent intent = new Intent(context, NetworkService.class);
        intent.putExtra("requestId", request.getRequestId());
        context.startService(intent);
    }
}
