/*
 * A title-less dialog of four instrument choices; a click persists the chosen number under
 * "key_type", posts a ChangeTypeEvent on RxBus for any subscriber and dismisses itself.
 */
package com.melnemex.guitartuner.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.melnemex.guitartuner.R;
import com.melnemex.guitartuner.base.RxBus;
import com.melnemex.guitartuner.enent.ChangeTypeEvent;
import com.melnemex.guitartuner.util.SharedPreferencesUtils;

/**
 * Lets the user pick the instrument: 0 guitar, 1 ukulele, 2 erhu, 3 chromatic.
 */
public class ChangeTypeDialogFragment extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme 0 keeps the default dialog theme; only the title area is removed.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_change_type, container, false);
        // Each view id maps to a fixed number, and these numbers must stay in step with whatever
        // reads "key_type" and ChangeTypeEvent.
        view.findViewById(R.id.tv_type_guitar).setOnClickListener(v -> changeType(0));
        view.findViewById(R.id.tv_type_ukulele).setOnClickListener(v -> changeType(1));
        view.findViewById(R.id.tv_type_erhu).setOnClickListener(v -> changeType(2));
        view.findViewById(R.id.tv_type_other).setOnClickListener(v -> changeType(3));
        return view;
    }

    /**
     * Stores the type for the next start, tells MainActivity through RxBus and closes.
     */
    private void changeType(int type) {
        SharedPreferencesUtils.getInstance().setEditor("key_type", type);
        // RxBus only reaches current subscribers, so the preference is what survives a restart.
        RxBus.getDefault().post(new ChangeTypeEvent(type));
        dismiss();
    }
}
