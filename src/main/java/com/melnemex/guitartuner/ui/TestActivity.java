/*
 * Hosts a GuitarTuneView and attaches a view-less ListenerFragment under a fixed tag, with this
 * activity serving as the fragment's TaskCallbacks receiver for pitch updates.
 */
package com.melnemex.guitartuner.ui;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;

import com.melnemex.guitartuner.R;
import com.melnemex.guitartuner.base.BaseActivity;
import com.melnemex.guitartuner.tuns.ListenerFragment;
import com.melnemex.guitartuner.tuns.PitchDifference;
import com.melnemex.guitartuner.view.GuitarTuneView;

public class TestActivity extends BaseActivity implements ListenerFragment.TaskCallbacks {
    private static final String TAG_LISTENER_FRAGMENT = "listener_fragment";
    @BindView(R.id.guitarTuneView)
    GuitarTuneView guitarTuneView;

    @Override
    protected void onCreated(Bundle savedInstanceState) {
        setContentView(R.layout.activity_test);
        init();
    }

    private void init() {
        FragmentManager fm = getSupportFragmentManager();
        // Looking up by tag first reuses a fragment that the FragmentManager restored after
        // recreation, instead of adding a second one.
        ListenerFragment listenerFragment = (ListenerFragment) fm.findFragmentByTag(TAG_LISTENER_FRAGMENT);
        if (listenerFragment == null) {
            listenerFragment = new ListenerFragment();
            fm.beginTransaction().add(listenerFragment, TAG_LISTENER_FRAGMENT).commit();
        }
    }

    @Override
    public void onProgressUpdate(PitchDifference pitch) {

    }
}
