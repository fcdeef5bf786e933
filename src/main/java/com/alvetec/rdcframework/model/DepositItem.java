package com.alvetec.rdcframework.model;

import android.graphics.Bitmap;

import java.util.ArrayList;

import app.deposit.ErrorMessages;

/**
 * Deposit item details.
 */
public final class DepositItem {
    /** Image type for look up. */
    public enum RDCImageType {
        /** Front B/W image */
        FRONTBW,
        /** Front color image */
        FRONTCOLOR,
        /** Back B/W image */
        BACKBW,
        /** Back color image */
        BACKCOLOR
    }

    public final String itemKey;

    /**
     * Integer ID of the deposit item.
     *
     * The combination of itemKey and itemID is used to identify the
     * item in the database, queries, updates, etc.
     */
    public final long itemId;

    public String payerName;

    /**
     * Current amount of the item.
     */
    public double courtesyAmount;

    /**
     * Amount compared with the courtesy amount for usability error detection.
     */
    public double legalAmount;

    public String memoText;

    /// Front image rectangle
    public int frontWidth;
    public int frontHeight;

    /// Back image rectangle
    public int backWidth;
    public int backHeight;

    public ArrayList<String> courtesyFlags;

    public ArrayList<String> legalFlags;

    /**
     * Starts an item with empty payer and memo text, no images (all sizes zero) and no flags.
     */
    public DepositItem( String item_key, long item_id,
                        double amount, double legal_amount )
    {
        itemKey = item_key;
        itemId = item_id;
        courtesyAmount = amount;
        legalAmount = legal_amount;
        payerName = "";

        memoText = "";

        frontWidth = frontHeight = 0;
        backWidth = backHeight = 0;

        courtesyFlags = new ArrayList<>( );
        legalFlags = new ArrayList<>( );
    }

    /**
     * Constructor used to create a copy of a deposit item.
     */
    public DepositItem( String item_key, long item_id,
                        double courtesy_amount, double legal_amount,
                        String payerName,
                        int front_width, int front_height,
                        String memoText,
                        int back_width, int back_height,
                        ArrayList<String> courtesyFlags,
                        ArrayList<String> legalFlags )
    {
        itemKey = item_key;
        itemId = item_id;
        courtesyAmount = courtesy_amount;
        legalAmount = legal_amount;
        this.payerName = payerName;

        this.memoText = memoText;

        frontWidth = front_width;
        frontHeight = front_height;

        backWidth = back_width;
        backHeight = back_height;

        // Copies both flag lists, so adding flags to this item never changes the source item's
        // lists. Passing null lists throws.
        this.courtesyFlags = new ArrayList<>( courtesyFlags );
        this.legalFlags = new ArrayList<>( legalFlags );
    }

    /**
     * Keeps the flags unique, so the flag counts never count the same message twice.
     */
    public final void addLegalFlag( String error )
    {
        if ( !legalFlags.contains(error) ) {
            legalFlags.add( error );
        }
    }

    public final void addCourtesyFlag( String error )
    {
        if ( !courtesyFlags.contains(error) ) {
            courtesyFlags.add( error );
        }
    }

    /**
     * An image counts as present only when both of its sizes are positive, so a zero size means no
     * image.
     */
    public final boolean hasFrontImage() {
        return frontWidth > 0 && frontHeight > 0;
    }

    public final boolean hasBackImage() {
        return backWidth > 0 && backHeight > 0;
    }

    /**
     * Does this item have any flags, other than usability errors, to notify the user?
     *
     * @return true when an item has courtesy or legal flags that are not usability errors.
     */
    public final boolean hasFilledFlags() {
        // Courtesy flags are checked first and legal flags second, and the method returns at the
        // first non-usability flag. Empty lists give false.
        for ( String msg : courtesyFlags) {
            if ( !ErrorMessages.isUsabilityError( msg ) ) {
                return true;
            }
        }
        for ( String msg : legalFlags ) {
            if ( !ErrorMessages.isUsabilityError( msg ) ) {
                return true;
            }
        }
        return false;
    }

    /**
     * This is the reverse of hasFilledFlags: it is true when any flag is a usability error.
     */
    public final boolean hasBlankFlags() {
        for ( String msg : courtesyFlags) {
            if ( ErrorMessages.isUsabilityError( msg ) ) {
                return true;
            }
        }
        for ( String msg : legalFlags ) {
            if ( ErrorMessages.isUsabilityError( msg ) ) {
                return true;
            }
        }
        return false;
    }

    /**
     * A worked example: courtesy flags of one usability error plus one other flag, and legal flags
     * with one other flag, give 2 here and 1 from countBlankFlags.
     */
    public final int countFilledFlags() {
        int count = 0;
        for ( String msg : courtesyFlags) {
            if ( !ErrorMessages.isUsabilityError( msg ) ) {
                count += 1;
            }
        }
        for ( String msg : legalFlags ) {
            if ( !ErrorMessages.isUsabilityError( msg ) ) {
                count += 1;
            }
        }
        return count;
    }

    public final int countBlankFlags() {
        int count = 0;
        for ( String msg : courtesyFlags) {
            if ( ErrorMessages.isUsabilityError( msg ) ) {
                count += 1;
            }
        }
        for ( String msg : legalFlags ) {
            if ( ErrorMessages.isUsabilityError( msg ) ) {
                count += 1;
            }
        }
        return count;
    }

    public final boolean hasFilledCourtesyFlags() {
        for ( String msg : courtesyFlags) {
            if ( !ErrorMessages.isUsabilityError( msg ) ) {
                return true;
            }
        }
        return false;
    }

    public final boolean hasFilledLegalFlags() {
        for ( String msg : legalFlags ) {
            if ( !ErrorMessages.isUsabilityError( msg ) ) {
                return true;
            }
        }
        return false;
    }

    /**
     * Callback for asynchronous image loading.
     *
     * Image decoding is done in a worker thread.
     */
    public interface ImageCallback {
        void onImageLoaded( Bitmap image );
    }
}
