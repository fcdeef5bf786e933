/*
 * Maps a scheduled payment read from XML by the Simple framework, and carries it between Android
 * components as a Parcelable. After XML reading, the @Commit hook parses the date string into a
 * Date. The parcel constructor and setPaymentDate(String) call the same hook, so the string and
 * the Date stay in step. compareTo puts pending or in-process payments first, then sorts by parsed
 * date, then by displayed payee name ignoring case. writeToParcel and the parcel constructor must
 * handle the same fields in the same order; neither of them writes or reads the funding account
 * object or the parsed Date.
 */
package com.banking.bankinglibrary.model.datacontainer.schedulepayment;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.common.Address;
import com.banking.bankinglibrary.model.datacontainer.common.Money;
import com.banking.bankinglibrary.model.datacontainer.fundingaccount.FundingAccount;

import app.banking.DateFormatter;

import java.util.Date;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Commit;

/**
 * With strict set to false, unknown XML elements are ignored. Every element is optional, so a
 * missing one leaves its field at the default: null, or "" for the payee name.
 */
@Root( name = "Payment", strict = false )
@Namespace( reference = "http://www.intuit.com/payment/cdm/v1" )
public class Payment extends BaseDataContainer
        implements Comparable<Payment>,android.os.Parcelable
{
    // Payment state
    public static final String PAYMENT_STATUS_PENDING    = "PENDING" ;
    public static final String PAYMENT_STATUS_IN_PROCESS = "IN_PROCESS" ;

    /**
     * Starts as "" rather than null, so when XML has no payeeName and there is no nickname,
     * getPayeeName on this object returns "" instead of null.
     */
    @Element( name = "payeeName", required = false )
    private String mPayeeName = "" ;

    @Element( name = "revision", required = false )
    private String mRevision ;

    @Element( name = "accountId" , required = false )
    private String mAccountId ;

    @Element( name = "accountNickname" , required = false )
    private String mAccountNickName ;

    @Element( name = "id", required = false )
    private String mPaymentId ;

    @Element( name = "leadDays", required = false )
    private String mLeadDays ;

    @Element( name = "payeeId", required = false )
    private String mPayeeId ;

    @Element( name = "payeeNickname", required = false )
    private String mPayeeNickName ;

    @Element( name = "status", required = false )
    private String mPaymentStatus ;

    @Element( name = "date", required = false )
    private String mStrPaymentDate ;

    @Element( name = "confirmationNumber", required = false )
    private String mConfirmationNumber ;

    @Element( name = "payeeAccountNumber", required = false )
    private String mPayeeAccountNumber ;

    @Element( name = "expectedDeliveryDate", required = false )
    private String mExpectedDeliveryDate ;

    @Element( name = "deliveryMethod", required = false )
    private String mDeliveryMethod ;

    @Element( name = "checkNumber", required = false )
    private String mCheckNumber ;

    @Element( name = "categoryName", required = false )
    private String mCategoryName ;

    @Element( name = "memo", required = false )
    private String mMemo ;

    @Element( name = "note", required = false )
    private String mNote ;

    @Element( name = "billId", required = false )
    private String mBillId ;

    /**
     * getAmount and setAmount call through to this object, so an amount element or parcel value
     * must have filled it first.
     */
    @Element( name = "amount", required = false )
    private Money mMoney ;

    @Element( name = "address", required = false )
    private Address mAddress ;

    /**
     * Derived from mStrPaymentDate and never read from XML or a parcel; only setPaymentDate()
     * assigns it.
     */
    private Date mPaymentDate ;

    /**
     * Only setFundingAccountObj sets this. It is not an XML element and is not parceled, so it
     * stays null after XML reading or unparceling unless set again.
     */
    private FundingAccount mFundingAccount ;

    public Payment()
    {
    }

    /**
     * Simple calls this after all elements are read, turning the raw date string into the Date
     * used for sorting.
     */
    @Commit
    private void setPaymentDate()
    {
        // Also called when rebuilding from a parcel and from setPaymentDate(String).
        mPaymentDate = DateFormatter.parseDate(mStrPaymentDate);
    }


    /**
     * The status must be non-null on both objects, because isPendingPayment calls equalsIgnoreCase
     * on it; mPaymentDate is dereferenced on this side. Example: a PENDING payment against one
     * with any other status returns -1 from the status step alone. Two pending payments on the
     * same date with payee names "acme" and "Beta" return a negative number, so "acme" sorts
     * first.
     */
    public int compareTo(final Payment pCompareToObject )
    {
        int compareResult = 0 ;
        compareResult = compareByPaymentStatus(pCompareToObject);

        if ( compareResult == 0 )
        {
            // Needs mPaymentDate on both objects, which is parsed from the date string.
            compareResult = mPaymentDate.compareTo( pCompareToObject.mPaymentDate ) ;
            // Ties on date fall back to the displayed name, which is the nickname when it is set.
            if ( compareResult == 0 )
                compareResult =
                        getPayeeName().compareToIgnoreCase(
                                pCompareToObject.getPayeeName() ) ;
        }
        return compareResult ;
    }


    /**
     * Android finds this static field by its name CREATOR to rebuild Payment objects and arrays
     * from a parcel.
     */
    public static final Creator<Payment> CREATOR = new Creator<Payment>() {
        public Payment createFromParcel(Parcel pParcel)
        {
            return new Payment(pParcel);
        }

        public Payment[] newArray(int size)
        {
            return new Payment[size];
        }
    } ;

    /**
     * Reads must follow exactly the order writeToParcel writes in. One swapped or missing read
     * shifts every later field onto the wrong value.
     */
    private Payment(Parcel pParcel)
    {
        mRevision                  = pParcel.readString() ;
        mAccountId                  = pParcel.readString() ;
        mAccountNickName           = pParcel.readString() ;
        mPaymentId                 = pParcel.readString() ;
        mLeadDays                  = pParcel.readString() ;
        mPayeeId                   = pParcel.readString() ;
        mPayeeName                 = pParcel.readString() ;
        mPayeeNickName             = pParcel.readString() ;
        mPaymentStatus             = pParcel.readString() ;
        mStrPaymentDate            = pParcel.readString() ;
        mConfirmationNumber        = pParcel.readString() ;
        mPayeeAccountNumber        = pParcel.readString() ;
        mExpectedDeliveryDate      = pParcel.readString() ;
        mDeliveryMethod            = pParcel.readString() ;
        mCheckNumber               = pParcel.readString() ;
        mCategoryName              = pParcel.readString() ;
        mMemo                      = pParcel.readString() ;
        mNote                      = pParcel.readString() ;
        mBillId                    = pParcel.readString() ;
        // readValue pairs with writeValue for the amount; the address uses the readParcelable and
        // writeParcelable pair.
        mMoney                     = (Money)pParcel.readValue( Money.class.getClassLoader()) ;
        // The funding account object is not restored here, so it is null after unparceling.
        mAddress                   = (Address)pParcel.readParcelable( Address.class.getClassLoader()) ;
        // The Date is not parceled, so it is rebuilt from the restored string.
        setPaymentDate();
    }

    /**
     * True for PENDING or IN_PROCESS in any letter case, for example "pending". A null status
     * throws NullPointerException.
     */
    private boolean isPendingPayment()
    {
        boolean isPendingPayment = false ;
        isPendingPayment = mPaymentStatus.equalsIgnoreCase( Payment.PAYMENT_STATUS_PENDING ) ||
                mPaymentStatus.equalsIgnoreCase( Payment.PAYMENT_STATUS_IN_PROCESS )    ;
        return isPendingPayment ;
    }

    public int compareByDate(Payment pPayment)
    {
        return mPaymentDate.compareTo( pPayment.mPaymentDate ) ;
    }

    /**
     * Returns 0 when both or neither payment is pending, -1 when only this one is, and 1 when only
     * the other is. Example: this IN_PROCESS and the other with any other status gives -1, so
     * in-process payments sort ahead.
     */
    public int compareByPaymentStatus(Payment pPayment)
    {
        int   reply = 0 ;

        if (isPendingPayment() == pPayment.isPendingPayment() )
            reply = 0 ;
        else if ( isPendingPayment()  && !pPayment.isPendingPayment() )
            reply = -1 ;
        else
            reply = 1 ;

        return reply ;
    }

    /**
     * Zero declares that the parcel holds no file descriptors.
     */
    public int describeContents()
    {
        return 0;
    }

    public String getAccountNickName()
    {
        return mAccountNickName ;
    }

    public Address getAddress()
    {
        return mAddress ;
    }

    /**
     * Returns the amount text held by the Money object; it does not format it.
     */
    public final String getAmount()
    {
        return mMoney.getAmount() ;
    }

    public String getBillId()
    {
        return mBillId ;
    }

    public String getCategoryName()
    {
        return mCategoryName ;
    }

    public String getCheckNumber()
    {
        return mCheckNumber ;
    }

    public final String getConfirmationNumber()
    {
        return mConfirmationNumber ;
    }

    public String getDeliveryMethod()
    {
        return mDeliveryMethod ;
    }

    public String getExpectedDeliveryDate()
    {
        return mExpectedDeliveryDate ;
    }

    /**
     * The funding account id is the accountId element; it is separate from the funding account
     * object.
     */
    public final String getFundingAccountId()
    {
        return mAccountId ;
    }

    public FundingAccount getFundingAccountObj()
    {
        return mFundingAccount ;
    }

    public String getMemo()
    {
        return mMemo ;
    }

    public String getNote()
    {
        return mNote ;
    }


    public final String getPayeeAccountNumber()
    {
        return mPayeeAccountNumber ;
    }

    public final String getPayeeId()
    {
        return mPayeeId ;
    }

    /**
     * Shows the nickname when it is non-empty, otherwise the payee name. Example: nickname "" and
     * name "Water Utility" gives "Water Utility".
     */
    public final String getPayeeName()
    {
        String reply = "" ;
        reply = TextUtils.isEmpty(mPayeeNickName) ? mPayeeName : mPayeeNickName ;
        return reply ;
    }

    public final String getPayeeNickName()
    {
        return mPayeeNickName ;
    }

    /**
     * Returns the raw string as read or set, not the parsed Date.
     */
    public final String getPaymentDate()
    {
        return mStrPaymentDate ;
    }

    public final String getPaymentId()
    {
        return mPaymentId ;
    }

    public final String getPaymentStatus()
    {
        return mPaymentStatus ;
    }

    public final String getRevision()
    {
        return mRevision ;
    }

    /**
     * Writes into the existing Money object and never creates one.
     */
    public final void setAmount( final String pAmount )
    {
        mMoney.setAmount( pAmount );
    }

    public void setBillId( final String pBillId )
    {
        mBillId = pBillId ;
    }

    public final void setFundingAccountId( final String pFundingAccountId )
    {
        mAccountId = pFundingAccountId ;
    }

    public void setFundingAccountObj( final FundingAccount pFundingAccount )
    {
        mFundingAccount = pFundingAccount ;
    }

    public void setMemo( final String pMemo )
    {
        mMemo = pMemo ;
    }


    public final void setPayeeId( final String pPayeeId )
    {
        mPayeeId = pPayeeId ;
    }

    /**
     * Changes the string form and re-parses the Date used by compareTo and compareByDate.
     */
    final public void setPaymentDate( final String pDate )
    {
        mStrPaymentDate = pDate ;
        setPaymentDate();
    }

    public final void setPaymentId( final String pPayId )
    {
        mPaymentId = pPayId ;
    }

    public final void setPaymentStatus( final String pStatus )
    {
        mPaymentStatus = pStatus ;
    }

    public final void setRevision( final String pRevision )
    {
        mRevision = pRevision ;
    }


    /**
     * Field order here defines the parcel layout that the private constructor reads back. The
     * funding account object and the parsed Date are left out.
     */
    public void writeToParcel(Parcel pDest, int pFlags)
    {
        pDest.writeString( mRevision                );
        pDest.writeString( mAccountId            );
        pDest.writeString( mAccountNickName );
        pDest.writeString( mPaymentId             );
        pDest.writeString( mLeadDays               );
        pDest.writeString( mPayeeId                );
        pDest.writeString( mPayeeName               );
        pDest.writeString( mPayeeNickName           );
        pDest.writeString( mPaymentStatus           );
        pDest.writeString( mStrPaymentDate          );
        pDest.writeString( mConfirmationNumber    );
        pDest.writeString( mPayeeAccountNumber          );
        pDest.writeString( mExpectedDeliveryDate        );
        pDest.writeString( mDeliveryMethod        );
        pDest.writeString( mCheckNumber           );
        pDest.writeString( mCategoryName          );
        pDest.writeString( mMemo                  );
        pDest.writeString( mNote                  );
        pDest.writeString( mBillId                   );
        pDest.writeValue(  mMoney                   );
        pDest.writeParcelable( mAddress, pFlags          );
    }


}
