/*
 * Checks that version names compare numerically, one dot-separated part at a time, with a missing
 * part counting as zero. Also checks that isValidEmail needs a local part, an "@" and a domain.
 */
package jp.zensanor.videochat.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HimecasUtilsTest {

    @Test
    public void versionsCompareByNumberPartByPart() {
        // As numbers, 8 < 10, so "1.1.8" comes first; a plain string comparison would put it after
        // "1.1.10".
        assertTrue(HimecasUtils.compareVersionNames("1.1.8", "1.1.10") < 0);
        assertTrue(HimecasUtils.compareVersionNames("1.2", "1.1.9") > 0);
        // "1.1" and "1.1.0" are equal, so the missing third part counts as 0.
        assertEquals(0, HimecasUtils.compareVersionNames("1.1", "1.1.0"));
    }

    @Test
    public void emailNeedsAnAddressForm() {
        assertTrue(HimecasUtils.isValidEmail("member@mail.example"));
        assertFalse(HimecasUtils.isValidEmail("member@"));
        assertFalse(HimecasUtils.isValidEmail(""));
    }
}
