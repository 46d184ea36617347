package com.melnemex.guitartuner.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.TextView;

import com.melnemex.guitartuner.Constants;
import com.melnemex.guitartuner.Microphone;
import com.melnemex.guitartuner.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GuitarJobTest {

    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Microphone.install();
        Constants.isPurchase = false;
        Constants.isAdVip = false;
    }

    @Test
    public void guitarHighlightsTheStringItHears() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Constants.isPurchase = true;
        Microphone.hear(146.83);
        Microphone.listen(20);
        assertTrue(activity.findViewById(R.id.tv_d3).isSelected());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_d3).getVisibility());
        assertEquals("D3", ((TextView) activity.findViewById(R.id.tv_tune)).getText().toString());
    }
}
