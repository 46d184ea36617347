/*
 * Checks that the app starts as its manifest says: the application object is TunerApplication,
 * exactly one launcher activity is declared for the package, and that activity, built with the
 * launcher intent, opens on the guitar layout with the title "Guitar".
 */
package com.melnemex.guitartuner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The start: the manifest's launcher activity runs with the manifest's application class.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherShowsTheGuitarWithItsTitle() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof TunerApplication);
        // Limiting the query to the app's own package keeps launcher activities of other packages
        // out of the count of one.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("com.melnemex.guitartuner");
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0);
        assertEquals(1, found.size());
        // The class comes from the resolved name rather than a fixed import, so the test follows
        // whichever activity the manifest marks as launcher.
        Class<? extends Activity> launcher = Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, main).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_guitar).getVisibility());
        assertEquals("Guitar", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
    }
}
