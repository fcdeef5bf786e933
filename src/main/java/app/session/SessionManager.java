/*
 * Holds the app-wide state of one signed-in session in a single shared instance. This state covers
 * session flags and ids, network listeners and info objects keyed by request or listener id,
 * parsed data containers keyed by class name, and error containers keyed by error id. Responses
 * are stored with putDataContainer and putErrorContainer and read back by the same key. Account
 * details are also attached to the matching TIN account when one is loaded. reset returns the
 * instance to a signed-out state but keeps the location containers, and clearRequest drops the
 * in-flight markers of a failed request type.
 */
package app.session;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Message;

import app.banking.PrefsStore;
import app.banking.ConfigCache;
import app.banking.PreferenceStore;
import app.banking.DateFormatter;

import com.banking.bankinglibrary.adapters.OfferRedemptionAdapter;
import com.banking.bankinglibrary.components.BaseDownloader;
import com.banking.bankinglibrary.components.OfferImageDownloader;
import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.model.JSON.bmaFiConfiguration.BusinessApprovalCountDataContainer;
import com.banking.bankinglibrary.model.JSON.bmaFiConfiguration.BusinessApprovalDeclineDataContainer;
import com.banking.bankinglibrary.model.JSON.bmaFiConfiguration.BusinessCustomerDataContainer;
import com.banking.bankinglibrary.model.JSON.bmaFiConfiguration.BusinessPaymentApprovalsDataContainer;
import com.banking.bankinglibrary.model.JSON.bmaFiConfiguration.InitiateOTPDataContainer;
import com.banking.bankinglibrary.model.JSON.bmaFiConfiguration.TokenEnforcementDataContainer;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FIConfigurationDataContainer;
import com.banking.bankinglibrary.model.JSON.userConfiguration.UserAccessCodeContainer;
import com.banking.bankinglibrary.model.JSON.userConfiguration.UserAccessConfiguration;
import com.banking.bankinglibrary.model.JSON.userConfiguration.UserResetPasswordContainer;
import com.banking.bankinglibrary.model.beans.ExpeditedCheckPaymentAddress;
import com.banking.bankinglibrary.model.datacontainer.AccountDetailsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.AppSettingsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.model.datacontainer.FICustomerDataContainer;
import com.banking.bankinglibrary.model.datacontainer.LocationDataContainer;
import com.banking.bankinglibrary.model.datacontainer.LocationStatusDataContainer;
import com.banking.bankinglibrary.model.datacontainer.RDC.RDCGetRemoteDepositsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.intraFI.IntraFIRecipientsUtils;
import com.banking.bankinglibrary.model.datacontainer.tinaccounts.TINAccount;
import com.banking.bankinglibrary.model.datacontainer.tinaccounts.TINAccountEntitlementsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.tinaccounts.TINAccountsDataContainer;
import com.banking.bankinglibrary.model.request.beans.BaseInfoObj;
import com.banking.bankinglibrary.navigation.NavigationManager;
import com.banking.bankinglibrary.utils.Utils;

import app.locator.ActiveView;
import s3.ConfigCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import td.UserIdReporter;

import com.banking.bankinglibrary.mcw.MCWServiceStatus;

import xc.CustomerIdTracker;

/**
 * Manages the session lifecycle.
 */
public final class SessionManager
{
    /**
     * Shared monitor object; LOCK names the very same object, so code synchronizing on either one
     * excludes code synchronizing on the other.
     */
    public final static Object             lock = new Object();
    public final static Object             LOCK = lock;
    /**
     * Created on the first getInstance call; reset clears its state rather than replacing it, so
     * references kept by callers stay current.
     */
    public static        SessionManager    instance;
    // session
    public               boolean           loggedIn;
    /**
     * reset sets this to -1.
     */
    public               int               status;
    public               String            sessionKey;
    public               String            userId         = null;
    /**
     * Id of the user whose secure vault callers open: the user signing in, from the first factor on (the sign-in
     * stores the client credentials there before it completes), who is then the signed-in user.
     */
    public               String            pendingUserId  = null;
    public               String            lastUserId     = null;
    public               String            accessToken;
    public               boolean           sessionCleared;
    /**
     * reset empties this list in place instead of setting it to null, so any list object already
     * held elsewhere is emptied too.
     */
    public               List<UserAccessConfiguration.User> users;
    public               UserAccessCodeContainer    accessCodeContainer;
    public               UserResetPasswordContainer resetPasswordContainer;
    public               ActiveView        activeUser;
    // configurations
    public               ConfigCallback configCallback;
    public               boolean  displayRegDD;
    public               String   regDDText;
    // the OAuth access token and its secret (OAuthResponseHandler), with which requests are signed
    public               String   oauthToken;
    public               String   oauthTokenSecret;
    // set from the OAuth response (OAuthResponseHandler): the last sign-in date shown once after login
    // (displayRegDD)
    public               String   lastLoginDate;
    // names of the features switched on for this session (Utils.refreshEnabledFeatures fills it)
    public final         ArrayList<String> appEnabledFeatures = new ArrayList<>();
    // Segmint offers are not shown for this session when set (the home shows message-center
    // promotions instead)
    public               boolean  segmintSuppressed;
    // quick-balance OAuth token state: 0 after a token was obtained, -1 after a failure
    public               int      oauthState = -1;
    // request type of the request a service has in flight (set before sending, read when its
    // response comes back)
    public               int      currentStatus;
    // listeners & containers
    public final         HashMap<Long, NetworkEventListener> listeners;
    /**
     * reset keeps these downloaders in the list but cancels their work, clears their caches and
     * detaches their callbacks through refreshDownloaders.
     */
    public final         ArrayList <BaseDownloader>          downloaders;
    /**
     * Keyed by the fully qualified class name of each container, so only the latest container of
     * each class is kept; not final because reset swaps in a new map.
     */
    public               HashMap<String, BaseDataContainer>  dataContainers = new HashMap <>();
    /**
     * Guarded by synchronizing on the map itself in getErrorContainer, putErrorContainer and
     * reset.
     */
    public final         HashMap<Integer, ErrorDataContainer> errorContainers;
    public               String            productGuid    = null;
    public               String            tinGuid        = null;
    public               String            selectedGuid   = null;
    public               String            pendingGuid    = null;
    public               MCWServiceStatus  rdcFlowState;

    /**
     * reset sets this back to 0.
     */
    public               int           requestCount;
    public final         HashMap<String, String> flags;
    public String        pendingRequest   = null;
    public int           loginState       = -1;
    public boolean       imagingEnabled;
    public NetworkEventListener networkListener;
    /**
     * Class names of the only data containers that survive reset; every other stored container is
     * dropped. Adding a name here keeps that container across sessions.
     */
    public final String[] containerClassNames = {LocationDataContainer.class.getName(), LocationStatusDataContainer.class.getName()};
    /**
     * Queue of pending Message objects.
     */
    public final ConcurrentLinkedQueue <Message> pendingMessages = new ConcurrentLinkedQueue <>();
    /**
     * Queue of delivered Message objects.
     */
    public final ConcurrentLinkedQueue <Message> deliveredMessages = new ConcurrentLinkedQueue <>();

    // private finance information
    public TINAccountsDataContainer    tinAccounts;
    public BusinessCustomerDataContainer businessCustomer;
    public FICustomerDataContainer       fiCustomer;

    public FIConfigurationDataContainer         fiConfiguration;
    public TINAccountEntitlementsDataContainer  tinAccountEntitlements;
    public BusinessApprovalCountDataContainer   businessApprovalCount;
    public BusinessPaymentApprovalsDataContainer businessPaymentApprovals;
    public BusinessApprovalDeclineDataContainer businessApprovalDecline;
    public TokenEnforcementDataContainer        tokenEnforcementDataContainer;
    public InitiateOTPDataContainer             initiateOTPDataContainer;

    /**
     * Info objects keyed by listener id, filled by putInfoObj and emptied by reset.
     */
    public final HashMap<Long, BaseInfoObj>     infoObjects;
    public final ArrayList<String>              selectedImageTypes = new ArrayList <>();
    /**
     * -1 means no active request; reset writes it under the instance monitor.
     */
    public int activeRequestId = -1;
    public boolean tinAccountSelected = false;

    public boolean rdcEnabled = false;

    public RDCGetRemoteDepositsDataContainer remoteDeposits;
    /** Bill pay user: login id and e-mail (set from the 1029 answer), id, startup listener, mode. */
    public String loginId;
    public String emailAddress;
    public String billPayUserId = "";
    public NetworkEventListener billPayStartupListener;
    public boolean bmaEnabled;
    /** Type of the request last put. */
    public int requestType;
    /** Overnight-check delivery address entered per payee id during this session. */
    public final HashMap<String, ExpeditedCheckPaymentAddress> expeditedCheckPaymentAddresses = new HashMap<>();
    /**
     * Emptied by reset.
     */
    public final ConcurrentHashMap sessionLocks = new ConcurrentHashMap();

    /**
     * Initializes the lists and maps used for state during a user's session.
     */
    public SessionManager()
    {
        // The final maps and lists are created here, so they are never null once the object
        // exists.
        infoObjects = new HashMap <>();
        listeners = new HashMap <>();
        downloaders = new ArrayList <>();
        flags = new HashMap <>();
        errorContainers = new HashMap <>();
    }


    

    /**
     * The first call creates the instance; every later call returns that same object.
     */
    public static SessionManager getInstance()
    {
        if (instance == null)
        {
            instance = new SessionManager();
        }
        return instance;
    }

    /**
     * The same shared session as getInstance, under the name the parsers and BMA screens use.
     */
    public static SessionManager getDataStore()
    {
        return getInstance();
    }

    /**
     * Returns null when no address was entered for this payee id; reset leaves this map as it is.
     */
    public ExpeditedCheckPaymentAddress getExpeditedCheckPaymentAddress(final String payeeId)
    {
        return expeditedCheckPaymentAddresses.get(payeeId);
    }

    /**
     * A later address for the same payee id replaces the earlier one.
     */
    public void putExpeditedCheckPaymentAddress(final String payeeId, final ExpeditedCheckPaymentAddress address)
    {
        expeditedCheckPaymentAddresses.put(payeeId, address);
    }

    /**
     * True only when the app settings exist, both the flag and the text are non-null, and the flag
     * equals "true" ignoring case. For example, a flag of "TRUE" with a null text gives false.
     */
    public static boolean isRegDDDisplayed()
    {
        final AppSettingsDataContainer appSettingsDataContainer = AppSettingsDataContainer.getInstance();
        return (appSettingsDataContainer != null && appSettingsDataContainer.getDisplayRegDD() != null && appSettingsDataContainer.getRegDDText() != null) &&
                appSettingsDataContainer.getDisplayRegDD().equalsIgnoreCase("true");
    }

    /**
     * @return the stored "clearKeys" flag for the current user, {@code true} when none is stored
     */
    public static boolean shouldClearKeys()
    {
        // The preferences file is named after the URL-encoded user id, so each user keeps their
        // own clearKeys value; with no user id the answer is true and nothing is read.
        final String key = getInstance().userId;
        if (DateFormatter.isNotEmpty(key))
        {
            return Utils.appContext.getSharedPreferences(Utils.urlEncode(key), Context.MODE_PRIVATE).getBoolean("clearKeys", true);
        }
        return true;
    }

    public static void setClearKeys(final boolean clearKeys)
    {
        final String key = getInstance().userId;
        // Writes to the same per-user file that shouldClearKeys reads.
        final SharedPreferences.Editor editor = Utils.appContext.getSharedPreferences(Utils.urlEncode(key), Context.MODE_PRIVATE).edit();
        editor.putBoolean("clearKeys", clearKeys);
        // commit writes synchronously before returning, so a following shouldClearKeys sees the
        // new value.
        editor.commit();
    }

    /**
     * For each downloader, clears its caches, cancels all its work and drops its callback, so no
     * late result reaches a listener; the downloaders themselves stay in the list.
     */
    public void refreshDownloaders()
    {
        if (downloaders != null)
        {
            for (final BaseDownloader downloader : downloaders)
            {
                downloader.clearCaches();
                downloader.cancelAll();
                downloader.callback = null;
            }
        }
    }

    /**
     * @return the product user guid of the selected TIN account when one is selected,
     * otherwise the product user guid
     */
    public String getActiveUserGuid()
    {
        // Both the selection flag and the loaded TIN accounts are needed; when no account is
        // selected, the product guid is returned instead.
        if (tinAccountSelected && tinAccounts != null)
        {
            final TINAccount account = tinAccounts.getSelectedTINAccount();
            if(account != null)
            {
                account.getProductUserGuid();
                return account.getProductUserGuid();
            }
        }
        return productGuid;
    }

    /**
     * Uses the account selected for remote deposit capture, which may differ from the one
     * getActiveUserGuid uses; with none selected it falls back to productGuid.
     */
    public String getRdcUserGuid()
    {
        if (tinAccountSelected)
        {
            final TINAccount account = tinAccounts.getSelectedTINAccountForRDC();
            if (account != null)
            {
                return account.getProductUserGuid();
            }
        }
        return productGuid;
    }

    /**
     * Returns null when no container is stored for this id; the map lock pairs with
     * putErrorContainer and reset.
     */
    public ErrorDataContainer getErrorContainer(final int errorId)
    {
        synchronized (errorContainers)
        {
            return (ErrorDataContainer) errorContainers.get(errorId);
        }
    }

    /**
     * A later container for the same error id replaces the earlier one.
     */
    public void putErrorContainer(final int errorId, final ErrorDataContainer errorDataContainer)
    {
        synchronized (errorContainers)
        {
            errorContainers.put(errorId, errorDataContainer);
        }
    }

    public NetworkEventListener getListener(final long listenerId)
    {
        return (NetworkEventListener) listeners.get(listenerId);
    }

    public BaseDataContainer getDataContainer(final String containerName)
    {
        return (BaseDataContainer) dataContainers.get(containerName);
    }

    public void removeDataContainer(final String containerName)
    {
        dataContainers.remove(containerName);
    }

    /**
     * Stores the flag both in memory and in preferences under LOGIN_STATUS; loginState becomes 0
     * when signed in and -1 when signed out.
     */
    public void setLoggedIn(final boolean isLoggedIn)
    {
        loggedIn = isLoggedIn;
        PrefsStore.putBoolean("LOGIN_STATUS", loggedIn);
        if (isLoggedIn)
        {
            getInstance().loginState = 0;
        }
        else
        {
            getInstance().loginState = -1;
        }
    }

    /**
     * A request id of -1 is ignored, so nothing is registered under it; a later listener for the
     * same id replaces the earlier one.
     */
    public void addListener(final long requestId, final NetworkEventListener listener)
    {
        if (requestId != -1)
        {
            Objects.toString(listener);
            Utils.logIfEnabled();
            listeners.put(requestId, listener);
        }
    }

    /**
     * Removing an id that has no listener changes nothing.
     */
    public void removeListener(final long listenerId)
    {
        if (listeners != null)
        {
            final NetworkEventListener listener = (NetworkEventListener) listeners.remove(listenerId);
            if (listener != null)
            {
                listener.toString();
                Utils.logIfEnabled();
            }
        }
    }

    /**
     * A null container is ignored. Because the key is the runtime class name, a new container
     * replaces the previous one of the same class.
     */
    public void putDataContainer(final BaseDataContainer receivedData)
    {
        if (receivedData == null)
        {
            return;
        }
        dataContainers.put(receivedData.getClass().getName(), receivedData);
        // Account details are also set, as a sorted list, on the TIN account whose guid equals the
        // container's owner id, but only when TIN accounts are loaded and one matches.
        if (receivedData instanceof AccountDetailsDataContainer)
        {
            AccountDetailsDataContainer receivedAccounts = (AccountDetailsDataContainer) receivedData;
            if (tinAccounts != null)
            {
                final TINAccount tinAccount = tinAccounts.getTINAccountByGuid(receivedAccounts.getFiAccountOwnerId());
                if (tinAccount != null)
                {
                    tinAccount.setAccounts(receivedAccounts.getSortedList());
                }
            }
        }
    }

    /**
     * A later object for the same listener id replaces the earlier one.
     */
    public void putInfoObj(final BaseInfoObj infoObj, final long listenerID)
    {
        infoObjects.put(listenerID, infoObj);
    }

    /**
     * Imaging ends up enabled only when the config flag parses to true and, if a format is
     * configured, that format matches a supported image type name ignoring case. For example, flag
     * "true" with no format stays enabled, flag "true" with an unsupported format is disabled, and
     * flag "yes" is disabled.
     */
    public void loadImagingConfig()
    {
        Utils.logIfEnabled();
        boolean isEnabled = false;

        // retrieve config info: enabled
        if (ConfigCache.getStringOrDefault(0, "checkImagingEnabled") != null)
        {
            // Boolean.parseBoolean returns true only for "true" in any case; any other text gives
            // false.
            isEnabled = Boolean.parseBoolean(ConfigCache.getStringOrDefault(0, "checkImagingEnabled"));
        }
        // retrieve config info: image format type
        if (isEnabled && ConfigCache.getStringOrDefault(0, "checkImagingFormat") != null)
        {
            // confirm that image format is one of the sanctioned types
            final String type = ConfigCache.getStringOrDefault(0, "checkImagingFormat");
            boolean isValid = false;
            // Any single match sets isValid, and the loop goes on to the end without undoing it.
            for (Utils.SupportedImageType supportedImage : Utils.SupportedImageType.getSupportedImages())
            {
                if (type.equalsIgnoreCase(supportedImage.name()))
                {
                    isValid = true;
                }
            }
            isEnabled = isValid;
        }
        Utils.logIfEnabled();
        imagingEnabled = isEnabled;
        Utils.logIfEnabled();
    }

    /**
     * productGuid is set first in every case; the rest decides, under the tracker's monitor,
     * whether the id is also passed to the reporter.
     */
    public void setUserId(final String id)
    {
        productGuid = id;
        final CustomerIdTracker tracker = CustomerIdTracker.getInstance();
        synchronized (tracker)
        {
            if (tracker.enabled)
            {
                final String defaultTarget = tracker.defaultTarget;
                // If the tracker is disabled or neither target is set, the id is not reported.
                if (defaultTarget != null || tracker.prefixedTarget != null)
                {
                    // A null id skips the checks below and still goes to the reporter.
                    if (id != null)
                    {
                        boolean isValid = false;
                        // ids longer than 256 characters are not forwarded
                        if (defaultTarget != null && id.length() > 256)
                        {
                            return;
                        }
                        // a prefixed id must use the "c" prefix and carry a value after it
                        if (tracker.prefixedTarget != null)
                        {
                            if (!id.isEmpty())
                            {
                                // Examples: "c:42" has prefix "c" and a value, so it passes; "c:"
                                // ends at the colon and fails; "x:42" has another prefix and
                                // fails; "42" has no colon and passes. An empty id fails.
                                final int indexOf = id.indexOf(":");
                                if (indexOf >= 0)
                                {
                                    final String prefix = id.substring(0, indexOf);
                                    if (!prefix.equals("c"))
                                    {
                                        String.format("userId prefix must be '%s%s', '%s%s' is not supported.", "c",
                                                ":", prefix, ":");
                                    }
                                    else if (indexOf != id.length() - 1)
                                    {
                                        isValid = true;
                                    }
                                }
                                else
                                {
                                    isValid = true;
                                }
                            }
                            if (!isValid)
                            {
                                return;
                            }
                        }
                    }
                    UserIdReporter.getInstance().setUserId(id);
                }
            }
        }
    }

    /**
     * Returns the session to a signed-out state. loggedIn, the OAuth fields, pendingUserId,
     * lastUserId and the expedited-check addresses are not touched here.
     */
    public void reset()
    {
        productGuid = null;
        selectedGuid = null;
        pendingGuid = null;
        userId = null;
        activeUser = null;
        requestCount = 0;
        networkListener = null;
        status = -1;
        imagingEnabled = false;
        sessionCleared = false;
        rdcEnabled = false;
        businessCustomer = null;
        tinAccounts = null;
        fiCustomer = null;
        pendingMessages.clear();
        deliveredMessages.clear();
        appEnabledFeatures.clear();
        if (flags != null)
        {
            flags.clear();
        }
        if (listeners != null)
        {
            listeners.clear();
        }
        synchronized (errorContainers)
        {
            errorContainers.clear();
        }
        if (downloaders != null)
        {
            refreshDownloaders();
        }
        if (infoObjects != null)
        {
            infoObjects.clear();
        }
        if (dataContainers != null)
        {
            // The kept location containers are copied into a fresh map, and that map replaces the
            // old one. A caller still holding the old map sees it empty.
            HashMap<String, BaseDataContainer> containers = new HashMap <>();
            for (String className : containerClassNames)
            {
                if (dataContainers.containsKey(className))
                {
                    containers.put(className, (BaseDataContainer) dataContainers.get(className));
                }
            }
            dataContainers.clear();
            dataContainers = containers;
        }
        if (users != null)
        {
            users.clear();
        }

        // Also records in preferences that there is no active PR for the next session.
        PrefsStore.putBoolean("hasActivePR", false);

        sessionKey = null;
        OfferRedemptionAdapter.instance = null;
        OfferImageDownloader.getInstance().callback = null;
        // Written under the instance monitor, the same one clearRequest uses.
        synchronized (this)
        {
            activeRequestId = -1;
        }
        sessionLocks.clear();
        // These calls also clear process-wide lists and caches kept outside this object.
        IntraFIRecipientsUtils.INSTANCE.clearIntraFIRecipientsList();
        NavigationManager.clearCaches();
    }

    public boolean isLoggedIn()
    {
        return loggedIn;
    }

    public boolean isSegmintSuppressed()
    {
        return segmintSuppressed;
    }

    /**
     * A request of this type has failed: it is no longer the one in flight, so the in-flight
     * markers that name it go back to 0 (its stored error container stays, for the error dialog).
     */
    public void clearRequest(final int requestType)
    {
        // Under the instance monitor, each marker is zeroed only if it still names this type. For
        // example, with currentStatus 12 and requestType 7, clearRequest(7) leaves currentStatus
        // at 12 and sets requestType to 0.
        synchronized (this)
        {
            if (currentStatus == requestType)
            {
                currentStatus = 0;
            }
            if (this.requestType == requestType)
            {
                this.requestType = 0;
            }
        }
    }
}
