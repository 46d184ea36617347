/*
 * Shows the account screen: VIP labels or a purchase entry depending on two Constants flags, a
 * banner ad unless purchased, and links to the terms, privacy and purchase screens. On creation it
 * sets the layout and draws the current state. It then subscribes to SubscribeEvent on RxBus, so
 * the state is redrawn whenever an event with data arrives, and finally loads the ad.
 */
package com.melnemex.guitartuner.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.melnemex.guitartuner.Constants;
import com.melnemex.guitartuner.R;
import com.melnemex.guitartuner.base.BaseActivity;
import com.melnemex.guitartuner.base.RxBus;
import com.melnemex.guitartuner.base.SchedulersCompat;
import com.melnemex.guitartuner.enent.SubscribeEvent;
import com.melnemex.guitartuner.util.Utils;

import rx.Subscription;

public class PersonActivity extends BaseActivity {


    @BindView(R.id.tv_vip)
    TextView tvVip1;
    @BindView(R.id.tv_vip2)
    TextView tvVip2;
    @BindView(R.id.tv_free)
    TextView tvPurchase;
    @BindView(R.id.adView)
    FrameLayout container;
    @BindView(R.id.back)
    ImageView ivBack;

    @Override
    protected void onCreated(Bundle savedInstanceState) {
        setContentView(R.layout.activity_person);
        initData();
    }

    private void initData() {
        updateUI();
        registerSubscribe();
        loadAd();
    }

    /**
     * Only isPurchase skips the ad; isAdVip alone still loads one.
     */
    private void loadAd() {
        if (Constants.isPurchase) {
            return;
        }
        AdRequest request = new AdRequest.Builder().build();
        AdView adView = new AdView(this);
        adView.setAdSize(Utils.getAdSize(this));
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        // The AdView is attached to container before its request is sent.
        container.addView(adView);
        adView.loadAd(request);
    }

    /**
     * Worked case: isPurchase false and isAdVip true gives both VIP labels VISIBLE, tv_free
     * INVISIBLE, and the ad container still VISIBLE. INVISIBLE keeps the layout space.
     */
    private void updateUI() {
        if (Constants.isPurchase || Constants.isAdVip) {
            tvVip1.setVisibility(View.VISIBLE);
            tvVip2.setVisibility(View.VISIBLE);
            tvPurchase.setVisibility(View.INVISIBLE);
        } else {
            tvVip1.setVisibility(View.INVISIBLE);
            tvVip2.setVisibility(View.INVISIBLE);
            tvPurchase.setVisibility(View.VISIBLE);
        }
        if (Constants.isPurchase) {
            container.setVisibility(View.INVISIBLE);
        } else {
            container.setVisibility(View.VISIBLE);
        }
    }

    public void registerSubscribe() {
        Subscription subscription = RxBus.getDefault().toObservable(SubscribeEvent.class)
                .compose(SchedulersCompat.applyExecutorSchedulers())
                .subscribe(subscribeEvent -> {
                    // The payload is never read; any non-null data just makes updateUI re-read the
                    // Constants flags.
                    if (subscribeEvent.data != null) {
                        updateUI();
                    }
                });
        // Kept in the inherited subscriptions collection rather than in a field of this class.
        subscriptions.add(subscription);
    }

    /**
     * One handler serves four ids, chosen by the tapped view's id.
     */
    @OnClick({R.id.back, R.id.ll_term, R.id.ll_privacy,R.id.tv_free})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.ll_term:
                startActivity(WebViewActivity.getIntent(this, getResources().getString(R.string.me_free_2), "https://docs.example/terms"));
                break;
            case R.id.ll_privacy:
                startActivity(WebViewActivity.getIntent(this, getResources().getString(R.string.me_free_3), "https://docs.example/privacy"));
                break;
            // As the last case, it needs no break.
            case R.id.tv_free:
                startActivity(PurchaseActivity.getInstance(this));
        }
    }

    /**
     * Returns an explicit Intent for this activity; the caller starts it.
     */
    public static Intent getInstance(Context context) {
        return new Intent(context, PersonActivity.class);
    }
}
