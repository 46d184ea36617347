package com.melnemex.guitartuner.ui;

import androidx.annotation.Nullable;

import com.melnemex.guitartuner.tune.PitchComparatorNew;
import com.melnemex.guitartuner.tune.PitchDifferenceNew;
import com.melnemex.guitartuner.tuns.PitchListenerFragment;

/**
 * Headless listener for MainActivity. It hands the host PitchComparatorNew's result for each
 * buffer, or null for a buffer with no pitch.
 */
public class ListenerTFragment extends PitchListenerFragment {

    public interface TaskCallbacks {
        void onProgressUpdate(@Nullable PitchDifferenceNew pitchDifference);
    }

    @Override
    protected void onFrequency(float frequency) {
        if (!(getActivity() instanceof TaskCallbacks)) return;
        ((TaskCallbacks) getActivity()).onProgressUpdate(
                frequency == NO_PITCH ? null : PitchComparatorNew.retrieveNote(frequency));
    }
}
