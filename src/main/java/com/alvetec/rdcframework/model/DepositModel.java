/*
 * Holds deposit state for the whole process as a singleton. It opens the Room database once and
 * exposes its three DAOs. It tracks accounts and session values in LiveData and plain fields, and
 * maps endpoint keys to relative API paths. init(context) must run before the first getInstance(),
 * because the constructor reads appContext. Image reads, item updates and deposit deletes run on
 * the diskIO executor, image results come back on mainThread, and account or amount changes also
 * queue network work through NetworkQueue.
 */
package com.alvetec.rdcframework.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.widget.ArrayAdapter;

import androidx.lifecycle.MutableLiveData;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.alvetec.rdcframework.network.DepositItemUpdateOperation;
import com.alvetec.rdcframework.network.NetworkQueue;
import com.alvetec.rdcframework.network.RegistrationQueryOperation;
import com.alvetec.viplibrary.RearEndorsementTest;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;

import app.deposit.DepositDao;
import app.deposit.DepositHistoryDao;
import app.deposit.DepositStore;
import app.deposit.ErrorMessages;
import app.deposit.KeyStoreCipher;
import app.deposit.SessionInfo;
import executors.AppExecutors;

/**
 * Application model for deposit data.
 */
public final class DepositModel {
    /**
     * Set only by init(). The constructor uses it to build the database and the KeyStoreCipher,
     * and setSelectedAccountIndex uses it for preferences.
     */
    public static Context appContext;

    // Shared instance
    public static DepositModel instance;
    /**
     * Builds every field eagerly. getInstance() calls it at most once for the shared instance, and
     * it needs appContext to be set already.
     */
    public DepositModel() {
        // Open database
        Context context = appContext;
        // Double-checked locking on RDCDatabase.class. Because instance is volatile, the unlocked
        // check can skip the lock once the database exists. The second check inside the lock stops
        // two threads from each building a database.
        if ( RDCDatabase.instance == null ) {
            synchronized (RDCDatabase.class) {
                if ( RDCDatabase.instance == null ) {
                    RoomDatabase.Builder<RDCDatabase> builder = Room.databaseBuilder( context.getApplicationContext(), RDCDatabase.class, "RDC" );
                    // No migrations: a schema change (up or down) drops and recreates the tables.
                    builder.fallbackToDestructiveMigration();
                    RDCDatabase.instance = (RDCDatabase) builder.build();
                }
            }
        }
        // All DAOs come from the one shared database, so any DepositModel created here reads and
        // writes the same tables.
        database = RDCDatabase.instance;
        depositDao = database.depositDao();
        itemDao = database.depositStore();
        queueDao = database.depositHistoryDao();

        // Live data
        pendingCount = new MutableLiveData<>();
        pendingCount.setValue( 0 );
        cryptoHelper = new KeyStoreCipher( appContext );
        accountList = new MutableLiveData<>();
        accountList.setValue(new ArrayList<SessionInfo>());
        // -1 means no account is selected. setSelectedAccountIndex unboxes this value when
        // comparing, so it has to start non-null.
        selectedAccountIndex = new MutableLiveData<Integer>( -1 );
        selectedAccount = new MutableLiveData<SessionInfo>();

        // Starts at 100. Because the field is a short, it cannot hold values above 32767.
        itemCountLimit = 100;
        sessionToken = null;
        sessionId = null;

        pendingItemIds = new ArrayList<String>();

        // Each selection starts as not tested until an endorsement test result is stored here.
        rearEndorsementResult = RearEndorsementTest.IURearEndorsement.VIP_ENDORSEMENT_TEST_NOT_TESTED;

        currentDepositKey = null;
        currentDepositId = 0;
        currentBatchKey = null;

        // Keys are the private RDC_SETTING_URL_* constants, whose string values equal their own
        // names. Values are paths relative to a server base that is not held in this class.
        settingUrls = new HashMap<>();

        settingUrls.put(RDC_SETTING_URL_REGISTRATION_QUERY, "rdc/api/v2/dep_regquery.ashx");
        settingUrls.put(RDC_SETTING_URL_GET_EUA, "rdc/api/v2/dep_reggeteua.ashx");
        settingUrls.put(RDC_SETTING_URL_REGISTRATION_ACCEPT, "rdc/api/v2/dep_regaccept.ashx");
        settingUrls.put(RDC_SETTING_URL_DEPOSIT_INIT, "rdc/api/v2/dep_init.ashx");
        settingUrls.put(RDC_SETTING_URL_DEPOSIT_ITEM_UPDATE, "rdc/api/v2/dep_item_update.ashx");
        settingUrls.put(RDC_SETTING_URL_DEPOSIT_ITEM_DELETE, "rdc/api/v2/dep_item_delete.ashx");
        settingUrls.put(RDC_SETTING_URL_DEPOSIT_DELETE, "rdc/api/v2/dep_submitqueuedelete.ashx");
        settingUrls.put(RDC_SETTING_URL_DEPOSIT_COMMIT, "rdc/api/v2/dep_commit.ashx");
        settingUrls.put(RDC_SETTING_URL_HISTORY_QUERY, "rdc/api/v2/dep_historyaudit.ashx");
        settingUrls.put(RDC_SETTING_URL_REVIEW_REPORT, "rdc/api/v2/dep_reviewreport.ashx");
        settingUrls.put(RDC_SETTING_URL_REVIEW_DELETE, "rdc/api/v2/dep_reviewdelete.ashx");
        settingUrls.put(RDC_SETTING_URL_HISTORY_REPORT, "rdc/api/v2/dep_historyreport.ashx");
        settingUrls.put(RDC_SETTING_URL_DELETED_DEPOSIT_REPORT, "rdc/api/v2/dep_deletereport.ashx");

        queuedItems = new ArrayList<>();
        lastSyncDate = null;
    }

    public final RDCDatabase database;
    public final DepositDao depositDao;
    public final DepositStore itemDao;
    public final DepositHistoryDao queueDao;

    /**
     * Settings
     */
    public boolean autoSyncEnabled = true;

    /**
     * Starts at 0 and is only given its initial value here.
     */
    public final MutableLiveData<Integer> pendingCount;

    /**
     * Cipher helper.
     */
    public final KeyStoreCipher cryptoHelper;

    /**
     * Live data tracking current account.
     */
    public final MutableLiveData<ArrayList<SessionInfo>> accountList;
    /**
     * Kept in step with selectedAccount by setSelectedAccountIndex, which sets both.
     */
    public final MutableLiveData<Integer> selectedAccountIndex;
    public final MutableLiveData<SessionInfo> selectedAccount;

    public String selectedAccountKey = null;
    public short itemCountLimit;
    public boolean loggingEnabled = false;
    public boolean registrationInProgress = false;
    public String sessionToken;
    public String sessionId;
    public ArrayList<String> pendingItemIds;
    public boolean imageCaptureEnabled = true;
    public boolean depositEnabled = true;
    public boolean depositInProgress = false;
    public boolean itemsChanged = false;
    public boolean autoCommitEnabled = true;
    public String lastErrorMessage = null;
    public RearEndorsementTest.IURearEndorsement rearEndorsementResult;
    public double pendingAmount = 0.0;
    public boolean offlineMode = false;
    /** When set, the colour back image is not uploaded with a deposit item. */
    public String backColorOverride = null;
    /** Hides the deposit limit of a registered account unless it is set to show always. */
    public boolean limitHidden = false;
    /** Number of deposits "Held for Review" in the last history query. */
    public final MutableLiveData<Integer> heldForReviewCount = new MutableLiveData<>(0);
    /**
     * 0 and the two nulls mean there is no current deposit. deleteDeposit resets all three
     * together under the DepositModel.class lock.
     */
    public long currentDepositId;
    public String currentBatchKey;
    public String currentDepositKey;
    /**
     * Creates the singleton lazily under the class lock, so two threads cannot both construct it.
     * The lock is taken on every call.
     */
    public static DepositModel getInstance()
    {
        synchronized (DepositModel.class) {
            if (instance == null) {
                instance = new DepositModel();
            }
        }
        return instance;
    }
    public enum RDCRegistrationStatus {
        UNKNOWN,
        DISABLED,
        REGISTERED,
        PENDING,
        UNREGISTERED,
    }
    /**
     * Starts as UNKNOWN. DepositBatch.canSubmit and setSelectedAccountIndex treat only REGISTERED
     * as a ready account.
     */
    public RDCRegistrationStatus registrationStatus = RDCRegistrationStatus.UNKNOWN;

    /**
     * Interface for asynchronous notifications.
     */
    public interface DepositCallback {
        /**
         * Called once the work finishes. DeleteDepositItemTask calls it after both its delete and
         * its reset paths.
         */
        void onComplete();
    }

    /**
     * Identifiers representing RDC Web Services API endpoints
     */
    private final static String RDC_SETTING_URL_REGISTRATION_QUERY    = "RDC_SETTING_URL_REGISTRATION_QUERY";
    private final static String RDC_SETTING_URL_GET_EUA               = "RDC_SETTING_URL_GET_EUA";
    private final static String RDC_SETTING_URL_REGISTRATION_ACCEPT   = "RDC_SETTING_URL_REGISTRATION_ACCEPT";
    private final static String RDC_SETTING_URL_DEPOSIT_INIT          = "RDC_SETTING_URL_DEPOSIT_INIT";
    private final static String RDC_SETTING_URL_DEPOSIT_ITEM_UPDATE   = "RDC_SETTING_URL_DEPOSIT_ITEM_UPDATE";
    private final static String RDC_SETTING_URL_DEPOSIT_ITEM_DELETE   = "RDC_SETTING_URL_DEPOSIT_ITEM_DELETE";
    private final static String RDC_SETTING_URL_DEPOSIT_DELETE        = "RDC_SETTING_URL_DEPOSIT_DELETE";
    private final static String RDC_SETTING_URL_DEPOSIT_COMMIT        = "RDC_SETTING_URL_DEPOSIT_COMMIT";
    private final static String RDC_SETTING_URL_HISTORY_QUERY         = "RDC_SETTING_URL_HISTORY_QUERY";
    private final static String RDC_SETTING_URL_REVIEW_REPORT         = "RDC_SETTING_URL_REVIEW_REPORT";
    private final static String RDC_SETTING_URL_REVIEW_DELETE         = "RDC_SETTING_URL_REVIEW_DELETE";
    private final static String RDC_SETTING_URL_HISTORY_REPORT        = "RDC_SETTING_URL_HISTORY_REPORT";
    private final static String RDC_SETTING_URL_DELETED_DEPOSIT_REPORT= "RDC_SETTING_URL_DELETED_DEPOSIT_REPORT";

    /**
     * Filled once in the constructor. getSettingUrl returns null for any key that was not put
     * here.
     */
    public final HashMap<String,String> settingUrls;

    /**
     * Image side for look up.
     */
    public enum RDCImageSide {
        /** Front image */
        FRONT,
        /** Back image */
        BACK
    }

    public final ArrayList<String> queuedItems;

    public Date lastSyncDate;

    public Class<? extends ArrayAdapter> adapterClass;

    /// Instance methods ///
    public static void init(Context context) {
        // Keeps the application context rather than the one passed in, so an Activity given here
        // is not held by the static field.
        synchronized (DepositModel.class) {
            appContext = context.getApplicationContext();
        }
    }

    /**
     * Adds or removes the "CARUsability" courtesy flag by comparing the two amounts. With 100 and
     * 100 the flag is removed. With 100 and 90 it is added. With 100 and 0 nothing changes, so an
     * existing flag stays.
     */
    public static void updateCarUsability( DepositItem item ) {
        if ( item.courtesyAmount == item.legalAmount ) {
            item.courtesyFlags.remove( "CARUsability" );
        } else {
            // The contains check is redundant with addCourtesyFlag's own duplicate check, but it
            // keeps the flag listed only once.
            if ( item.legalAmount > 0 && item.courtesyAmount > 0 &&
                    !item.courtesyFlags.contains( "CARUsability" ) )
            {
                item.addCourtesyFlag( "CARUsability" );
            }
        }
    }

    /**
     * Reads the image bytes and decodes them on diskIO, then hands the Bitmap to completion on
     * mainThread. The Bitmap is null when the stored bytes are null or cannot be decoded.
     */
    public final void loadImageAsync( final DepositItem item, final DepositItem.RDCImageType imageIDType,
                                      final int maxDimension,  final DepositItem.ImageCallback completion )
    {
        // Load and decode the image in a worker thread
        AppExecutors.getInstance().diskIO.execute(new Runnable() {
            @Override
            public void run() {
                byte[] data = null;
                // The same dispatch as getImageBytes, repeated so the read happens on the worker
                // thread.
                switch ( imageIDType ) {
                    case FRONTBW:
                        data = itemDao.getFrontImage(item.itemId, item.itemKey );
                        break;
                    case FRONTCOLOR:
                        data = itemDao.getFrontImageColor(item.itemId, item.itemKey );
                        break;
                    case BACKBW:
                        data = itemDao.getBackImage( item.itemId, item.itemKey );
                        break;
                    case BACKCOLOR:
                        data = itemDao.getBackImageColor( item.itemId, item.itemKey );
                        break;
                }

                Bitmap bmp;
                if ( data == null ) {
                    bmp = null;
                } else if ( maxDimension <= 0 ) {
                    bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
                } else {
                    // Decode with sample size
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // The first pass reads only the width and height, without allocating pixels.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeByteArray(data, 0, data.length, options);
                    int inSampleSize = 1;
                    // Only the width is checked. For example, outWidth 2400 with maxDimension 1000
                    // gives halfWidth 1200. Since 1200/1 >= 1000, the sample size becomes 2. Then
                    // 1200/2 = 600 stops the loop, so the image decodes about 1200 wide. A width
                    // at or under maxDimension keeps sample size 1.
                    if (options.outWidth > maxDimension) {
                        final int halfWidth = options.outWidth / 2;
                        while (halfWidth / inSampleSize >= maxDimension) {
                            inSampleSize *= 2;
                        }
                    }

                    options.inSampleSize = inSampleSize;
                    // The bounds flag must be cleared, or the second decode would again return no
                    // pixels.
                    options.inJustDecodeBounds = false;

                    bmp = BitmapFactory.decodeByteArray(data, 0, data.length, options);
                }
                // With no completion the decoded Bitmap is simply dropped.
                if ( completion !=  null ) {
                    final Bitmap image = bmp;
                    AppExecutors.getInstance().mainThread.execute(new Runnable() {
                        @Override
                        public void run() {
                            completion.onImageLoaded( image );
                        }
                    } );
                }
            }
        });
    }

    /**
     * Get data for the image type
     */
    public final byte[] getImageBytes( DepositItem item, DepositItem.RDCImageType imageIDType )
    {
        // Runs synchronously on the caller's thread, unlike loadImageAsync. Returns null if the
        // DAO has no bytes for that image.
        byte[] data = null;
        switch ( imageIDType ) {
            case FRONTBW:
                data = itemDao.getFrontImage(item.itemId, item.itemKey );
                break;
            case FRONTCOLOR:
                data = itemDao.getFrontImageColor(item.itemId, item.itemKey );
                break;
            case BACKBW:
                data = itemDao.getBackImage( item.itemId, item.itemKey );
                break;
            case BACKCOLOR:
                data = itemDao.getBackImageColor( item.itemId, item.itemKey );
                break;
        }
        return data;
    }
    /**
     * Returns the relative path for a key such as "RDC_SETTING_URL_DEPOSIT_INIT", or null for an
     * unknown key.
     */
    public final String getSettingUrl( String urlConstant )
    {
        return settingUrls.get(urlConstant);
    }

    /**
     * Delete a deposit batch.
     *
     * @param batch A fully initialized deposit batch object.
     */
    public static void deleteDeposit( final DepositBatch batch )
    {
        // The try covers only scheduling and the field reset. An exception inside the queued
        // Runnable is thrown on the diskIO thread and is not caught here.
        try {
            final DepositModel defaultInstance = getInstance();
            AppExecutors.getInstance().diskIO.execute( new Runnable() {
                @Override
                public void run() {
                    if ( defaultInstance.loggingEnabled ) {
                        String.format("DepositModel: deleteDeposit %s", batch.deposit.itemKey);
                    }

                    // batch.deposit must be non-null. The delete is keyed by the deposit's
                    // itemKey.
                    defaultInstance.depositDao.delete(batch.deposit.itemKey);
                }
            });
            // Cleared at once on the calling thread, so these fields read as empty even before the
            // queued delete has run.
            synchronized (DepositModel.class) {
                defaultInstance.currentDepositId = 0;
                defaultInstance.currentBatchKey = null;
                defaultInstance.currentDepositKey = null;
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called on the main thread to set the selected account.
     *
     * When a new account is selected it is persisted and, unless the
     * member and registration are unchanged, a registration query is sent.
     *
     * @param accountIndex New selected account index or -1 for no selected account.
     */
    public final void setSelectedAccountIndex( final int accountIndex )
    {
        if ( loggingEnabled ) {
            String.format("DepositModel: setSelectedAccountIndex %d->%d",
                    selectedAccountIndex.getValue(), accountIndex );
        }

        // Nothing to do if there is no change
        if ( accountIndex == selectedAccountIndex.getValue() ) return;

        // For change notifications
        SessionInfo oldAccount = selectedAccount.getValue();

        // The index is stored before the range check. An index past the end of accountList is
        // kept, while selectedAccount is set to null.
        selectedAccountIndex.setValue( accountIndex );
        if ( accountIndex >= 0 && accountIndex < accountList.getValue().size() ) {
            final SessionInfo account = accountList.getValue().get(accountIndex);
            selectedAccount.setValue(account);

            // Save selected account in settings
            getInstance();
            // getInstance() above only ensures the singleton exists. The preferences come from the
            // shared appContext.
            SharedPreferences appPreferences = appContext.getSharedPreferences("RDCSettings", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = appPreferences.edit();
            // Stays null when there is no secret key or account number, or when encryption throws.
            // putString with null then removes the saved entry, so no earlier account remains
            // stored.
            String encrypted = null;
            synchronized (KeyStoreCipher.class) {
                if ( cryptoHelper.secretKey != null && account.account != null ) {
                    try {
                        // AES/CBC with a random IV, stored as "<iv>]<ciphertext>" in Base64
                        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                        // AES has a 16-byte block, so the IV is 16 random bytes, and its Base64
                        // form is 24 characters before the ']' separator. A fresh IV each time
                        // means the same account is stored as a different string on each
                        // selection.
                        int blockSize = cipher.getBlockSize();
                        SecureRandom random = new SecureRandom();
                        byte[] iv = new byte[blockSize];
                        random.nextBytes(iv);
                        IvParameterSpec ivSpec = new IvParameterSpec(iv);
                        cipher.init(Cipher.ENCRYPT_MODE, cryptoHelper.secretKey, ivSpec);
                        byte[] encryptedBytes = cipher.doFinal(account.account.getBytes(StandardCharsets.UTF_8));
                        encrypted = String.format("%s%s%s", Base64.encodeToString(iv, Base64.NO_WRAP), "]",
                                Base64.encodeToString(encryptedBytes, Base64.NO_WRAP));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            editor.putString("settings.deposit.lastAccount", encrypted );
            editor.apply();

            // The query is skipped only when the member is unchanged, the registration ids match
            // or either one is null, and the status is already REGISTERED. For example, switching
            // between two accounts of the same member while REGISTERED sends nothing, while a
            // different member always sends a query.
            boolean sendRegistrationQuery = true;
            // If the member name is the same, and the registration statuses match - nothing to do
            if ( oldAccount != null && oldAccount.member.equals( account.member ) ) {
                if ( oldAccount.registrationId == null || account.registrationId == null ||
                        oldAccount.registrationId.equals( account.registrationId ) )
                {
                    if (registrationStatus == RDCRegistrationStatus.REGISTERED) {
                        sendRegistrationQuery = false;
                    }
                }
            }

            if ( sendRegistrationQuery ) {
                if ( loggingEnabled ) {
                    String.format("DepositModel: setSelectedAccountIndex member=%s sendRegistrationQuery", account.member);
                }

                NetworkQueue networkQueue = NetworkQueue.getInstance();
                networkQueue.cancelQueued( RegistrationQueryOperation.class );
                // The new registration query runs on the queue's networkIO executor, off the
                // calling thread.
                networkQueue.executor.networkIO.execute( new RegistrationQueryOperation() );
            }
        } else {
            selectedAccount.setValue(null);
        }
    }

    /**
     * Update a deposit item in the database.
     *
     * @param item The deposit item with changes.
     * @param op Kind of update to perform.
     */
    public final void updateDepositItem( final DepositItem item, final DepositItemUpdateOperation.RDCDepositItemUpdateOperationType op )
    {
        // The write happens later on diskIO and reads item's fields at that time, so changes made
        // to item after this call can also be written.
        final DepositModel defaultInstance = getInstance();
        AppExecutors aExec = AppExecutors.getInstance();
        aExec.diskIO.execute( new Runnable() {
            @Override
            public void run() {
                if ( loggingEnabled ) {
                    String.format( "DepositModel: updateDepositItem %s %d / %.2f F %dx%d B %dx%d",
                            op.toString(), item.itemId, item.courtesyAmount, item.frontWidth, item.frontHeight, item.backWidth, item.backHeight );
                }
                // Dispatch on the operation type's declaration order
                switch (op.ordinal()) {
                    // Ordinals 0 and 2 share one write: both amounts plus the courtesy flags
                    // joined by ErrorMessages.join.
                    case 0:
                    case 2: {
                        defaultInstance.itemDao.updateItemAmounts(item.itemKey, item.itemId, item.courtesyAmount, item.legalAmount, ErrorMessages.join(item.courtesyFlags));
                        break;
                    }
                    // Writes only the joined legal flags, through updateDepositStatus.
                    case 1: {
                        defaultInstance.itemDao.updateDepositStatus(item.itemKey, ErrorMessages.join(item.legalFlags), item.itemId);
                        break;
                    }
                    // Passes the whole item to updateItems. Any ordinal above 3 matches no case
                    // and writes nothing.
                    case 3: {
                        defaultInstance.itemDao.updateItems(item);
                        break;
                    }
                }
            }
        });

    }

    /**
     * Update the amount for a deposit item and send the change to the server.
     *
     * @param batch The existing batch.
     * @param item The deposit item to be updated.
     * @param newAmount THe new amount.
     */
    public final void updateDepositItemAmount( final DepositBatch batch, final DepositItem item,
                                               final double newAmount )
    {
        if ( loggingEnabled ) {
            String.format( "DepositModel: updateDepositItemAmount %.2f --> %.2f",
                    item.courtesyAmount, newAmount );
        }

        getInstance( );

        double existingAmount = item.courtesyAmount;
        // Compares doubles exactly. 100.0 to 100.0 returns early, but 100.0 to 100.00000001 counts
        // as a change.
        if ( existingAmount == newAmount ) {
            // Existing amounts are the same, nothing to do
            return;
        }
        // The copy gets new flag lists, so the CARUsability update below changes only newItem. The
        // caller's item keeps its old amount and flags.
        final DepositItem newItem = new DepositItem( item.itemKey, item.itemId,
                existingAmount, item.legalAmount,
                item.payerName,
                item.frontWidth, item.frontHeight, item.memoText,
                item.backWidth, item.backHeight,
                item.courtesyFlags, item.legalFlags );
        newItem.courtesyAmount = newAmount;
        // For example, a legal amount of 100 and a new amount of 120 add the CARUsability flag to
        // newItem. A new amount of 100 removes it.
        updateCarUsability( newItem );

        DepositItemUpdateOperation.RDCDepositItemUpdateOperationType op =
                DepositItemUpdateOperation.RDCDepositItemUpdateOperationType.AMOUNTONLY;
        // The database write is queued on diskIO with the AMOUNTONLY operation type, and the same
        // type is then passed to the network update.
        updateDepositItem( newItem, op );

        // Send backend notification
        NetworkQueue nq = NetworkQueue.getInstance();
        nq.sendDepositItemUpdate( batch, newItem, op );
    }

}
