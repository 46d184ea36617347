/*
 * Opens the purchase screen from the main screen's start button as a free user before each test,
 * then checks the feature banner, the subscribe button with no store available, the terms and
 * privacy pages, the timed restore, the close button and GooglePayUtils on its own. Several checks
 * lean on the main looper: restore is measured with idleFor against its delay, and close is
 * asserted before and after idling.
 */
package com.melnemex.guitartuner.ui;

import static com.melnemex.guitartuner.ui.AccountJobTest.assertWebPage;
import static com.melnemex.guitartuner.ui.AccountJobTest.open;
import static com.melnemex.guitartuner.ui.AccountJobTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.android.billingclient.api.SkuDetails;
import com.melnemex.guitartuner.Constants;
import com.melnemex.guitartuner.R;
import com.melnemex.guitartuner.base.RxBus;
import com.melnemex.guitartuner.enent.SubscribeEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Subscription;

/** The purchase screen, opened from the main screen's start button by a free user. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseJobTest {

    private PurchaseActivity buy;

    @Before
    public void setUp() {
        Constants.isPurchase = false;
        Constants.isAdVip = false;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Both flags are cleared first, as the start button is the free user's way in.
        buy = open(main, R.id.tv_start, PurchaseActivity.class);
    }

    /**
     * Text of a TextView found under parent; used with a banner page so that a view with the same
     * id elsewhere on the screen is not picked.
     */
    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void bannerPagesThroughItsThreeItems() {
        // The banner's first child is taken as the ViewPager holding the pages.
        ViewPager pager = (ViewPager) ((ViewGroup) buy.findViewById(R.id.banner)).getChildAt(0);
        assertEquals(3, pager.getAdapter().getCount());
        int[][] items = {{R.drawable.ic_33, R.string.home_tune_23, R.string.home_tune_24},
                {R.drawable.ic_34, R.string.home_tune_25, R.string.home_tune_26},
                {R.drawable.ic_35, R.string.home_tune_27, R.string.home_tune_28}};
        // Items are visited out of order, 2 then 0 then 1, so a page cannot pass merely by
        // following the one before it.
        for (int i : new int[]{2, 0, 1}) {
            // false jumps without smooth scrolling, so one idle settles the pager on the new item.
            pager.setCurrentItem(i, false);
            shadowOf(Looper.getMainLooper()).idle();
            View page = null;
            for (int c = 0; c < pager.getChildCount(); c++) {
                // The child whose left edge equals the scroll offset is the one now on screen;
                // neighbours the pager keeps sit a width to either side.
                if (pager.getChildAt(c).getLeft() == pager.getScrollX()) page = pager.getChildAt(c);
            }
            ImageView icon = page.findViewById(R.id.iv_icon);
            // Checks which drawable resource the icon was created from, then its two texts against
            // the item's strings.
            assertEquals(items[i][0], shadowOf(icon.getDrawable()).getCreatedFromResId());
            assertEquals(buy.getString(items[i][1]), text(page, R.id.tv_continue));
            assertEquals(buy.getString(items[i][2]), text(page, R.id.tv_content));
        }
    }

    @Test
    public void subscribeWithoutStoreSaysSoAndTermsAndPrivacyOpen() {
        tap(buy.findViewById(R.id.tv_continue));
        // With no store connection the subscribe tap only shows this toast.
        assertEquals("No subscription information has been found.", ShadowToast.getTextOfLatestToast());
        assertWebPage(open(buy, R.id.tv_term, WebViewActivity.class), "Terms of Use", "https://docs.example/terms");
        assertWebPage(open(buy, R.id.tv_privacy, WebViewActivity.class), "Privacy Policy", "https://docs.example/privacy");
    }

    @Test
    public void restoreLoadsChecksAgainAfterAMomentAndCloses() {
        List<Object> events = Collections.synchronizedList(new ArrayList<>());
        Subscription seen = RxBus.getDefault().toObservable(SubscribeEvent.class).subscribe(e -> events.add(e.data));
        // Set so the restore can be seen to clear it.
        Constants.isPurchase = true;
        tap(buy.findViewById(R.id.tv_restore));
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        assertTrue(loading.findViewById(R.id.tv_message) != null);
        // At 1400 ms nothing has happened yet: the screen is open and no event was posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertFalse(buy.isFinishing());
        assertTrue(events.isEmpty());
        // By 1500 ms the restore has finished: one event carrying 1, the flag cleared, the dialog
        // closed and the screen finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        seen.unsubscribe();
        assertEquals(Collections.singletonList(1), events);
        assertFalse(Constants.isPurchase);
        assertFalse(loading.isShowing());
        assertTrue(buy.isFinishing());
    }

    @Test
    public void closeShowsTheInterstitialThenCloses() {
        // performClick without idling: the close happens only once the looper runs.
        buy.findViewById(R.id.iv_close).performClick();
        boolean closedAtOnce = buy.isFinishing();
        // Idled before asserting: a click left un-idled would keep butterknife's guard shut.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(closedAtOnce);
        assertTrue(buy.isFinishing());
    }

    /** No store: nothing is owned, a purchase fails on the screen, and a new start stays unpaid. */
    @Test
    public void withoutStoreNothingIsOwnedAndBuyingFails() throws Exception {
        GooglePayUtils pay = GooglePayUtils.getInstance();
        // No store, so no owned subscriptions.
        assertFalse(pay.getPurchasesSizeSubs());
        // The SkuDetails is built from JSON giving a product id, type and price.
        pay.purchaseSubs(buy, new SkuDetails("{\"productId\":\"month_vip\",\"type\":\"subs\",\"price\":\"$1\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        // The failure reaches the screen as a toast once the looper has run.
        assertEquals("subscribe fail", ShadowToast.getTextOfLatestToast());
        assertFalse(Constants.isPurchase);
        // Set by hand, then a new main screen clears it again, so each start decides the flag
        // itself instead of keeping the earlier value.
        Constants.isPurchase = true;
        Robolectric.buildActivity(MainActivity.class).setup();
        assertFalse(Constants.isPurchase);
    }
}
