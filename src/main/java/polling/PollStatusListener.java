package polling;

import android.os.Message;

/**
 * Screen waiting for an out-of-band or MFA status poll: told which request is being polled, of a
 * network failure and of each status received (e.g. "ACCEPTED", "INVALID").
 */
public interface PollStatusListener {
    void setPollState(int requestType);

    void handleNetworkError(Message message);

    void handlePollStatus(String status);
}
