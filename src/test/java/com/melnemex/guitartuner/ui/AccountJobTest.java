/*
 * Holds the helpers the other screen tests import (tap, open, assertWebPage, shown) and one test
 * that opens the account screen from the main screen. As a free user the screen shows only the
 * free label, opens the terms, privacy and purchase pages, and closes on back; with isAdVip set, a
 * newly opened account screen shows the two VIP labels instead.
 */
package com.melnemex.guitartuner.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.melnemex.guitartuner.Constants;
import com.melnemex.guitartuner.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The account screen, opened from the main screen's user button. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobTest {

    @Before
    public void setUp() {
        Constants.isPurchase = false;
        Constants.isAdVip = false;
    }

    /** Taps the view and runs what it posted (butterknife's click guard is re-armed by a post). */
    static void tap(View view) {
        view.performClick();
        // Without this idle the posted re-arm never runs, and the next tap on any view would be
        // ignored.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the view with the id and launches the screen it started, which must be cls. */
    static <T extends Activity> T open(Activity from, int id, Class<T> cls) {
        tap(from.findViewById(id));
        // Robolectric records started activities instead of launching them; this takes the one the
        // tap started and fails if it is of another class.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static void assertWebPage(WebViewActivity web, String title, String url) {
        assertEquals(title, ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    /** Visibility of the views with the ids, joined as "V" / "I" / "G". */
    static String shown(Activity screen, int... ids) {
        StringBuilder s = new StringBuilder();
        for (int id : ids) {
            // Visibility constants are 0, 4 and 8, so dividing by 4 indexes "VIG": VISIBLE gives
            // 'V', INVISIBLE (4) gives 'I', GONE (8) gives 'G'.
            s.append("VIG".charAt(screen.findViewById(id).getVisibility() / 4));
        }
        return s.toString();
    }

    @Test
    public void accountShowsStatusOpensPagesAndCloses() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        PersonActivity free = open(main, R.id.user, PersonActivity.class);
        assertEquals("IIV", shown(free, R.id.tv_vip, R.id.tv_vip2, R.id.tv_free));
        assertWebPage(open(free, R.id.ll_term, WebViewActivity.class), "Terms of Use", "https://docs.example/terms");
        assertWebPage(open(free, R.id.ll_privacy, WebViewActivity.class), "Privacy Policy", "https://docs.example/privacy");
        open(free, R.id.tv_free, PurchaseActivity.class);
        tap(free.findViewById(R.id.back));
        // Back finishes the screen rather than starting another.
        assertTrue(free.isFinishing());

        // Only a newly opened account screen is checked against the changed flag.
        Constants.isAdVip = true;
        PersonActivity vip = open(main, R.id.user, PersonActivity.class);
        assertEquals("VVI", shown(vip, R.id.tv_vip, R.id.tv_vip2, R.id.tv_free));
    }
}
