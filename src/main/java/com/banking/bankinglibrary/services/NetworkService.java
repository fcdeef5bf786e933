/*
 * Runs banking API calls as a started Android service. Each start intent names a request id whose
 * info object, held in SessionManager, picks one request-creator class, and a new thread runs a
 * RequestTask for it. The task either asks the local demo-mode simulator or sends the call through
 * a shared Volley queue built with pinned certificates. It then checks that the transaction-id
 * header that comes back matches the one sent. A response handler chosen by Content-Type turns the
 * response into an int result code, or toErrorCode derives one from the failure. Every code
 * travels as a Message to the service handler, which passes it to the listener registered under
 * the request id and stops the service once the pending count reaches zero.
 */
package com.banking.bankinglibrary.services;

import android.app.Service;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import app.network2.HttpRequest;
import app.network2.ResponseListener;

import com.android.volley.VolleyError;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration;
import com.banking.bankinglibrary.model.datacontainer.MFADataContainer;
import com.banking.bankinglibrary.model.request.APXChangePasswordRequest;
import com.banking.bankinglibrary.model.request.APXInitialAuthenticationRequest;
import com.banking.bankinglibrary.model.request.APXInitiateOOBRequest;
import com.banking.bankinglibrary.model.request.AccessTokenRequest;
import com.banking.bankinglibrary.model.request.AccountDetailsRequest;
import com.banking.bankinglibrary.model.request.AlternateCredentialsDeleteRequest;
import com.banking.bankinglibrary.model.request.AlternateCredentialsRequest;
import com.banking.bankinglibrary.model.request.AppSettingsRequest;
import com.banking.bankinglibrary.model.request.AuthTokenAlternateRequest;
import com.banking.bankinglibrary.model.request.AuthTokenRequest;
import com.banking.bankinglibrary.model.request.BaseRequestCreator;
import com.banking.bankinglibrary.model.request.BillPayAcceptDisclosureRequest;
import com.banking.bankinglibrary.model.request.BillPayDeletePaymentRuleRequest;
import com.banking.bankinglibrary.model.request.BillPayDisclosuresRequest;
import com.banking.bankinglibrary.model.request.BillPayEBillEnrollmentRequest;
import com.banking.bankinglibrary.model.request.BillPayEBillRequest;
import com.banking.bankinglibrary.model.request.BillPayExpeditedOptionsRequest;
import com.banking.bankinglibrary.model.request.BillPayFileEBillRequest;
import com.banking.bankinglibrary.model.request.BillPayGetEBillRequest;
import com.banking.bankinglibrary.model.request.BillPayPayeePaymentHistoryRequest;
import com.banking.bankinglibrary.model.request.BillPayPayeeRequest;
import com.banking.bankinglibrary.model.request.BillPayPayeeUpdateRequest;
import com.banking.bankinglibrary.model.request.BillPayPaymentRulesRequest;
import com.banking.bankinglibrary.model.request.BillPayStopEBillRequest;
import com.banking.bankinglibrary.model.request.BillPaySubmitPaymentRuleRequest;
import com.banking.bankinglibrary.model.request.BillPayViewEBillRequest;
import com.banking.bankinglibrary.model.request.BillsDataChangeRequest;
import com.banking.bankinglibrary.model.request.BillsUserIdRequest;
import com.banking.bankinglibrary.model.request.BusinessApprovalCountRequest;
import com.banking.bankinglibrary.model.request.BusinessApprovalDeclineRequest;
import com.banking.bankinglibrary.model.request.BusinessCustomerRequest;
import com.banking.bankinglibrary.model.request.BusinessDateRequest;
import com.banking.bankinglibrary.model.request.BusinessPaymentApprovalsRequest;
import com.banking.bankinglibrary.model.request.CancelPaymentRequest;
import com.banking.bankinglibrary.model.request.ChangePasswordRequest;
import com.banking.bankinglibrary.model.request.CheckImageRequest;
import com.banking.bankinglibrary.model.request.ClientCredentialRequest;
import com.banking.bankinglibrary.model.request.DepositSlipImageRequest;
import com.banking.bankinglibrary.model.request.DisclosureStatusRequest;
import com.banking.bankinglibrary.model.request.ESignDisclosureRequest;
import com.banking.bankinglibrary.model.request.EditPaymentRequest;
import com.banking.bankinglibrary.model.request.FiCustomerDisclosureRequest;
import com.banking.bankinglibrary.model.request.FiCustomerRequest;
import com.banking.bankinglibrary.model.request.FundingAccountsRequest;
import com.banking.bankinglibrary.model.request.GetPaymentRequest;
import com.banking.bankinglibrary.model.request.GlobalLogRequest;
import com.banking.bankinglibrary.model.request.InitiateMCWInteractionRequest;
import com.banking.bankinglibrary.model.request.InitiateOOBRequest;
import com.banking.bankinglibrary.model.request.InitiateOOBUpdateChannelRequest;
import com.banking.bankinglibrary.model.request.IntegrationUserRequest;
import com.banking.bankinglibrary.model.request.IntegrationUserTokenRequest;
import com.banking.bankinglibrary.model.request.IntraFIRecipientDeleteRequest;
import com.banking.bankinglibrary.model.request.IntraFIRecipientRequest;
import com.banking.bankinglibrary.model.request.IntraFIRecipientsRequest;
import com.banking.bankinglibrary.model.request.IntraFITransferMoneyRequest;
import com.banking.bankinglibrary.model.request.LocationDetailRequest;
import com.banking.bankinglibrary.model.request.LogReceiptIdRequest;
import com.banking.bankinglibrary.model.request.LogoutRequest;
import com.banking.bankinglibrary.model.request.MessagesRequest;
import com.banking.bankinglibrary.model.request.OAuth2TokenExchangeRequest;
import com.banking.bankinglibrary.model.request.OOBDestinationsRequest;
import com.banking.bankinglibrary.model.request.OOBInitHighRiskRequest;
import com.banking.bankinglibrary.model.request.OOBVerifyHighRiskRequest;
import com.banking.bankinglibrary.model.request.P2PAccountsRequest;
import com.banking.bankinglibrary.model.request.P2PContactPostRequest;
import com.banking.bankinglibrary.model.request.P2PContactPutRequest;
import com.banking.bankinglibrary.model.request.P2PContactsRequest;
import com.banking.bankinglibrary.model.request.P2PContinuePaymentPostRequest;
import com.banking.bankinglibrary.model.request.P2PDataChangesRequest;
import com.banking.bankinglibrary.model.request.P2PFIRequest;
import com.banking.bankinglibrary.model.request.P2PFailPaymentPostRequest;
import com.banking.bankinglibrary.model.request.P2PPaymentCancelRequest;
import com.banking.bankinglibrary.model.request.P2PPaymentFeeRequest;
import com.banking.bankinglibrary.model.request.P2PPaymentPostRequest;
import com.banking.bankinglibrary.model.request.P2PPaymentsRequest;
import com.banking.bankinglibrary.model.request.P2PUserRequest;
import com.banking.bankinglibrary.model.request.P2PUserRiskStatusRequest;
import com.banking.bankinglibrary.model.request.PRActivateOfferRequest;
import com.banking.bankinglibrary.model.request.PRMarkOfferServedRequest;
import com.banking.bankinglibrary.model.request.PRUserOffersRequest;
import com.banking.bankinglibrary.model.request.PayeeRequest;
import com.banking.bankinglibrary.model.request.RDCAcceptRegistrationRequest;
import com.banking.bankinglibrary.model.request.RDCDepositCheckRequest;
import com.banking.bankinglibrary.model.request.RDCFrontCheckRequest;
import com.banking.bankinglibrary.model.request.RDCGetImageRequest;
import com.banking.bankinglibrary.model.request.RDCGetRemoteDepositsRequest;
import com.banking.bankinglibrary.model.request.RDCRegistrationRequest;
import com.banking.bankinglibrary.model.request.RDCTransactionRequest;
import com.banking.bankinglibrary.model.request.SRTSubmitSubscriptionRequest;
import com.banking.bankinglibrary.model.request.SchedulePaymentRequest;
import com.banking.bankinglibrary.model.request.ScheduledBillRequest;
import com.banking.bankinglibrary.model.request.ScheduledTransferDeleteRequest;
import com.banking.bankinglibrary.model.request.ScheduledTransfersRequest;
import com.banking.bankinglibrary.model.request.SecureConfigRequest;
import com.banking.bankinglibrary.model.request.TINAccountEntitlementsRequest;
import com.banking.bankinglibrary.model.request.TINAccountsRequest;
import com.banking.bankinglibrary.model.request.TokenEnforcementRequest;
import com.banking.bankinglibrary.model.request.TransactionHistoryRequest;
import com.banking.bankinglibrary.model.request.TransferMoneyRequest;
import com.banking.bankinglibrary.model.request.UnSecureConfigRequest;
import com.banking.bankinglibrary.model.request.UserAccessCodeRequest;
import com.banking.bankinglibrary.model.request.UserAccessHoldRequest;
import com.banking.bankinglibrary.model.request.UserAccessRequest;
import com.banking.bankinglibrary.model.request.UserAccessUnholdRequest;
import com.banking.bankinglibrary.model.request.UserResetPasswordRequest;
import com.banking.bankinglibrary.model.request.UserUnlockRequest;
import com.banking.bankinglibrary.model.request.VerifyOTPRequest;
import com.banking.bankinglibrary.model.request.ZelleTokenRequest;
import com.banking.bankinglibrary.model.request.beans.BaseInfoObj;
import com.banking.bankinglibrary.network.CertificateTransparencyConnectionFactory;
import com.banking.bankinglibrary.utils.AppConstants;
import com.banking.bankinglibrary.utils.MessageRequestTypeEnum;
import com.banking.bankinglibrary.utils.NetworkLogger;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.wearplugin.services.ServiceLocator;
import com.di.httpsim.Parser;
import com.di.httpsim.Response;
import com.di.mobilesdk.network.HttpMethod;

import tracking.AnalyticsTracker;

import kotlin.Unit;

import app.banking.PrefsStore;

import com.android.volley.NetworkResponse;
import com.android.volley.RequestQueue;

import com.android.volley.toolbox.Volley;

import kotlin.jvm.functions.Function1;

import app.session.SessionManager;

import app.http.HttpResponse;

import api.responses.BaseResponseHandler;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Map;
import java.util.Objects;

public class NetworkService extends Service {
   /**
    * Built once in onCreate and kept static, so the same queue and its pinned connection factory
    * outlive stopSelf. Later service instances reuse it instead of building another.
    */
   public static RequestQueue requestQueue;
   /**
    * Counts started requests not yet answered: onStart adds one and each handled Message subtracts
    * one. Both run on the main thread, since onStart is called there and the handler is bound to
    * the main looper, so the counter is not locked.
    */
   public int pendingRequests;

   /**
    * Created with the no-argument constructor while the service object is constructed, so it uses
    * the main thread's looper. sendResult calls from worker threads are therefore delivered on the
    * main thread, one at a time, in posting order.
    */
   public final Handler handler = new Handler() {
      // Each Message carries the request id under listenerKey, the result code in arg1 and the
      // request type in arg2, as packed by sendResult. The listener found for that id receives the
      // Message and is then removed, so a later message with the same key finds no listener.
      // Example: two starts followed by two messages take the count from 2 to 1 to 0, and the
      // second message calls stopSelf.
      @Override
      public final void handleMessage(Message msg) {
         // Decremented before the listener lookup, so every message counts against one started
         // request whether it is delivered or dropped.
         NetworkService.this.pendingRequests--;
         SessionManager sm = SessionManager.getInstance();
         long key = msg.getData().getLong("listenerKey");
         NetworkEventListener listener = sm.getListener(key);
         Objects.toString(listener);
         Utils.logIfEnabled();
         // With no listener registered for this key the message is dropped, but the stopSelf check
         // still applies to this message.
         if (listener == null) {
            if (NetworkService.this.pendingRequests <= 0) {
               NetworkService.this.stopSelf();
            }
            return;
         }
         listener.onMessage(msg);
         sm.removeListener(key);
         if (NetworkService.this.pendingRequests <= 0) {
            NetworkService.this.stopSelf();
         }
      }
   };

   /**
    * Returns null, so binding yields no interface. Callers use the service by starting it with an
    * intent that carries a requestId, and they get results through listeners registered in
    * SessionManager.
    */
   @Override
   public final IBinder onBind(Intent arg0) {
      return null;
   }

   /**
    * Creates the static queue only when none exists yet. The connection factory receives the
    * R.array.pins string array, and the queue uses this service as its context.
    */
   @Override
   public final void onCreate() {
      super.onCreate();
      if (requestQueue == null) {
         Resources resources = getResources();
         String[] pins = resources.getStringArray(R.array.pins);
         CertificateTransparencyConnectionFactory connectionFactory = new CertificateTransparencyConnectionFactory(pins);
         requestQueue = Volley.newRequestQueue(this, connectionFactory);
      }
   }

   /**
    * Maps a failure to a result code, testing in this order. A logout request always gets 2005.
    * Otherwise a SocketException gives 2007, an UnknownHostException gives 2010, and any other
    * IOException gives 2009 for client-credential requests or 2016 for the rest. Anything else,
    * including a null cause, gives 2004. The socket, unknown-host and 2016 cases also report a
    * state to AnalyticsTracker.
    */
   public static int toErrorCode(Throwable cause, int requestType) {
      // Tested first, so a logout that fails with a SocketException still returns 2005 and tracks
      // no analytics state.
      if (requestType == BaseRequestCreator.REQUEST_LOGOUT) {
         return 2005;
      } else if (cause instanceof SocketException) {
         AnalyticsTracker.trackState(IfsAppState.NETWORK_FAILURE);
         return 2007;
      } else if (cause instanceof UnknownHostException) {
         AnalyticsTracker.trackState(IfsAppState.UNKNOWN_HOST);
         return 2010;
      } else if (cause instanceof IOException) {
         if (requestType == BaseRequestCreator.REQUEST_CLIENT_CREDENTIAL) {
            return 2009;
         } else {
            AnalyticsTracker.trackState(IfsAppState.SERVICES_FAILURE);
            return 2016;
         }
      } else {
         return 2004;
      }
   }

   /**
    * Counts the start as pending before anything else, so the handler's decrement for this
    * request's result balances it. The info object is read from SessionManager.infoObjects by the
    * requestId extra. Only then is null passed to putInfoObj for that id, so the read must come
    * before the overwrite.
    */
   @Override
   public final void onStart(Intent intent, int startId) {
      super.onStart(intent, startId);
      this.pendingRequests++;
      SessionManager sessionManager = SessionManager.getInstance();
      BaseInfoObj baseInfoObj = null;
      if ((intent != null) && intent.hasExtra("requestId")) {
         long requestId = intent.getLongExtra("requestId", -1);
         baseInfoObj = (BaseInfoObj) sessionManager.infoObjects.get(requestId);
         requestId = intent.getLongExtra("requestId", -1);
         sessionManager.putInfoObj(null, requestId);
      }
      if (baseInfoObj != null) {
         BaseRequestCreator creator = null;
         int requestType = baseInfoObj.getRequestType();
         // Both flags are read for every request type before the switch. The APX creator variants
         // below are chosen when either the FI configuration's APX authentication setting or the
         // apxAuthenticationEnabled preference is true; the older classes are chosen only when
         // both are false.
         FISpecificConfiguration conf = (FISpecificConfiguration) ServiceLocator.getConfiguration(FISpecificConfiguration.class);
         boolean enabled = conf.getApx().getAuthentication().isEnabled();
         boolean apxAuthenticationEnabled = PrefsStore.getBoolean("apxAuthenticationEnabled");
         // Picks the creator class by request type. Some types share a class: both eBill list
         // types use BillPayEBillRequest, the three transfer-money types pass their own type into
         // TransferMoneyRequest, and the two intra-FI transfer types share
         // IntraFITransferMoneyRequest.
         switch (requestType) {
         case BaseRequestCreator.REQUEST_ACCOUNT_DETAILS:
            creator = new AccountDetailsRequest();
            break;
         case BaseRequestCreator.REQUEST_TRANSACTION_HISTORY:
            creator = new TransactionHistoryRequest();
            break;
         case BaseRequestCreator.REQUEST_LOCATION_DETAILS:
            creator = new LocationDetailRequest();
            break;
         case BaseRequestCreator.REQUEST_GET_SCHEDULED_TRANSFERS:
            creator = new ScheduledTransfersRequest();
            break;
         case BaseRequestCreator.REQUEST_BILL_PAY_EBILLS:
         case BaseRequestCreator.REQUEST_BILL_PAY_UNPAID_EBILLS:
            creator = new BillPayEBillRequest();
            break;
         case BaseRequestCreator.REQUEST_LOGOUT:
            creator = new LogoutRequest();
            break;
         case BaseRequestCreator.REQUEST_FUNDINGACC:
            creator = new FundingAccountsRequest();
            break;
         case BaseRequestCreator.REQUEST_GET_PAYEES:
            creator = new PayeeRequest();
            break;
         case BaseRequestCreator.REQUEST_GET_SCHEDULED_BILL:
            creator = new ScheduledBillRequest();
            break;
         case BaseRequestCreator.REQUEST_CANCEL_PAYMENT:
            creator = new CancelPaymentRequest();
            break;
         case BaseRequestCreator.REQUEST_GET_ACCESS_TOKEN:
            creator = new AccessTokenRequest();
            break;
         case BaseRequestCreator.REQUEST_RDC_REGISTRATION:
            creator = new RDCRegistrationRequest();
            break;
         case BaseRequestCreator.REQUEST_RDC_ACCEPT_REGISTRATION:
            creator = new RDCAcceptRegistrationRequest();
            break;
         case BaseRequestCreator.REQUEST_RDC_FRONT_IMAGE_PROCESS:
            creator = new RDCFrontCheckRequest();
            break;
         case BaseRequestCreator.REQUEST_RDC_DEPOSIT_CHECK_PROCESS:
            creator = new RDCDepositCheckRequest();
            break;
         case BaseRequestCreator.REQUEST_REGDD:
            creator = new AppSettingsRequest();
            break;
         case BaseRequestCreator.REQUEST_SCHEDULE_PAYMENT:
            creator = new SchedulePaymentRequest();
            break;
         case BaseRequestCreator.REQUEST_PR_GET_USER_OFFERS:
            creator = new PRUserOffersRequest();
            break;
         case BaseRequestCreator.REQUEST_PR_ACTIVATE_OFFERS:
            creator = new PRActivateOfferRequest();
            break;
         case BaseRequestCreator.REQUEST_SECURE_CONFIG:
            creator = new SecureConfigRequest();
            break;
         case BaseRequestCreator.REQUEST_UNSECURE_CONFIG:
            creator = new UnSecureConfigRequest();
            break;
         case BaseRequestCreator.REQUEST_CHECK_IMAGE:
            creator = new CheckImageRequest();
            break;
         // Example: with the configuration setting false and the preference true, this yields
         // APXInitialAuthenticationRequest. AuthTokenRequest is used only when both flags are
         // false.
         case BaseRequestCreator.REQUEST_GET_AUTH_TOKEN:
            if (!enabled && !apxAuthenticationEnabled) {
               creator = new AuthTokenRequest();
            } else {
               creator = new APXInitialAuthenticationRequest();
            }
            break;
        case BaseRequestCreator.REQUEST_INIT_OOB_UPDATE_CHANNEL:
           creator = new InitiateOOBUpdateChannelRequest();
           break;
        // Unlike the auth-token case, the APX variant also needs the MFA data container to report
        // that the user is not a first-time OOB user. A first-time user always gets
        // InitiateOOBRequest, whatever the flags. The container is fetched by class name from
        // SessionManager and is dereferenced, so it must be present for this type.
        case BaseRequestCreator.REQUEST_INIT_OOB:
           MFADataContainer dataContainer = (MFADataContainer) SessionManager.getInstance().getDataContainer(MFADataContainer.class.getName());
           if (!dataContainer.isFirstTimeOOBUser() && (enabled || apxAuthenticationEnabled)) {
              creator = new APXInitiateOOBRequest();
           } else {
              creator = new InitiateOOBRequest();
           }
           break;
        case BaseRequestCreator.REQUEST_CLIENT_CREDENTIAL:
           creator = new ClientCredentialRequest();
           break;
        case BaseRequestCreator.REQUEST_BILLPAY_USERID:
           creator = new BillsUserIdRequest();
           break;
        case BaseRequestCreator.REQUEST_BILLPAY_BUSINESS_DATES:
           creator = new BusinessDateRequest();
           break;
        case BaseRequestCreator.REQUEST_P2P_USER:
           creator = new P2PUserRequest();
           break;
        case BaseRequestCreator.REQUEST_P2P_FI:
           creator = new P2PFIRequest();
           break;
        case BaseRequestCreator.REQUEST_P2P_ACCOUNTS:
           creator = new P2PAccountsRequest();
           break;
        case BaseRequestCreator.REQUEST_P2P_CONTACTS:
           creator = new P2PContactsRequest();
           break;
        case BaseRequestCreator.REQUEST_P2P_PAYMENTS:
           creator = new P2PPaymentsRequest();
           break;
        case BaseRequestCreator.REQUEST_P2P_POST_PAYMENT:
           creator = new P2PPaymentPostRequest();
           break;
        case BaseRequestCreator.REQUEST_P2P_CALCULATE_FEE:
           creator = new P2PPaymentFeeRequest();
           break;
        case BaseRequestCreator.REQUEST_P2P_POST_CONTACT:
           creator = new P2PContactPostRequest();
           break;
        case BaseRequestCreator.REQUEST_P2P_PUT_CONTACT:
           creator = new P2PContactPutRequest();
           break;
        case BaseRequestCreator.REQUEST_P2P_CANCEL_PAYMENT:
           creator = new P2PPaymentCancelRequest();
           break;
        case BaseRequestCreator.REQUEST_BILLPAY_DATA_CHANGE:
           creator = new BillsDataChangeRequest();
           break;
        case BaseRequestCreator.REQUEST_P2P_DATA_CHANGE:
           creator = new P2PDataChangesRequest();
           break;
        case BaseRequestCreator.REQUEST_MESSAGES:
           // MessagesRequest serves three request types, told apart by the MessageRequestTypeEnum
           // value passed here and in the opt-out and logout cases below.
           creator = new MessagesRequest(MessageRequestTypeEnum.MESSAGES);
           break;
        case BaseRequestCreator.REQUEST_TRANSFER_MONEY:
        case BaseRequestCreator.REQUEST_OVERPAYMENT_TEST_TRANSFER_MONEY:
        case BaseRequestCreator.REQUEST_FEE_TEST_TRANSFER_MONEY:
           creator = new TransferMoneyRequest(requestType);
           break;
        case BaseRequestCreator.REQUEST_FICUSTOMER:
           creator = new FiCustomerRequest();
           break;
        case BaseRequestCreator.REQUEST_OOB_DESTINATIONS:
           creator = new OOBDestinationsRequest();
           break;
        case BaseRequestCreator.REQUEST_INIT_OOB_HIGH_RISK:
           creator = new OOBInitHighRiskRequest();
           break;
        case BaseRequestCreator.REQUEST_VERIFY_OOB_HIGH_RISK:
           creator = new OOBVerifyHighRiskRequest();
           break;
        case BaseRequestCreator.REQUEST_FICUSTOMER_DISCLOSURE:
           creator = new FiCustomerDisclosureRequest();
           break;
        case BaseRequestCreator.REQUEST_RDC_CHECK_HISTORY:
           creator = new RDCTransactionRequest();
           break;
        case BaseRequestCreator.REQUEST_RDC_GET_IMAGE:
           creator = new RDCGetImageRequest();
           break;
        case BaseRequestCreator.REQUEST_P2P_POST_CONTINUE_PAYMENT:
           creator = new P2PContinuePaymentPostRequest();
           break;
        case BaseRequestCreator.REQUEST_P2P_POST_FAIL_PAYMENT:
           creator = new P2PFailPaymentPostRequest();
           break;
        case BaseRequestCreator.REQUEST_PR_MARK_OFFERS_SERVED:
           creator = new PRMarkOfferServedRequest();
           break;
        case BaseRequestCreator.REQUEST_P2P_USER_RISK_STATUS:
           creator = new P2PUserRiskStatusRequest();
           break;
        // Same flag rule as the auth token: ChangePasswordRequest only when both APX flags are
        // false, APXChangePasswordRequest otherwise.
        case BaseRequestCreator.REQUEST_CHANGE_PASSWORD:
           if (!enabled && !apxAuthenticationEnabled) {
              creator = new ChangePasswordRequest();
           } else {
              creator = new APXChangePasswordRequest();
           }
           break;
        case BaseRequestCreator.REQUEST_ALTERNATE_CREDENTIALS:
            creator = new AlternateCredentialsRequest();
           break;
        // With either APX flag on, the alternate auth token falls back to the same
        // APXInitialAuthenticationRequest as the primary auth token case.
        case BaseRequestCreator.REQUEST_GET_AUTH_TOKEN_ALTERNATE:
           if (!enabled && !apxAuthenticationEnabled) {
              creator = new AuthTokenAlternateRequest();
           } else {
              creator = new APXInitialAuthenticationRequest();
           }
           break;
        case BaseRequestCreator.REQUEST_ALTERNATE_CREDENTIALS_DELETE:
           creator = new AlternateCredentialsDeleteRequest();
           break;
        case BaseRequestCreator.REQUEST_INTRA_FI_RECIPIENTS:
           creator = new IntraFIRecipientsRequest();
           break;
        case BaseRequestCreator.REQUEST_INTRA_FI_RECIPIENT:
           creator = new IntraFIRecipientRequest();
           break;
        case BaseRequestCreator.REQUEST_DELETE_INTRA_FI_RECIPIENT:
           creator = new IntraFIRecipientDeleteRequest();
           break;
        case BaseRequestCreator.REQUEST_INTRA_FI_TRANSFER_MONEY:
        case BaseRequestCreator.REQUEST_INTRA_FI_FEE_TEST_TRANSFER_MONEY:
           creator = new IntraFITransferMoneyRequest();
           break;
        case BaseRequestCreator.REQUEST_SRT_SUBMIT_SUBSCRIPTION:
           creator = new SRTSubmitSubscriptionRequest();
           break;
        case BaseRequestCreator.REQUEST_DELETE_SCHEDULED_TRANSFER:
           creator = new ScheduledTransferDeleteRequest();
           break;
        case BaseRequestCreator.REQUEST_OAUTH2_TOKEN_EXCHANGE:
           creator = new OAuth2TokenExchangeRequest();
           break;
        case BaseRequestCreator.REQUEST_INITIATE_MCW_INTERACTION:
           creator = new InitiateMCWInteractionRequest();
           break;
        case BaseRequestCreator.REQUEST_CLEAR_CACHE_ACCOUNT:
           // Reuses the account details creator, constructed with true for this cache-clearing
           // type.
           creator = new AccountDetailsRequest(true);
           break;
        case BaseRequestCreator.REQUEST_ESIGN_DISCLOSURE:
           creator = new ESignDisclosureRequest();
           break;
        case BaseRequestCreator.REQUEST_BILL_PAY_PAYEE_HISTORY:
           creator = new BillPayPayeePaymentHistoryRequest();
           break;
        case BaseRequestCreator.REQUEST_BILL_PAY_GET_EBILL:
           creator = new BillPayGetEBillRequest();
           break;
        case BaseRequestCreator.REQUEST_BILL_PAY_EBILL_ENROLLMENT:
           creator = new BillPayEBillEnrollmentRequest();
           break;
        case BaseRequestCreator.REQUEST_DELETE_BILL_PAY_PAYEE:
        // Deleting and getting a bill pay payee share one creator class.
        case BaseRequestCreator.REQUEST_GET_BILL_PAY_PAYEE:
           creator = new BillPayPayeeRequest();
           break;
        case BaseRequestCreator.REQUEST_BILL_PAY_VIEW_EBILL:
           creator = new BillPayViewEBillRequest();
           break;
        case BaseRequestCreator.REQUEST_BILL_PAY_STOP_EBILL:
           creator = new BillPayStopEBillRequest();
           break;
        case BaseRequestCreator.REQUEST_PAYMENT_RULES_PAYEE:
           creator = new BillPayPaymentRulesRequest();
           break;
        case BaseRequestCreator.REQUEST_BILL_PAY_SUBMIT_PAYMENT_RULE:
           creator = new BillPaySubmitPaymentRuleRequest();
           break;
        case BaseRequestCreator.REQUEST_BILL_PAY_DELETE_PAYMENT_RULE:
           creator = new BillPayDeletePaymentRuleRequest();
           break;
        case BaseRequestCreator.REQUEST_BILL_PAY_UPDATE_PAYEE:
           creator = new BillPayPayeeUpdateRequest();
           break;
        case BaseRequestCreator.REQUEST_BILL_PAY_FILE_EBILL:
           creator = new BillPayFileEBillRequest();
           break;
        case BaseRequestCreator.REQUEST_BILL_PAY_EXPEDITED_OPTIONS:
           creator = new BillPayExpeditedOptionsRequest();
           break;
        case BaseRequestCreator.REQUEST_GET_PAYMENT:
           creator = new GetPaymentRequest();
           break;
        case BaseRequestCreator.REQUEST_DISCLOSURE_STATUS:
           creator = new DisclosureStatusRequest();
           break;
        case BaseRequestCreator.REQUEST_EDIT_BILL_PAYMENT:
           creator = new EditPaymentRequest();
           break;
        case BaseRequestCreator.REQUEST_GLOBAL_LOG:
           creator = new GlobalLogRequest();
           break;
        case BaseRequestCreator.REQUEST_MESSAGES_OPT_OUT:
           creator = new MessagesRequest(MessageRequestTypeEnum.MESSAGE_OPTOUT);
           break;
        case BaseRequestCreator.REQUEST_MESSAGES_LOGOUT:
           creator = new MessagesRequest(MessageRequestTypeEnum.MESSAGE_LOGOUT);
           break;
        case BaseRequestCreator.REQUEST_RECEIPTS_GET_INTEGRATION_USER:
           creator = new IntegrationUserRequest();
           break;
        case BaseRequestCreator.REQUEST_RECEIPTS_GET_INTEGRATION_USER_TOKEN:
           creator = new IntegrationUserTokenRequest();
           break;
        case BaseRequestCreator.REQUEST_RECEIPTS_LOG_RECEIPT_ID:
           creator = new LogReceiptIdRequest();
           break;
        case BaseRequestCreator.REQUEST_BILL_PAY_DISCLOSURES:
           creator = new BillPayDisclosuresRequest();
           break;
        case BaseRequestCreator.REQUEST_BILL_PAY_ACCEPT_DISCLOSURE:
           creator = new BillPayAcceptDisclosureRequest();
           break;
        case BaseRequestCreator.REQUEST_DEPOSIT_SLIP_IMAGE:
           creator = new DepositSlipImageRequest();
           break;
        case BaseRequestCreator.REQUEST_BIZCUSTOMER:
           creator = new BusinessCustomerRequest();
           break;
        case BaseRequestCreator.REQUEST_TIN_ACCOUNTS:
           creator = new TINAccountsRequest();
           break;
        case BaseRequestCreator.REQUEST_TIN_ACCOUNT_ENTITLEMENTS:
           creator = new TINAccountEntitlementsRequest();
           break;
        case BaseRequestCreator.REQUEST_ZELLE_TOKEN:
           creator = new ZelleTokenRequest();
           break;
        // Uses the same creator class as REQUEST_ALTERNATE_CREDENTIALS.
        case BaseRequestCreator.REQUEST_EXISTING_ALTERNATE_CREDENTIALS:
           creator = new AlternateCredentialsRequest();
           break;
        case BaseRequestCreator.REQUEST_BIZ_APPROVAL_COUNT:
           creator = new BusinessApprovalCountRequest();
           break;
        case BaseRequestCreator.REQUEST_USER_RESET_PASSWORD:
           creator = new UserResetPasswordRequest();
           break;
        case BaseRequestCreator.REQUEST_USER_UNLOCK:
           creator = new UserUnlockRequest();
           break;
        case BaseRequestCreator.REQUEST_USER_ACCESS_CODE:
           creator = new UserAccessCodeRequest();
           break;
        case BaseRequestCreator.REQUEST_USER_ACCESS:
           creator = new UserAccessRequest();
           break;
        case BaseRequestCreator.REQUEST_USER_ACCESS_UNHOLD:
           creator = new UserAccessUnholdRequest();
           break;
        case BaseRequestCreator.REQUEST_USER_ACCESS_HOLD:
           creator = new UserAccessHoldRequest();
           break;
        case BaseRequestCreator.REQUEST_BIZ_PAYMENT_APPROVALS:
           creator = new BusinessPaymentApprovalsRequest();
           break;
        case BaseRequestCreator.REQUEST_BIZ_APPROVAL_DECLINE:
           creator = new BusinessApprovalDeclineRequest();
           break;
        case BaseRequestCreator.REQUEST_BIZ_TOKEN_ENFORCEMENT:
           creator = new TokenEnforcementRequest();
           break;
        case BaseRequestCreator.REQUEST_BIZ_VERIFY_OTP:
           creator = new VerifyOTPRequest();
           break;
        case BaseRequestCreator.REQUEST_RDC_ALVETEC_GET_REMOTE_DEPOSITS:
           creator = new RDCGetRemoteDepositsRequest();
           break;
        }

         // Runs before the RequestTask is built, and the RequestTask constructor already reads
         // getRequestId from the creator. Each request gets its own new thread, so header, body
         // and simulator work in run stay off the main thread.
         creator.setBaseInfoObj(baseInfoObj);
         new Thread(new RequestTask(creator)).start();
      }
   }

   /**
    * Runs one request and turns its outcome into result codes that go to the service handler,
    * keyed by requestId. headers holds the headers actually sent; run sets it before any response
    * can arrive, because parseResponse compares transaction ids against it. responseHandler is
    * filled in by handleResponse from the response's Content-Type.
    */
   public final class RequestTask implements Runnable {
      public final BaseRequestCreator request;
      public final long requestId;
      public BaseResponseHandler responseHandler;
      public Map<String, String> headers;
      /**
       * Result reporting happens only in parseResponse and onError. onResponse casts its argument
       * to a String and reports nothing.
       */
      public final ResponseListener callback = new ResponseListener() {
         @Override
         public final void onResponse(Object data) {
            String s = (String) data;
         }

         // Only accepts the response when its transaction id header matches the one sent
         @Override
         public final Object parseResponse(NetworkResponse response) {
            // Example: a non-epoxy request whose response carries the tid header compares that
            // header. An epoxy request, or a response without that header, compares the
            // transaction-id header instead. The sent value is read from RequestTask.headers, and
            // both values must be non-empty and equal.
            boolean valid = false;
            boolean containsEpoxyKey = RequestTask.this.request.isEpoxyRequest();
            Map headers = response.headers;
            String headerName = null;

            // containsEpoxyKey is reused here. After this test it no longer says whether the
            // request is epoxy; it says whether the tid header is the one to compare.
            if ((!containsEpoxyKey && headers != null) && headers.containsKey(RequestTask.this.request.getTidHeaderName())) {
               containsEpoxyKey = true;
            } else {
               containsEpoxyKey = false;
            }

            if (containsEpoxyKey) {
               headerName = RequestTask.this.request.getTidHeaderName();
            } else {
               headerName = RequestTask.this.request.getTransactionIdHeaderName();
            }

            String requestTID = (String) RequestTask.this.headers.get(headerName);
            String responseTID = response.headers.get(headerName);

            if (!TextUtils.isEmpty(requestTID) && !TextUtils.isEmpty(responseTID) && requestTID.equals(responseTID)) {
               valid = true;
            }

            // A missing or differing id is reported as a plain Exception, which toErrorCode maps
            // to 2004, or to 2005 for a logout request. In that case the response body is never
            // handed to a response handler.
            if (valid) {
               RequestTask.handleResponse(RequestTask.this, response);
            } else {
               Exception e = new Exception("Invalid transaction id");
               int code = NetworkService.toErrorCode(e, RequestTask.this.request.getRequestType());
               RequestTask.this.sendResult(code, RequestTask.this.requestId);
            }

            // The returned string is the response object's text form, not its body; the result has
            // already been sent above.
            return response.toString();
         }

         // A VolleyError that carries a network response, such as one for an error HTTP status,
         // goes to handleResponse like a success but skips the transaction-id check, so the
         // response handler decides the code. Without one, the cause is mapped by toErrorCode, and
         // a null cause gives 2004, or 2005 for logout.
         @Override
         public final void onError(VolleyError e) {
            NetworkResponse response = e.networkResponse;
            if (response != null) {
               RequestTask.handleResponse(RequestTask.this, response);
            } else {
               int code = toErrorCode(e.getCause(), RequestTask.this.request.getRequestType());
               RequestTask.this.sendResult(code, RequestTask.this.requestId);
            }
         }
      };

      /**
       * Merges every response header into SessionManager.flags first, under a lock on the
       * SessionManager instance, because each request's task may reach here on its own thread.
       * putAll lets a later response overwrite a same-named entry.
       */
      public static void handleResponse(RequestTask task, NetworkResponse response) {
         try {
            SessionManager smInstance = SessionManager.getInstance();

            synchronized (smInstance) {
               smInstance.flags.putAll(response.headers);
            }

            String contentType = response.headers.get("Content-Type");
            // The handler is chosen by the Content-Type header. If the creator returns no handler
            // for that type, the fixed code 2004 is sent.
            task.responseHandler = task.request.getResponseHandler(contentType);

            if (task.responseHandler != null) {
               byte[] body = response.data;
               // A zero-length body is passed on as null, so handlers see either null or at least
               // one byte.
               if ((body == null) || (body.length == 0)) {
                  body = null;
               }
               HttpResponse resp = new HttpResponse(task.request.getRequestType(), response.statusCode, contentType, response.headers, body);
               // The handler's return value is the result code itself and is forwarded unchanged.
               int code = task.responseHandler.handle(resp);
               task.sendResult(code, task.requestId);
            } else {
               task.sendResult(2004, task.requestId);
            }

            Function1<? super String, Unit> logger = NetworkLogger.androidLogger;
         } catch (Exception e) {
            // Any exception from merging headers, looking up the handler or handling the response
            // is reported as 2004, so a throwing handler still produces a result for the listener.
            task.sendResult(2004, task.requestId);
         }
      }

      /**
       * Maps the creator's method constant to an HTTP verb. Any value other than the POST, DELETE
       * and PUT constants becomes GET.
       */
      public static HttpMethod toHttpMethod(int methodType) {
         if (methodType == BaseRequestCreator.REQUEST_METHOD_POST) {
            return com.di.mobilesdk.network.HttpMethod.POST;
         } else if (methodType == BaseRequestCreator.REQUEST_METHOD_DELETE) {
            return com.di.mobilesdk.network.HttpMethod.DELETE;
         } else if (methodType == BaseRequestCreator.REQUEST_METHOD_PUT) {
            return com.di.mobilesdk.network.HttpMethod.PUT;
         }
         return com.di.mobilesdk.network.HttpMethod.GET;
      }

      /**
       * Packs the code into arg1, the request type into arg2 and the id under listenerKey, the key
       * handleMessage uses to find the listener. sendMessage posts to the main-thread handler, so
       * this can be called from any worker thread.
       */
      public final void sendResult(int resultCode, long id) {
         Message msg = new Message();
         msg.arg1 = resultCode;
         msg.arg2 = this.request.getRequestType();

         Bundle data = new Bundle();
         data.putLong("listenerKey", id);
         msg.setData(data);
         NetworkService.this.handler.sendMessage(msg);
      }

      /**
       * Both paths fill headers from the creator before anything can call parseResponse, since the
       * transaction-id check reads the sent value from that field. The demo path can turn
       * simulated off, and then the network block below runs for the same request.
       */
      @Override
      public final void run() {
         // In demo mode responses come from the local simulator instead of the network
         boolean simulated = Utils.demoModeEnabled && request.getRequestType() != BaseRequestCreator.REQUEST_UNSECURE_CONFIG;
         // REQUEST_UNSECURE_CONFIG is excluded from the demo test, so unsecure config always comes
         // from the network even in demo mode.
         if (simulated) {
            try {
               headers = request.getRequestHeaders();
               // The user-agent header name comes from string resources and is added to the same
               // map that parseResponse later reads.
               headers.put(Utils.getStringResource(R.string.user_agent), Utils.buildUserAgent(AppConstants.AppType.MOBILE));
               // Example: with base_url B and a request URL of B followed by payees/7, path is
               // payees/7. For a GET creator the request line then reads "GET /payees/7 HTTP/1.1".
               String path = request.getURL().replace(Utils.getStringResource(R.string.base_url), "");
               String requestLine = toHttpMethod(request.getMethodType()).toString() + " /" + path + " HTTP/1.1";
               request.getRequestBody();
               NetworkLogger.logRequest(toHttpMethod(request.getMethodType()), path, this.headers);
               // The simulator answers from the request line, headers and body. Its response still
               // passes the transaction-id check in parseResponse, so it must return the same
               // header value that was sent.
               Response response = Parser.getInstance().getResponse(requestLine, this.headers, request.getRequestBody());
               // A payee the simulator holds no answer for (one just added at the payee server, which adding a
               // payee reaches even in demo mode) is asked of that server, base_url, below.
               simulated = response.getStatusCode() != HttpURLConnection.HTTP_NOT_FOUND || request.getRequestType() != BaseRequestCreator.REQUEST_GET_BILL_PAY_PAYEE;
               // An empty simulated body becomes null rather than a zero-length array. getBytes
               // uses the platform default charset.
               byte[] body = !TextUtils.isEmpty(response.getBody()) ? response.getBody().getBytes() : null;
               NetworkResponse resp = new NetworkResponse(response.getStatusCode(), body, response.getHeaders(), false);
               // parseResponse is called directly rather than through Volley, so checking and
               // reporting happen on this worker thread.
               if (simulated) callback.parseResponse(resp);
            } catch (Exception e) {
               e.toString();
               Utils.logIfEnabled();
               // An exception here is mapped by toErrorCode. If it is thrown before the status
               // check, simulated is still true and the network block is skipped.
               sendResult(NetworkService.toErrorCode(e, request.getRequestType()), requestId);
            }
         }
         // Reached when demo mode is off, for unsecure config, or in demo mode after a 404 for a
         // bill pay payee request.
         if (!simulated) {
            try {
               // Headers are fetched again from the creator for this send and stored, so
               // parseResponse compares against what is actually sent.
               headers = request.getRequestHeaders();
               headers.put(Utils.getStringResource(R.string.user_agent), Utils.buildUserAgent(AppConstants.AppType.MOBILE));
               // The request is built with GET and its method is then overwritten, so toHttpMethod
               // decides the verb that is sent.
               HttpRequest r = new HttpRequest(request.getURL(), HttpMethod.GET);
               r.method = toHttpMethod(request.getMethodType());
               // Uses the static queue from onCreate, so the pinned connection factory applies to
               // every network call.
               app.network2.RequestTask call = new app.network2.RequestTask(r, requestQueue);
               // Every call this service sends carries the same tag, the app_name string.
               call.tag = NetworkService.this.getResources().getString(R.string.app_name);
               call.contentType = request.getContentType();
               call.timeoutMs = request.getNetworkTimeout();
               call.body = request.getRequestBody();
               call.headers = headers;
               call.maxRetries = 0;
               call.shouldCache = false;
               // send is handed the callback, which must send the one result for this request.
               // Any exception thrown before this call is caught below and reported instead.
               call.send(callback);
               // Logging comes after send and records the method and URL from the built request.
               // If send throws, nothing is logged.
               request.getRequestBody();
               NetworkLogger.logRequest(r.method, r.url, this.headers);
            } catch (Exception e) {
               e.toString();
               Utils.logIfEnabled();
               // Exceptions while building or sending, for example from the creator's header, URL
               // or body getters, are mapped by toErrorCode. A logout request gets 2005 whatever
               // was thrown.
               sendResult(NetworkService.toErrorCode(e, request.getRequestType()), requestId);
            }
         }
      }

      /**
       * Reads the request id from the creator once. Every sendResult for this task uses it as the
       * listener key.
       */
      public RequestTask(BaseRequestCreator request) {
         this.request = request;
         this.requestId = request.getRequestId();
      }
   }
}
