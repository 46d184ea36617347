/*
 * Drives the tuner screen. It shows one of four instrument layouts chosen by an integer type (0 to
 * 3), takes pitch results pushed by a headless ListenerTFragment through onProgressUpdate, and
 * turns them into a needle value, high/low hints, a highlighted string button and an in-tune
 * confirmation. onCreated sets the purchase and ad flags, the layout, the stored type and the auto
 * switch; initData then wires the view model observers, starts the listener fragment and loads the
 * ad. Each usable sample appends either a matched note name or "0" to a rolling window, and
 * checkTune declares the note in tune when one name dominates it. The auto/manual mode, manual
 * string index and tuning position are static, so public static getters expose them without an
 * activity reference; the pitch display runs only for purchasers, ad-VIP users or type 2.
 */
package com.melnemex.guitartuner.ui;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.melnemex.guitartuner.Constants;
import com.melnemex.guitartuner.R;
import com.melnemex.guitartuner.base.BaseActivity;
import com.melnemex.guitartuner.model.MainViewModel;
import com.melnemex.guitartuner.tune.PitchDifferenceNew;
import com.melnemex.guitartuner.tune.TuneMapper;
import com.melnemex.guitartuner.tuns.Note;
import com.melnemex.guitartuner.tuns.Tuning;
import com.melnemex.guitartuner.util.BeeManager;
import com.melnemex.guitartuner.util.SettingUtils;
import com.melnemex.guitartuner.util.SharedPreferencesUtils;
import com.melnemex.guitartuner.util.TuneUtils;
import com.melnemex.guitartuner.util.Utils;
import com.melnemex.guitartuner.util.WaveUtil;
import com.melnemex.guitartuner.view.GridBackgroundView;
import com.melnemex.guitartuner.view.GuitarTuneViewNew;
import com.melnemex.guitartuner.view.LineProgress;
import com.melnemex.guitartuner.view.LineProgressNew;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements TaskCallbacks so the listener fragment added by startTune can push each pitch result
 * into onProgressUpdate on this activity.
 */
public class MainActivity extends BaseActivity implements ListenerTFragment.TaskCallbacks {

    /**
     * Tag under which the headless listener fragment is added, and looked up again, so that
     * startTune does not add a second listener when it is called more than once.
     */
    private static final String TAG_LISTENER_FRAGMENT = "listener_fragment";

    /**
     * Request code passed with the microphone request; onRequestPermissionsResult returns early
     * for any other code.
     */
    public static final int RECORD_AUDIO_PERMISSION = 0;

    /**
     * Concert A in hertz, handed out unchanged by getReferencePitch; nothing in this class
     * modifies it.
     */
    private static final int referencePitch = 440;

    /**
     * Background view that WaveUtil draws its wave data onto from initData until onDestroy stops
     * it.
     */
    @BindView(R.id.guitarBg)
    GridBackgroundView backgroundView;

    /**
     * Progress view stopped in onDestroy; the in-tune progress shown during analysis goes to
     * lineProgressNew instead.
     */
    @BindView(R.id.lineProgress)
    LineProgress lineProgress;

    /**
     * Progress view driven by checkTune with the current match count and stopped whenever a sample
     * does not count as a match.
     */
    @BindView(R.id.progress)
    LineProgressNew lineProgressNew;

    /**
     * Shows the detected note name during analysis and the confirmed note name during the in-tune
     * animation.
     */
    @BindView(R.id.tv_tune)
    TextView tvTune;

    @BindView(R.id.tv_high)
    TextView tvHigh;

    @BindView(R.id.tv_low)
    TextView tvLow;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.tv_auto)
    TextView tvAuto;

    @BindView(R.id.tv_start)
    TextView tvStartTune;

    /**
     * Holds the banner created in loadAd; changeSubscribe hides it once the purchase flag is set.
     */
    @BindView(R.id.adView)
    FrameLayout container;

    /**
     * Guitar string buttons: each tvG_ view has an ivG_ partner that is made visible only while
     * that button is selected, and the clear method resets all six pairs together.
     */
    @BindView(R.id.tv_d3)
    TextView tvG_D3;

    @BindView(R.id.tv_a2)
    TextView tvG_A2;

    @BindView(R.id.tv_e2)
    TextView tvG_E2;

    @BindView(R.id.tv_g3)
    TextView tvG_G3;

    @BindView(R.id.tv_b3)
    TextView tvG_B3;

    @BindView(R.id.tv_e4)
    TextView tvG_E4;

    @BindView(R.id.iv_d3)
    TextView ivG_D3;

    @BindView(R.id.iv_a2)
    TextView ivG_A2;

    @BindView(R.id.iv_e2)
    TextView ivG_E2;

    @BindView(R.id.iv_g3)
    TextView ivG_G3;

    @BindView(R.id.iv_b3)
    TextView ivG_B3;

    @BindView(R.id.iv_e4)
    TextView ivG_E4;

    /**
     * Ukulele string buttons, paired with the ivU_ markers in the same way as the guitar buttons.
     */
    @BindView(R.id.tv_u_e4)
    TextView tvU_E4;

    @BindView(R.id.tv_c4)
    TextView tvU_C4;

    @BindView(R.id.tv_g4)
    TextView tvU_G4;

    @BindView(R.id.tv_a4)
    TextView tvU_A4;

    @BindView(R.id.iv_u_e4)
    TextView ivU_E4;

    @BindView(R.id.iv_c4)
    TextView ivU_C4;

    @BindView(R.id.iv_g4)
    TextView ivU_G4;

    @BindView(R.id.iv_a4)
    TextView ivU_A4;

    /**
     * Erhu string buttons, paired with the ivE_ markers in the same way as the guitar buttons.
     */
    @BindView(R.id.tv_d)
    TextView tvE_D;

    @BindView(R.id.tv_a)
    TextView tvE_A;

    @BindView(R.id.iv_d)
    TextView ivE_D;

    @BindView(R.id.iv_a)
    TextView ivE_A;

    /**
     * Twelve note views of type 3; only one is selected at a time, chosen in dealButtonSelect from
     * the detected note letter and a "#" sign, and they have no marker partners.
     */
    @BindView(R.id.tv_o_a1)
    TextView tv_O_A1;

    @BindView(R.id.tv_o_c)
    TextView tv_O_C;

    @BindView(R.id.tv_o_d)
    TextView tv_O_D;

    @BindView(R.id.tv_o_d1)
    TextView tv_O_D1;

    @BindView(R.id.tv_o_e)
    TextView tv_O_E;

    @BindView(R.id.tv_o_f)
    TextView tv_O_F;

    @BindView(R.id.tv_o_f1)
    TextView tv_O_F1;

    @BindView(R.id.tv_o_g)
    TextView tv_O_G;

    @BindView(R.id.tv_o_g1)
    TextView tv_O_G1;

    @BindView(R.id.tv_o_a)
    TextView tv_O_A;

    @BindView(R.id.tv_o_b)
    TextView tv_O_B;

    @BindView(R.id.tv_o_c1)
    TextView tv_O_C1;

    /**
     * Auto-mode switch; its listener in initView keeps isAutoModeEnabled in step with it and sets
     * up the string highlights for the new mode.
     */
    @BindView(R.id.SwitchCompat)
    SwitchCompat switchCompat;

    @BindView(R.id.guitarTuneView)
    GuitarTuneViewNew guitarTuneView;

    /**
     * The four instrument layouts; changeTypeAndView makes exactly one of them visible for each
     * type from 0 to 3.
     */
    @BindView(R.id.layout_guitar)
    View guitarView;

    @BindView(R.id.layout_ukulele)
    View ukuleleView;

    @BindView(R.id.layout_erhu)
    View erhuView;

    @BindView(R.id.layout_other)
    View otherView;

    /**
     * Current instrument type: 0 shows layout_guitar, 1 layout_ukulele, 2 layout_erhu, 3
     * layout_other. It starts from the stored "key_type" value, and dealButtonSelect overwrites it
     * with the view model's type whenever that value is set.
     */
    private int type;

    /**
     * True means the detected note chooses the highlighted string and taps on string buttons are
     * ignored; false means the user's tap chooses it. Being static, it outlives this activity
     * instance.
     */
    private static boolean isAutoModeEnabled = true;

    /**
     * Index of the string chosen by hand within the visible layout, for example 5 for the guitar's
     * E4 button; reset to 0 on each type change and whenever manual mode is entered.
     */
    private static int referencePosition;

    /**
     * TuneMapper position for the current type, set in changeTypeAndView and read by
     * getCurrentTuning; until the first type is applied it holds the static default of 0.
     */
    private static int tuningPosition;

    private MainViewModel viewModel;

    private WaveUtil waveUtil;

    /**
     * Upper bound on cacheNote's length; every append is followed by at most one removal of the
     * oldest entry, so the window never grows past 40 samples.
     */
    private final static int countSize = 40;

    /**
     * Rolling window of recent samples: a note name built as scientific name plus octave for a
     * sample judged right, or "0" for any sample that was not.
     */
    private final List<String> cacheNote = new ArrayList<>();

    /**
     * Set when checkTune confirms a note; while it is true onProgressUpdate skips analysis and
     * pins the needle at 0, until either animation in scaleAnimation ends.
     */
    private boolean isInTune = false;

    /**
     * The permission request is asynchronous, so setup continues without waiting for the answer.
     * The purchase and ad-VIP flags are set before the layout is built because changeBottomButton,
     * reached from initView, reads them to choose which bottom controls to show.
     */
    @Override
    protected void onCreated(Bundle savedInstanceState) {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            requestRecordAudioPermission();
        }
        // The result is kept in the static purchase flag and also saved under "key_purchase_vip".
        Constants.isPurchase = GooglePayUtils.getInstance().getPurchasesSizeSubs();
        SharedPreferencesUtils.getInstance().setEditor("key_purchase_vip", Constants.isPurchase);
        // The ad-VIP flag turns on once the stored "key_ad_vip" counter reaches 3: a stored 2
        // leaves it false, a stored 3 sets it true, and a missing value counts as 0.
        int num = SharedPreferencesUtils.getInstance().getInt("key_ad_vip", 0);
        Constants.isAdVip = num >= 3;
        // initView and initData work on the views of this layout, so they have to run after it is
        // set.
        setContentView(R.layout.activity_main);
        initView();
        initData();
    }

    /**
     * Applies the stored type before the switch listener is attached, so the setChecked(true)
     * inside changeTypeAndView does not yet run the listener.
     */
    private void initView() {
        // Defaults to 0, the guitar layout, when no type has been stored.
        type = SharedPreferencesUtils.getInstance().getInt("key_type", 0);
        changeTypeAndView(type);
        changeBottomButton(type);
        // Checking the switch only clears the current instrument's highlights, leaving
        // dealButtonSelect to pick one from the detected note. Unchecking it selects index 0,
        // which is D3 on guitar, C4 on ukulele and D on erhu, matching the indices onClick
        // assigns. Type 3 has no string buttons and falls to the default branch in both cases.
        switchCompat.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            if (isChecked) {
                isAutoModeEnabled = true;
                switch (type) {
                    case 0:
                        clearGuitarSelect();
                        break;
                    case 1:
                        clearUkuleleSelect();
                        break;
                    case 2:
                        clearErhuSelect();
                        break;
                    default:
                        break;
                }
            } else {
                isAutoModeEnabled = false;
                referencePosition = 0;
                switch (type) {
                    case 0:
                        clearGuitarSelect();
                        tvG_D3.setSelected(true);
                        ivG_D3.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        clearUkuleleSelect();
                        tvU_C4.setSelected(true);
                        ivU_C4.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        clearErhuSelect();
                        tvE_D.setSelected(true);
                        ivE_D.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
            }
        });
        // The switch was turned on above, before this listener was set, so the static mode that an
        // earlier screen left in manual is taken from the switch here.
        isAutoModeEnabled = switchCompat.isChecked();
    }

    /**
     * The view model's register calls come before the observers are attached. Every type change
     * from the view model is passed to changeTypeAndView, and every subscription change to
     * changeSubscribe.
     */
    private void initData() {
        viewModel = new ViewModelProvider(this).get(MainViewModel.class);
        viewModel.registerChangeType();
        viewModel.registerSubscribe();
        viewModel.buriedPoint("open");
        viewModel.getTypeChange().observe(this, this::changeTypeAndView);
        viewModel.getIsSubscribe().observe(this, this::changeSubscribe);
        // Starts the wave drawing on the background view; the matching stop call is in onDestroy.
        waveUtil = new WaveUtil();
        waveUtil.showWaveData(backgroundView);
        // Adds the listener fragment even before the permission answer arrives;
        // onRequestPermissionsResult calls startTune again on a grant, and the tag lookup there
        // keeps it from adding a duplicate.
        startTune();
        loadAd();
    }

    /**
     * Builds a banner sized by Utils.getAdSize and adds it to the container, skipping this
     * entirely when the purchase flag is set.
     */
    private void loadAd() {
        if (Constants.isPurchase) return;
        AdRequest adRequest = new AdRequest.Builder().build();
        AdView adView = new AdView(this);
        adView.setAdSize(Utils.getAdSize(this));
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        container.addView(adView);
        adView.loadAd(adRequest);
    }


    /**
     * The user's answer arrives in onRequestPermissionsResult under RECORD_AUDIO_PERMISSION.
     */
    private void requestRecordAudioPermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, RECORD_AUDIO_PERMISSION);
    }

    /**
     * Paid or ad-VIP users never see the start button and get the auto switch on every type except
     * 3. Other users see the switch only on type 2 and the start button, which opens the purchase
     * screen, on every other type. For example, a free user on type 0 sees only the start button.
     */
    private void changeBottomButton(int type) {
        if (Constants.isPurchase || Constants.isAdVip) {
            if (type != 3) {
                tvAuto.setVisibility(View.VISIBLE);
                switchCompat.setVisibility(View.VISIBLE);
            } else {
                tvAuto.setVisibility(View.INVISIBLE);
                switchCompat.setVisibility(View.INVISIBLE);
            }
            tvStartTune.setVisibility(View.INVISIBLE);
        } else {
            switch (type) {
                case 2:
                    tvStartTune.setVisibility(View.INVISIBLE);
                    tvAuto.setVisibility(View.VISIBLE);
                    switchCompat.setVisibility(View.VISIBLE);
                    break;
                default:
                    tvStartTune.setVisibility(View.VISIBLE);
                    tvAuto.setVisibility(View.INVISIBLE);
                    switchCompat.setVisibility(View.INVISIBLE);
                    break;
            }
        }
    }


    /**
     * The first three ids open other screens or the type dialog. Each string id is ignored in auto
     * mode; in manual mode it clears its instrument's highlights, selects that button, shows its
     * marker and stores its index in referencePosition. Guitar uses D3 0, A2 1, E2 2, G3 3, B3 4,
     * E4 5; ukulele uses C4 0, G4 1, E4 2, A4 3; erhu uses D 0, A 1.
     */
    @SuppressLint("NonConstantResourceId")
    @OnClick({R.id.user, R.id.bg, R.id.tv_a, R.id.tv_d, R.id.tv_o_a, R.id.tv_o_a1, R.id.tv_o_b, R.id.tv_o_c, R.id.tv_o_c1, R.id.tv_o_d, R.id.tv_o_d1,
            R.id.tv_o_e, R.id.tv_o_f, R.id.tv_o_f1, R.id.tv_o_g, R.id.tv_o_g1,
            R.id.tv_a2, R.id.tv_b3, R.id.tv_d3, R.id.tv_e2, R.id.tv_e4, R.id.tv_g3, R.id.tv_a4, R.id.tv_g4,
            R.id.tv_u_e4, R.id.tv_start, R.id.tv_c4})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.user:
                startActivity(PersonActivity.getInstance(this));
                break;
            case R.id.bg:
                openChangeTypeDialog();
                break;
            case R.id.tv_start:
                startActivity(PurchaseActivity.getInstance(this));
                break;
            case R.id.tv_d3:
                if (isAutoModeEnabled) return;
                clearGuitarSelect();
                tvG_D3.setSelected(true);
                ivG_D3.setVisibility(View.VISIBLE);
                referencePosition = 0;
                break;
            case R.id.tv_a2:
                if (isAutoModeEnabled) return;
                clearGuitarSelect();
                tvG_A2.setSelected(true);
                ivG_A2.setVisibility(View.VISIBLE);
                referencePosition = 1;
                break;
            case R.id.tv_e2:
                if (isAutoModeEnabled) return;
                clearGuitarSelect();
                tvG_E2.setSelected(true);
                ivG_E2.setVisibility(View.VISIBLE);
                referencePosition = 2;
                break;
            case R.id.tv_g3:
                if (isAutoModeEnabled) return;
                clearGuitarSelect();
                tvG_G3.setSelected(true);
                ivG_G3.setVisibility(View.VISIBLE);
                referencePosition = 3;
                break;
            case R.id.tv_b3:
                if (isAutoModeEnabled) return;
                clearGuitarSelect();
                tvG_B3.setSelected(true);
                ivG_B3.setVisibility(View.VISIBLE);
                referencePosition = 4;
                break;
            case R.id.tv_e4:
                if (isAutoModeEnabled) return;
                clearGuitarSelect();
                tvG_E4.setSelected(true);
                ivG_E4.setVisibility(View.VISIBLE);
                referencePosition = 5;
                break;
            case R.id.tv_c4:
                if (isAutoModeEnabled) return;
                clearUkuleleSelect();
                tvU_C4.setSelected(true);
                ivU_C4.setVisibility(View.VISIBLE);
                referencePosition = 0;
                break;
            case R.id.tv_g4:
                if (isAutoModeEnabled) return;
                clearUkuleleSelect();
                tvU_G4.setSelected(true);
                ivU_G4.setVisibility(View.VISIBLE);
                referencePosition = 1;
                break;
            case R.id.tv_u_e4:
                if (isAutoModeEnabled) return;
                clearUkuleleSelect();
                tvU_E4.setSelected(true);
                ivU_E4.setVisibility(View.VISIBLE);
                referencePosition = 2;
                break;
            case R.id.tv_a4:
                if (isAutoModeEnabled) return;
                clearUkuleleSelect();
                tvU_A4.setSelected(true);
                ivU_A4.setVisibility(View.VISIBLE);
                referencePosition = 3;
                break;
            case R.id.tv_d:
                if (isAutoModeEnabled) return;
                clearErhuSelect();
                tvE_D.setSelected(true);
                ivE_D.setVisibility(View.VISIBLE);
                referencePosition = 0;
                break;
            case R.id.tv_a:
                if (isAutoModeEnabled) return;
                clearErhuSelect();
                tvE_A.setSelected(true);
                ivE_A.setVisibility(View.VISIBLE);
                referencePosition = 1;
                break;
            default:
                break;
        }
    }

    /**
     * Called before any guitar string is selected, so at most one button and one marker end up
     * active.
     */
    private void clearGuitarSelect() {
        tvG_D3.setSelected(false);
        tvG_A2.setSelected(false);
        tvG_E2.setSelected(false);
        tvG_G3.setSelected(false);
        tvG_B3.setSelected(false);
        tvG_E4.setSelected(false);

        ivG_D3.setVisibility(View.INVISIBLE);
        ivG_A2.setVisibility(View.INVISIBLE);
        ivG_E2.setVisibility(View.INVISIBLE);
        ivG_G3.setVisibility(View.INVISIBLE);
        ivG_B3.setVisibility(View.INVISIBLE);
        ivG_E4.setVisibility(View.INVISIBLE);
    }

    /**
     * Reapplies the state that depends on the static purchase and ad-VIP flags rather than on the
     * observed value. It clears the highlights, rebuilds the layout and bottom controls, and hides
     * the ad container once the purchase flag is true.
     */
    private void changeSubscribe(boolean isSubscribe) {
        dealButtonSelect(null);
        changeTypeAndView(type);
        changeBottomButton(type);
        if (Constants.isPurchase && container != null) {
            container.setVisibility(View.GONE);
        }
    }

    /**
     * Each type change forces auto mode, resets the manual index to 0 and clears the tune view's
     * cache, so nothing from the previous instrument carries over. It then sets the matching
     * TuneMapper position, shows the one matching layout and title. A value outside 0 to 3 leaves
     * the layouts and tuningPosition as they were.
     */
    private void changeTypeAndView(int value) {
        // The type is set before the switch is checked, since the switch listener reads it
        type = value;
        referencePosition = 0;
        // If the switch was off, this runs the listener and turns auto mode back on; if it was
        // already on, the listener does not run because the checked state does not change.
        switchCompat.setChecked(true);
        if (guitarTuneView != null) {
            guitarTuneView.clearCache();
        }
        changeBottomButton(type);
        switch (value) {
            case 0:
                tuningPosition = TuneMapper.GUITAR_TUNING_POSITION;
                guitarView.setVisibility(View.VISIBLE);
                ukuleleView.setVisibility(View.INVISIBLE);
                erhuView.setVisibility(View.INVISIBLE);
                otherView.setVisibility(View.INVISIBLE);
                tvTitle.setText(getString(R.string.home_tune_7));
                break;
            case 1:
                tuningPosition = TuneMapper.UKULELE_TUNING_POSITION;
                guitarView.setVisibility(View.INVISIBLE);
                ukuleleView.setVisibility(View.VISIBLE);
                erhuView.setVisibility(View.INVISIBLE);
                otherView.setVisibility(View.INVISIBLE);
                tvTitle.setText(getString(R.string.home_tune_6));
                break;
            case 2:
                tuningPosition = TuneMapper.ERHU_TUNING_POSITION;
                guitarView.setVisibility(View.INVISIBLE);
                ukuleleView.setVisibility(View.INVISIBLE);
                erhuView.setVisibility(View.VISIBLE);
                otherView.setVisibility(View.INVISIBLE);
                tvTitle.setText(getString(R.string.home_tune_5));
                break;
            case 3:
                tuningPosition = TuneMapper.OTHER_TUNING_POSITION;
                guitarView.setVisibility(View.INVISIBLE);
                ukuleleView.setVisibility(View.INVISIBLE);
                erhuView.setVisibility(View.INVISIBLE);
                otherView.setVisibility(View.VISIBLE);
                // Only type 3 resets its note views here; the other instruments' highlights are
                // reset by the switch listener or dealButtonSelect.
                clearOtherSelect();
                tvTitle.setText(getString(R.string.home_tune_4));
                break;
        }
    }

    private void clearUkuleleSelect() {
        tvU_A4.setSelected(false);
        tvU_C4.setSelected(false);
        tvU_E4.setSelected(false);
        tvU_G4.setSelected(false);

        ivU_A4.setVisibility(View.INVISIBLE);
        ivU_C4.setVisibility(View.INVISIBLE);
        ivU_E4.setVisibility(View.INVISIBLE);
        ivU_G4.setVisibility(View.INVISIBLE);
    }

    private void clearErhuSelect() {
        tvE_D.setSelected(false);
        tvE_A.setSelected(false);
        ivE_A.setVisibility(View.INVISIBLE);
        ivE_D.setVisibility(View.INVISIBLE);
    }

    /**
     * The type 3 views have no markers, so only their selected state is reset.
     */
    private void clearOtherSelect() {
        tv_O_C1.setSelected(false);
        tv_O_C.setSelected(false);
        tv_O_D.setSelected(false);
        tv_O_D1.setSelected(false);
        tv_O_E.setSelected(false);
        tv_O_F.setSelected(false);
        tv_O_F1.setSelected(false);
        tv_O_G.setSelected(false);
        tv_O_G1.setSelected(false);
        tv_O_A.setSelected(false);
        tv_O_A1.setSelected(false);
        tv_O_B.setSelected(false);
    }

    /**
     * Shows the instrument type picker under a fixed tag on the fragment manager.
     */
    private void openChangeTypeDialog() {
        ChangeTypeDialogFragment changeTypeDialogFragment = new ChangeTypeDialogFragment();
        changeTypeDialogFragment.show(getSupportFragmentManager(), "ChangeTypeDialogFragment");
    }

    /**
     * Static accessors for the mode, manual string index, tuning and reference pitch; because the
     * backing fields are static, they report the values last set by any instance of this activity.
     */
    public static boolean isAutoModeEnabled() {
        return isAutoModeEnabled;
    }

    public static int getReferencePosition() {
        return referencePosition;
    }

    /**
     * Maps the stored position through TuneMapper, so it follows the last type applied by
     * changeTypeAndView.
     */
    public static Tuning getCurrentTuning() {
        return TuneMapper.getTuningFromPosition(tuningPosition);
    }

    public static int getReferencePitch() {
        return referencePitch;
    }

    /**
     * Adds the listener as a fragment with no view, only when none is registered under the tag.
     * The commit is asynchronous, so the new fragment becomes visible to findFragmentByTag once
     * the transaction has run.
     */
    private void startTune() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        ListenerTFragment listenerTFragment = (ListenerTFragment) fragmentManager.findFragmentByTag(TAG_LISTENER_FRAGMENT);
        if (listenerTFragment == null) {
            listenerTFragment = new ListenerTFragment();
            fragmentManager.beginTransaction().add(listenerTFragment, TAG_LISTENER_FRAGMENT).commit();
        }
    }

    /**
     * Runs only for purchasers, ad-VIP users or type 2. While a confirmation is playing, the
     * needle is pinned at 0. Otherwise, a no-tune sample or a deviation of -1 adds "0" to the
     * window, stops the progress view and hides the hints. A usable deviation moves the needle,
     * shows the high/low hint and note text, and feeds checkTune when TuneUtils judges it right
     * and a closest note exists.
     */
    @Override
    public void onProgressUpdate(@Nullable PitchDifferenceNew pitchDifference) {
        if (Constants.isPurchase || Constants.isAdVip || type == 2) {
            if (!isInTune) {
                if (TuneUtils.isNoTuneState(pitchDifference)) {
                    addTuneValue();
                    lineProgressNew.stopProgress();
                    // -1 is the same no-value marker that getNearestDeviation returns, handed to
                    // the tune view when there is no pitch to show.
                    guitarTuneView.setPitchDifference(-1);
                    tuneTextInvisible();
                } else {
                    int difference = TuneUtils.getNearestDeviation(pitchDifference.deviation);
                    guitarTuneView.setPitchDifference(difference);
                    // The hints are hidden on every sample, so only the one chosen by setTuneText
                    // below stays visible.
                    tuneTextInvisible();
                    if (difference != -1) {
                        if (!isInTune) {
                            setTuneText(difference);
                            showNoteText(pitchDifference.closestNew);
                        }
                        if (TuneUtils.isRight(difference) && pitchDifference.closest != null) {
                            String name = pitchDifference.closest.getName().getScientific();
                            // The key stored in the window is the scientific name followed by the
                            // octave number, for example the name for E with "2" appended for
                            // octave 2. checkTune compares samples with this string.
                            name = name.concat("" + pitchDifference.closest.getOctave());
                            checkTune(name);
                        } else {
                            addTuneValue();
                            lineProgressNew.stopProgress();
                        }
                    } else {
                        addTuneValue();
                        lineProgressNew.stopProgress();
                    }
                }
                // Highlighting follows the closest note even when the sample was not in tune; a
                // null closest note clears the auto-mode highlights.
                if (pitchDifference != null) {
                    dealButtonSelect(pitchDifference.closest);
                }
            } else {
                guitarTuneView.setPitchDifference(0);
            }
        }
    }

    private void tuneTextInvisible() {
        tvHigh.setVisibility(View.INVISIBLE);
        tvLow.setVisibility(View.INVISIBLE);
        tvTune.setVisibility(View.INVISIBLE);
    }

    private void tuneTextVisible() {
        tvHigh.setVisibility(View.VISIBLE);
        tvLow.setVisibility(View.VISIBLE);
        tvTune.setVisibility(View.VISIBLE);
    }

    /**
     * Highlights the string or note view that matches the detected note. The type is first
     * refreshed from the view model when it holds a value, and the gate repeats the one in
     * onProgressUpdate. Types 0, 1 and 2 only change in auto mode so that a manual choice
     * survives, while type 3 always follows the note.
     */
    private void dealButtonSelect(Note note) {
        if (Constants.isPurchase || Constants.isAdVip || type == 2) {
            if (viewModel != null && viewModel.getTypeChange() != null && viewModel.getTypeChange().getValue() != null) {
                type = viewModel.getTypeChange().getValue();
            }
            // No note means nothing is highlighted: auto-mode instruments clear their strings, and
            // type 3 clears its note views regardless of mode.
            if (note == null) {
                switch (type) {
                    case 0:
                        if (isAutoModeEnabled) {
                            clearGuitarSelect();
                        }
                        break;
                    case 1:
                        if (isAutoModeEnabled) {
                            clearUkuleleSelect();
                        }
                        break;
                    case 2:
                        if (isAutoModeEnabled) {
                            clearErhuSelect();
                        }
                        break;
                    case 3:
                        clearOtherSelect();
                        break;
                    default:
                        break;
                }
            } else {
                // Type 3 picks the sharp view when the sign is "#" and the natural view otherwise;
                // B and E have only a natural view.
                if (type == 3) {
                    switch (note.getName()) {
                        case A:
                            if (TextUtils.equals(note.getSign(), "#")) {
                                clearOtherSelect();
                                tv_O_A1.setSelected(true);
                            } else {
                                clearOtherSelect();
                                tv_O_A.setSelected(true);
                            }
                            break;
                        case B:
                            clearOtherSelect();
                            tv_O_B.setSelected(true);
                            break;
                        case C:
                            if (TextUtils.equals(note.getSign(), "#")) {
                                clearOtherSelect();
                                tv_O_C1.setSelected(true);
                            } else {
                                clearOtherSelect();
                                tv_O_C.setSelected(true);
                            }
                            break;
                        case D:
                            if (TextUtils.equals(note.getSign(), "#")) {
                                clearOtherSelect();
                                tv_O_D1.setSelected(true);
                            } else {
                                clearOtherSelect();
                                tv_O_D.setSelected(true);
                            }
                            break;
                        case E:
                            clearOtherSelect();
                            tv_O_E.setSelected(true);
                            break;
                        case F:
                            if (TextUtils.equals(note.getSign(), "#")) {
                                clearOtherSelect();
                                tv_O_F1.setSelected(true);
                            } else {
                                clearOtherSelect();
                                tv_O_F.setSelected(true);
                            }
                            break;
                        case G:
                            if (TextUtils.equals(note.getSign(), "#")) {
                                clearOtherSelect();
                                tv_O_G1.setSelected(true);
                            } else {
                                clearOtherSelect();
                                tv_O_G.setSelected(true);
                            }
                            break;
                    }
                } else if (type == 1) {
                    if (!isAutoModeEnabled) return;
                    switch (note.getName()) {
                        case C:
                            clearUkuleleSelect();
                            tvU_C4.setSelected(true);
                            ivU_C4.setVisibility(View.VISIBLE);
                            break;
                        case G:
                            clearUkuleleSelect();
                            tvU_G4.setSelected(true);
                            ivU_G4.setVisibility(View.VISIBLE);
                            break;
                        case E:
                            clearUkuleleSelect();
                            tvU_E4.setSelected(true);
                            ivU_E4.setVisibility(View.VISIBLE);
                            break;
                        case A:
                            clearUkuleleSelect();
                            tvU_A4.setSelected(true);
                            ivU_A4.setVisibility(View.VISIBLE);
                            break;
                    }
                } else if (type == 2) {
                    if (!isAutoModeEnabled) return;
                    switch (note.getName()) {
                        case A:
                            clearErhuSelect();
                            tvE_A.setSelected(true);
                            ivE_A.setVisibility(View.VISIBLE);
                            break;
                        case D:
                            clearErhuSelect();
                            tvE_D.setSelected(true);
                            ivE_D.setVisibility(View.VISIBLE);
                            break;
                    }
                } else {
                    if (!isAutoModeEnabled) return;
                    switch (note.getName()) {
                        case G:
                            clearGuitarSelect();
                            tvG_G3.setSelected(true);
                            ivG_G3.setVisibility(View.VISIBLE);
                            break;
                        case D:
                            clearGuitarSelect();
                            tvG_D3.setSelected(true);
                            ivG_D3.setVisibility(View.VISIBLE);
                            break;
                        case A:
                            clearGuitarSelect();
                            tvG_A2.setSelected(true);
                            ivG_A2.setVisibility(View.VISIBLE);
                            break;
                        case E:
                            if (note.getOctave() == 2) {
                                clearGuitarSelect();
                                tvG_E2.setSelected(true);
                                ivG_E2.setVisibility(View.VISIBLE);
                            } else if (note.getOctave() == 4) {
                                clearGuitarSelect();
                                tvG_E4.setSelected(true);
                                ivG_E4.setVisibility(View.VISIBLE);
                            }
                            break;
                        case B:
                            clearGuitarSelect();
                            tvG_B3.setSelected(true);
                            ivG_B3.setVisibility(View.VISIBLE);
                            break;
                    }
                }
            }
        }
    }

    /**
     * Picks the hint from the needle value: a value TuneUtils judges right shows tvHigh with the
     * home_tune_3 text. Otherwise, a negative value shows tvLow and a positive value shows tvHigh
     * with the home_tune_1 text. -1 is skipped because it means no value.
     */
    private void setTuneText(int difference) {
        if (difference == -1) return;
        if (TuneUtils.isRight(difference)) {
            tvHigh.setVisibility(View.VISIBLE);
            tvHigh.setText(getString(R.string.home_tune_3));
        } else if (difference < 0) {
            tvLow.setVisibility(View.VISIBLE);
        } else {
            tvHigh.setVisibility(View.VISIBLE);
            tvHigh.setText(getString(R.string.home_tune_1));
        }
    }

    // Counts how often the same note was matched among the recent samples
    private void checkTune(String noteName) {
        // An empty window, at start or right after a confirmation, just records the sample and
        // reports a count of 1.
        if (cacheNote.isEmpty()) {
            cacheNote.add(noteName);
            lineProgressNew.startProgress(1);
        } else {
            Log.d("count0", noteName);
            cacheNote.add(noteName);
            Log.d("count1", cacheNote.size() + "");
            // Both counters start at 1 and the loop also visits the just-added name, so that
            // sample is counted twice. "0" entries are skipped entirely and do not lower the rate;
            // they only take up window slots. For example, 30 matches and 10 other names after the
            // append give count 31, total 41 and rate 0.756, which does not pass.
            int count = 1;
            float total = 1;
            for (String note : cacheNote) {
                if (TextUtils.equals("0", note)) continue;
                total++;
                if (TextUtils.equals(note, noteName)) {
                    count++;
                }
            }
            Log.d("count2", count + "");
            Log.d("count3", total + "");
            float rate = (float) count / total;
            Log.d("count4", rate + "");
            lineProgressNew.startProgress(count);
            // Needs at least 25 for the count and 0.8 for the rate. With no other names in the
            // window, the count is 1 plus the number of matching entries, so 24 matching samples
            // reach 25.
            if (rate <= 1 && rate >= 0.8f && count >= 25) {
                // Clearing the window makes the next confirmation start from scratch, and isInTune
                // holds off further analysis until the animation ends.
                cacheNote.clear();
                isInTune = true;
                BeeManager.playBeeAndVibrate(this, 300L, mediaPlayer -> {

                });
                scaleAnimation(noteName);
            }
            // Drops the oldest sample when the append pushed the window past countSize; after a
            // confirmation the list is empty and this does nothing.
            if (cacheNote.size() > countSize) {
                cacheNote.remove(0);
            }
        }
    }

    /**
     * Records a sample that did not count as a match. This moves the window along and keeps it
     * non-empty, so the next matched note takes checkTune's counting branch.
     */
    private void addTuneValue() {
        cacheNote.add("0");
        if (cacheNote.size() > countSize) {
            cacheNote.remove(0);
        }
    }

    /**
     * Shows the confirmed name and the home_tune_3 text, and scales both from 1 to 1.5 over 800
     * ms. Each end listener hides its view, restores scale 1 and clears isInTune, so analysis
     * resumes as soon as the first of the two animations ends.
     */
    private void scaleAnimation(String name) {
        tvTune.setVisibility(View.VISIBLE);
        tvTune.setText(name);
        AnimatorSet tuneAnimator = new AnimatorSet();
        ObjectAnimator tuneAnimatorX = ObjectAnimator.ofFloat(tvTune, "scaleX", 1f, 1.5f);
        ObjectAnimator tuneAnimatorY = ObjectAnimator.ofFloat(tvTune, "scaleY", 1f, 1.5f);
        tuneAnimator.setDuration(800);
        tuneAnimator.play(tuneAnimatorX).with(tuneAnimatorY);
        tuneAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                isInTune = false;
                tvTune.setVisibility(View.INVISIBLE);
                tvTune.setScaleX(1f);
                tvTune.setScaleY(1f);
            }
        });
        tvHigh.setVisibility(View.VISIBLE);
        tvHigh.setText(getString(R.string.home_tune_3));
        AnimatorSet highAnimator = new AnimatorSet();
        ObjectAnimator highAnimatorX = ObjectAnimator.ofFloat(tvHigh, "scaleX", 1f, 1.5f);
        ObjectAnimator highAnimatorY = ObjectAnimator.ofFloat(tvHigh, "scaleY", 1f, 1.5f);
        highAnimator.setDuration(800);
        highAnimator.play(highAnimatorX).with(highAnimatorY);
        highAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                isInTune = false;
                tvHigh.setVisibility(View.INVISIBLE);
                tvHigh.setScaleX(1f);
                tvHigh.setScaleY(1f);
            }
        });
        tuneAnimator.start();
        highAnimator.start();
    }

    /**
     * Builds letter, sign and octave, then renders a "#" at half the view's current text size in
     * pixels; for example, a 96 px note text gets a 48 px sign. Only the first "#" is resized.
     */
    private void showNoteText(Note note) {
        if (note == null) return;
        tvTune.setVisibility(View.VISIBLE);
        String text = note.getName().getScientific().concat(note.getSign()).concat(String.valueOf(note.getOctave()));
        SpannableString spannableString = new SpannableString(text);
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan((int) tvTune.getTextSize() / 2);
        int position = text.indexOf("#");
        if (position != -1) {
            spannableString.setSpan(sizeSpan, position, position + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        tvTune.setText(spannableString);
    }

    /**
     * Sends the task to the background instead of finishing, so this activity and its listener
     * fragment are kept rather than destroyed.
     */
    @Override
    public void onBackPressed() {
        moveTaskToBack(true);
    }

    /**
     * An empty result array, which Android can deliver when the request is interrupted, is ignored
     * along with any other request code. A grant starts the listener. A denial shows a dialog
     * whose only button opens the app's permission settings and then finishes this activity.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode != RECORD_AUDIO_PERMISSION || grantResults.length <= 0) {
            return;
        }
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startTune();
            return;
        }

        AlertDialog alertDialog = new AlertDialog.Builder(MainActivity.this).create();
        alertDialog.setTitle(R.string.permission_required);
        alertDialog.setMessage(getString(R.string.microphone_permission_required));
        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, getString(R.string.ok),
                (dialog, which) -> {
                    SettingUtils.goToAppPermissionSetting(MainActivity.this);
                    dialog.dismiss();
                    finish();
                });
        alertDialog.show();
    }

    /**
     * Stops the progress animation and the wave drawing started in initData.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (lineProgress != null) {
            lineProgress.stopProgress();
        }
        if (waveUtil != null) {
            waveUtil.stop();
        }
    }
}
