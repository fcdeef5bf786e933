package util;

import android.database.Cursor;

/** Cursor helpers of the web bridges. */
public final class ViewFinder {

    private ViewFinder() {
    }

    /** Text of the named column in the cursor's current row; null when the column is absent. */
    public static String getColumnString(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 ? null : cursor.getString(index);
    }
}
