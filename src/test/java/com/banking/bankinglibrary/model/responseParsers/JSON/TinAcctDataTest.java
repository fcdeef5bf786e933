/*
 * Checks that Moshi, with no adapters added to its builder, reads TinAcctData so that an absent
 * flag comes out false while a JSON null stays null.
 */
package com.banking.bankinglibrary.model.responseParsers.JSON;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.squareup.moshi.Moshi;
import org.junit.Test;

/** The TIN account list of business banking is read through the app's own Moshi adapter. */
public class TinAcctDataTest {

    @Test
    public void absentFlagsDefaultToFalseAndExplicitNullStaysNull() throws Exception {
        TinAcctData data = new Moshi.Builder().build().adapter(TinAcctData.class)
                .fromJson("{\"locationName\":\"Main St\",\"productUserGuid\":\"g-1\",\"active\":true,\"retailTin\":null}");
        assertEquals("Main St", data.getLocationName());
        assertEquals(Boolean.TRUE, data.isActive());
        // defaultLocation is missing from the JSON, so the expected FALSE must come from the
        // class, not from the input.
        assertEquals(Boolean.FALSE, data.isDefaultLocation());
        // retailTin is sent as an explicit null; the expected null shows it is not replaced by the
        // false default.
        assertNull(data.isRetailTin());
    }
}
