/*
 * Tests the entry-course promo screen with no user logged in: tapping pay only shows a toast and
 * starts no screen, and tapping back finishes the screen. It uses this package's Screens helpers
 * for the login state, the clicks and the latest toast.
 */
package com.bradarel.ceolesson.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bradarel.ceolesson.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** HOME-24: the entry-course promo page (opened by its intent): its pay button only says "去支付"; back closes it. */
@RunWith(RobolectricTestRunner.class)
public class BrainEnterTest {

    @Test
    public void payOnlyTellsAndBackCloses() throws Exception {
        Screens.loggedOut();
        BrainEnterActivity promo = Robolectric.setupActivity(BrainEnterActivity.class);
        Screens.click(promo, R.id.pay_tv);
        assertEquals("去支付", Screens.toast());
        assertFalse(promo.isFinishing());
        assertEquals(null, org.robolectric.Shadows.shadowOf(promo).getNextStartedActivity());
        Screens.click(promo, R.id.back_iv);
        assertTrue(promo.isFinishing());
    }
}
