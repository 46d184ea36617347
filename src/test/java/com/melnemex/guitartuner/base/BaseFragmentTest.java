/*
 * Runs a viewless BaseFragment through add and remove in a real activity, then checks that its
 * progress calls neither throw nor show anything once it has left.
 */
package com.melnemex.guitartuner.base;

import static org.junit.Assert.assertNull;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.melnemex.guitartuner.ui.TestActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The fragment base that screens build on: a fragment with no view, and one that has left its
 * activity.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseFragmentTest {

    @Test
    public void fragmentWithoutViewIsRemovedAndLeavesProgressCallsQuiet() {
        FragmentManager fm = Robolectric.buildActivity(TestActivity.class).setup().get().getSupportFragmentManager();
        NoView fragment = new NoView();
        // Adding by tag alone gives the fragment no container, and commitNow applies each
        // transaction before the next line runs.
        fm.beginTransaction().add(fragment, "no_view").commitNow();
        fm.beginTransaction().remove(fragment).commitNow();
        fragment.hideProgress();
        // After removal showProgress hands back null instead of a dialog.
        assertNull(fragment.showProgress("Loading"));
    }

    public static class NoView extends BaseFragment {
        @Override
        protected void onCreateFragment(Bundle savedInstanceState) {
        }
    }
}
