package com.melnemex.guitartuner.tuns;

import com.melnemex.guitartuner.tune.PitchComparatorNew;
import com.melnemex.guitartuner.tune.PitchDifferenceNew;

/**
 * Headless listener for TestActivity. It hands the host a PitchDifference from the same
 * comparison as the main screen, or null for a buffer with no pitch.
 */
public class ListenerFragment extends PitchListenerFragment {

    public interface TaskCallbacks {
        void onProgressUpdate(PitchDifference pitch);
    }

    @Override
    protected void onFrequency(float frequency) {
        if (!(getActivity() instanceof TaskCallbacks)) return;
        PitchDifference pitch = null;
        if (frequency != NO_PITCH) {
            PitchDifferenceNew result = PitchComparatorNew.retrieveNote(frequency);
            pitch = new PitchDifference(result.closest, result.deviation);
        }
        ((TaskCallbacks) getActivity()).onProgressUpdate(pitch);
    }
}
