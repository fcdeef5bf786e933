/*
 * Serves several callback interfaces from one class, with the constructor's type number choosing
 * what apply does. As an animator callback, it scales a view evenly to the animator's current
 * value. As a row mapper, type 1 turns every cursor row into a BridgeMessage, while any other type
 * only reports whether the cursor has rows. As a version extractor, it passes a Context to
 * FirebaseCommonRegistrar.a.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.animation.ValueAnimator;
import android.content.Context;
import android.database.Cursor;
import android.util.Base64;
import android.view.View;

import com.google.firebase.FirebaseCommonRegistrar;
import com.google.firebase.platforminfo.LibraryVersionComponent;

import encoding.RowCache;
import events.Event;
import app.events.EventListener;
import mapping.TypeConverter;
import store.Queries;
import transport.BridgeMessage;
import transport.BridgeMessageData;

import java.util.ArrayList;

public final class MultiTypeCallback implements EventListener, Queries.RowMapper, com.google.android.material.internal.h_2.a_2, LibraryVersionComponent.VersionExtractor {
    /**
     * Read only by apply: 1 selects message mapping, and every other value selects the row-count
     * check.
     */
    public final int type;
    public MultiTypeCallback(int type) { this.type = type; }

    @Override
    public final void a(ValueAnimator animator, View view) {
        // The animated value must be a Float; x and y get the same factor, so 0.5 halves the view
        // in both directions.
        Float scaleFraction = (Float) animator.getAnimatedValue();
        view.setScaleX(scaleFraction);
        view.setScaleY(scaleFraction);
    }

    @Override
    public final Object apply(Object value) {
        switch (type) {
            case 1:
                // Reads each row into a message.
                RowCache cache = Queries.cache;
                Cursor cursor = (Cursor) value;
                ArrayList<BridgeMessage> rval = new ArrayList<>();
                // Reads from the cursor's current position to the end, so a fresh cursor yields
                // every row. Columns 1 to 3 hold the name, the type code and the Base64 data.
                while (cursor.moveToNext()) {
                    BridgeMessageData.BitmapLoader message = BridgeMessage.create();
                    message.setName(cursor.getString(1));
                    message.setType(TypeConverter.fromInt(cursor.getInt(2)));
                    String data = cursor.getString(3);
                    // A null data column stays null instead of being decoded; flag 0 is
                    // Base64.DEFAULT.
                    message.data = (data == null ? null : Base64.decode(data, 0));
                    rval.add(message.build());
                }
                return rval;
            default:
                // Returns a Boolean: a cursor with 3 rows gives true, and an empty one gives
                // false.
                return ((Cursor) value).getCount() > 0;
        }
    }

    @Override
    public final String extract(Object value) {
        // The value must be a Context, or the cast throws ClassCastException.
        return FirebaseCommonRegistrar.a((Context) value);
    }

    @Override
    public final void onEventReceived(Event event) {
        throw null;
    }
}
