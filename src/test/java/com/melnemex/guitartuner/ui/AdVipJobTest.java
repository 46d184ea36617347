/*
 * Grants microphone permission and installs the test Microphone, then walks a free user from the
 * main screen through the account screen to the purchase screen and watches three rewarded ads.
 * After each of the first two ads a dialog shows how many remain while the stored count climbs;
 * the third sets isAdVip, posts one SubscribeEvent and closes the purchase screen. The test then
 * checks that the still-open main and account screens switch to the VIP state, that the tuner
 * reacts to a D3 tone, and that a fresh main screen rebuilds the state from the stored count.
 */
package com.melnemex.guitartuner.ui;

import static com.melnemex.guitartuner.ui.AccountJobTest.open;
import static com.melnemex.guitartuner.ui.AccountJobTest.shown;
import static com.melnemex.guitartuner.ui.AccountJobTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.widget.TextView;

import com.melnemex.guitartuner.Constants;
import com.melnemex.guitartuner.Microphone;
import com.melnemex.guitartuner.R;
import com.melnemex.guitartuner.base.RxBus;
import com.melnemex.guitartuner.enent.SubscribeEvent;
import com.melnemex.guitartuner.util.SharedPreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Subscription;

/** Ad VIP: three rewarded ads on the purchase screen unlock the tuner for a free user. */
@RunWith(RobolectricTestRunner.class)
public class AdVipJobTest {

    @Before
    public void setUp() {
        // The permission and the Microphone source let the unlocked tuner hear the tone played
        // later in the test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Microphone.install();
        Constants.isPurchase = false;
        Constants.isAdVip = false;
    }

    /** The main screen's switch and start button, then the account screen's labels and buy button. */
    private static String vip(MainActivity main, PersonActivity account) {
        // "VI VVI" thus means switch shown, start hidden, both VIP labels shown and the free label
        // hidden.
        return shown(main, R.id.SwitchCompat, R.id.tv_start) + " " + shown(account, R.id.tv_vip, R.id.tv_vip2, R.id.tv_free);
    }

    @Test
    public void threeRewardedAdsUnlockTheTunerEverywhere() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        PersonActivity account = open(main, R.id.user, PersonActivity.class);
        PurchaseActivity buy = open(account, R.id.tv_free, PurchaseActivity.class);
        List<Object> events = Collections.synchronizedList(new ArrayList<>());
        // Subscribed before the first tap so the event the ads post is caught; each event's data
        // is collected.
        Subscription seen = RxBus.getDefault().toObservable(SubscribeEvent.class).subscribe(e -> events.add(e.data));

        // This tap plays the first ad; each loop round then answers the dialog that follows one
        // ad.
        tap(buy.findViewById(R.id.tv_ad_vip));
        for (int left = 2; left > 0; left--) {
            Dialog count = ShadowDialog.getLatestDialog();
            assertTrue(count.isShowing());
            assertEquals(buy.getString(R.string.home_tune_19_7, left),
                    ((TextView) count.findViewById(R.id.tv_guitar)).getText().toString());
            // After the first ad the dialog says 2 left and the stored count is 1; after the
            // second, 1 left and a count of 2.
            assertEquals(3 - left, SharedPreferencesUtils.getInstance().getInt("key_ad_vip", 0));
            assertFalse(Constants.isAdVip || buy.isFinishing());
            // Tapping tv_other leads on to the next ad.
            tap(count.findViewById(R.id.tv_other));
        }
        seen.unsubscribe();
        assertEquals(3, SharedPreferencesUtils.getInstance().getInt("key_ad_vip", 0));
        assertTrue(Constants.isAdVip);
        // Exactly one event, carrying 1.
        assertEquals(Collections.singletonList(1), events);
        assertTrue(buy.isFinishing());

        // The open screens follow the event, which reaches them through background threads.
        String want = "VI VVI";
        // Up to 300 rounds of at least 10 ms each leave room for the background delivery; the loop
        // stops as soon as the screens match.
        for (int i = 0; i < 300 && !want.equals(vip(main, account)); i++) {
            Microphone.listen(1);
        }
        assertEquals(want, vip(main, account));
        // 146.83 Hz is the D3 pitch of standard tuning, so the D3 string view should become
        // selected.
        Microphone.hear(146.83);
        for (int i = 0; i < 300 && !main.findViewById(R.id.tv_d3).isSelected(); i++) {
            Microphone.listen(1);
        }
        assertTrue(main.findViewById(R.id.tv_d3).isSelected());

        // A new start reads the stored count.
        Constants.isAdVip = false;
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("VI", shown(again, R.id.SwitchCompat, R.id.tv_start));
    }
}
