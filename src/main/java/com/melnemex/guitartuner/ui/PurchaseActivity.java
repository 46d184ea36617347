/*
 * Shows a subscription sales page with a three-slide feature banner, a monthly subscription button
 * backed by GooglePayUtils, restore, and terms and privacy links. Users who have not purchased
 * also get a banner ad, an interstitial and three rewarded videos. Earning all three rewards,
 * counted in preferences under key_ad_vip, sets Constants.isAdVip and posts a SubscribeEvent;
 * purchase and restore post the same event. Billing results arrive through listener objects
 * registered in initData, and SKU details cached by the query callback are looked up when continue
 * is tapped. The close button routes through the interstitial before finishing.
 */
package com.melnemex.guitartuner.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.melnemex.guitartuner.Constants;
import com.melnemex.guitartuner.R;
import com.melnemex.guitartuner.base.BaseActivity;
import com.melnemex.guitartuner.base.RxBus;
import com.melnemex.guitartuner.base.SchedulersCompat;
import com.melnemex.guitartuner.enent.SubscribeEvent;
import com.melnemex.guitartuner.model.MainViewModel;
import com.melnemex.guitartuner.util.SharedPreferencesUtils;
import com.melnemex.guitartuner.util.Utils;
import com.melnemex.guitartuner.view.TestBanner;
import com.stx.xhb.xbanner.entity.SimpleBannerInfo;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

public class PurchaseActivity extends BaseActivity {
    private static final String TAG = "PurchaseActivity";
    /**
     * Filled by PurchaseActivity_ViewBinding, which finds each view by the id given here.
     */
    @BindView(R.id.banner)
    TestBanner testBanner;
    @BindView(R.id.tv_continue)
    TextView tvContinue;
    @BindView(R.id.adView)
    FrameLayout container;
    private MainViewModel viewModel;
    private AdRequest adRequest;
    /**
     * Set only by the load callback, so it stays null until loading finishes or after it fails;
     * showPageAd then skips the ad. A SubscribeEvent carrying data also nulls it.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * One rewarded ad for each step of the three-video unlock. loadVideoAd fills them by index 1
     * to 3, and the persisted count 0, 1 or 2 picks which one to show.
     */
    private RewardedAd mRewardedAdOne;
    private RewardedAd mRewardedAdTwo;
    private RewardedAd mRewardedAdThree;
    /**
     * Created lazily on the first count dialog and reused afterwards; the four view fields below
     * point into its layout and are set only by that first creation.
     */
    private AlertDialog videoDialog;
    ImageView ivVideo;
    ImageView ivRead;
    TextView tvContent;
    TextView tvStart;
    /**
     * Passed to showPageAd: type_finish closes the page after the interstitial ends, or at once if
     * there is none; type_normal only shows the ad.
     */
    public static final int type_finish = 0;
    public static final int type_normal = 1;
    private GooglePayUtils googlePayUtils;
    /**
     * Replaced by the query callback's list; it starts empty, so getSkuDetails returns null until
     * a query succeeds.
     */
    private List<SkuDetails> skuDetails = new ArrayList<>();

    @Override
    protected void onCreated(Bundle savedInstanceState) {
        // The layout is set before initView and initData, which both use views from it.
        setContentView(R.layout.activity_purchase);
        initView();
        initData();
    }

    private void initView() {
        // Each slide pairs a drawable with a title and body string. The url is empty, so the
        // loadImage callback below fills each slide from this same list by position.
        List<BannerItem> datas = new ArrayList<>();
        datas.add(new BannerItem("", R.drawable.ic_33, getString(R.string.home_tune_23), getString(R.string.home_tune_24)));
        datas.add(new BannerItem("", R.drawable.ic_34, getString(R.string.home_tune_25), getString(R.string.home_tune_26)));
        datas.add(new BannerItem("", R.drawable.ic_35, getString(R.string.home_tune_27), getString(R.string.home_tune_28)));
        testBanner.setBannerData(R.layout.item_banner, datas);
        testBanner.loadImage((banner, model, view, position) -> {
            BannerItem item = datas.get(position);
            ImageView icon = view.findViewById(R.id.iv_icon);
            icon.setImageResource(item.icon);
            // This tv_continue is looked up inside the slide view, so it is the slide's title, not
            // the activity's continue button.
            TextView header = view.findViewById(R.id.tv_continue);
            header.setText(item.name);
            TextView content = view.findViewById(R.id.tv_content);
            content.setText(item.content);
        });
    }

    /**
     * Banner model whose getXBannerUrl returns the url field, which initView always sets to an
     * empty string.
     */
    public static class BannerItem extends SimpleBannerInfo {
        public String url;
        public int icon;
        public String name, content;

        @Override
        public Object getXBannerUrl() {
            return url;
        }

        public BannerItem(String url, int icon, String name, String content) {
            this.url = url;
            this.icon = icon;
            this.name = name;
            this.content = content;
        }
    }

    private void initData() {
        // The three listeners are registered before build so setup, SKU query and purchase results
        // reach this page. cleanListener releases them when the page is closed through the close
        // button or back.
        googlePayUtils = GooglePayUtils.getInstance()
                .setOnQueryFinishedListener(queryFinishedListener)
                .setOnPurchaseFinishedListener(onPurchaseFinishedListener)
                .setOnStartSetupFinishedListener(onStartSetupFinishedListener)
                .build(this);
        viewModel = new ViewModelProvider(this).get(MainViewModel.class);
        // Records a page-view event named sellpage through the view model.
        viewModel.buriedPoint("sellpage");
        // Ads are requested only for non-purchasers, and one AdRequest is shared by the banner,
        // interstitial and all three rewarded loads.
        if (!Constants.isPurchase) {
            adRequest = new AdRequest.Builder().build();
            loadBannerAd();//banner ad
            loadPageAD();//interstitial ad
            // The argument selects which of the three rewarded fields receives the loaded ad.
            loadVideoAd(1);
            loadVideoAd(2);
            loadVideoAd(3);
        }
        // Registered for every user, so any SubscribeEvent with data posted while the page is
        // alive hides the banner.
        subscribeSubSuccess();//hide ads once subscribed
    }

    private void subscribeSubSuccess() {
        Subscription subscription = RxBus.getDefault().toObservable(SubscribeEvent.class)
                .compose(SchedulersCompat.applyExecutorSchedulers())
                .subscribe(subscribeEvent -> {
                    // Only events carrying data hide the ad container and drop the interstitial;
                    // the null check covers a container already cleared by unbinding.
                    if (subscribeEvent.data != null) {
                        if (container != null) container.setVisibility(View.GONE);
                        mInterstitialAd = null;
                    }
                });
        subscriptions.add(subscription);
    }

    @OnClick({R.id.iv_close, R.id.tv_continue, R.id.tv_term, R.id.tv_privacy, R.id.tv_restore, R.id.tv_ad_vip})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                // Close shows the interstitial first. The page finishes from the ad's dismiss or
                // show-failure callback, or at once if no interstitial is loaded.
                showPageAd(type_finish);
                break;
            case R.id.tv_continue://subscribe to vip
                viewModel.buriedPoint("click_buy");
                // The SKU list is filled asynchronously by queryFinishedListener. A tap before the
                // query succeeds, or a list without month_vip, ends with a toast and no purchase
                // flow.
                if (getSkuDetails("month_vip") == null) {
                    showToast("No subscription information has been found.");
                    return;
                }
                googlePayUtils.purchaseSubs(this, getSkuDetails("month_vip"));
                break;
            case R.id.tv_restore://restore purchase
                // Restore waits a fixed 1500 ms, then reads the subscription state from
                // GooglePayUtils, posts a SubscribeEvent and closes the page. The event is posted
                // whether or not a subscription was found.
                showLoadingProgress();
                new Handler().postDelayed(() -> {
                    Constants.isPurchase = googlePayUtils.getPurchasesSizeSubs();
                    RxBus.getDefault().post(new SubscribeEvent(1));
                    hideProgress();
                    finish();
                }, 1500);
                break;
            case R.id.tv_term:
                startActivity(WebViewActivity.getIntent(this, getResources().getString(R.string.me_free_2), "https://docs.example/terms"));
                break;
            case R.id.tv_privacy:
                startActivity(WebViewActivity.getIntent(this, getResources().getString(R.string.me_free_3), "https://docs.example/privacy"));
                break;
            case R.id.tv_ad_vip:
                // The persisted count of earned rewards picks the next ad: 0 shows the first, 1
                // the second and 2 the third. At 3 or more the tap does nothing.
                int count = SharedPreferencesUtils.getInstance().getInt("key_ad_vip", 0);
                if (count == 0) {
                    showVideoAd(mRewardedAdOne);
                } else if (count == 1) {
                    showVideoAd(mRewardedAdTwo);
                } else if (count == 2) {
                    showVideoAd(mRewardedAdThree);
                }
                break;
        }
    }

    /**
     * Builds the banner in code, sized by Utils.getAdSize, and adds it to the adView container
     * that a SubscribeEvent with data later hides.
     */
    private void loadBannerAd() {
        AdView adView = new AdView(this);
        AdSize adSize = Utils.getAdSize(this);
        adView.setAdSize(adSize);
        adView.setAdUnitId("YOUR_PURCHASE_BANNER_AD_UNIT_ID");
        container.addView(adView);
        adView.loadAd(adRequest);
    }

    private void loadPageAD() {
        // The ad is stored only in the success callback, so tapping close before loading completes
        // takes the no-ad path in showPageAd.
        InterstitialAd.load(this,"YOUR_PURCHASE_INTERSTITIAL_AD_UNIT_ID",adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                mInterstitialAd = interstitialAd;
                Log.i(TAG, "onAdLoaded");
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.i(TAG, loadAdError.getMessage());
                mInterstitialAd = null;
            }
        });
    }

    /**
     * For type_finish, every path ends in cleanListener and then finish. For type_normal, the ad
     * is shown and nothing follows when it ends.
     */
    private void showPageAd(int type) {
        if (mInterstitialAd == null) {
            if (type == type_finish) {
                GooglePayUtils.cleanListener();
                finish();
            }
            return;
        }
        // The callback below captures type, which decides whether dismissal or a show failure
        // closes the page.
        mInterstitialAd.show(this);
        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                super.onAdFailedToShowFullScreenContent(adError);
                if (type == type_finish) {
                    GooglePayUtils.cleanListener();
                    finish();
                }
            }

            @Override
            public void onAdShowedFullScreenContent() {
                super.onAdShowedFullScreenContent();
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                super.onAdDismissedFullScreenContent();
                if (type == type_finish) {
                    GooglePayUtils.cleanListener();
                    finish();
                }
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }
        });
    }

    /**
     * count is 1, 2 or 3 and selects the field that receives this load's result; any other value
     * leaves all three fields unchanged.
     */
    private void loadVideoAd(int count) {
        RewardedAd.load(this,"YOUR_PURCHASE_REWARDED_AD_UNIT_ID",adRequest, new RewardedAdLoadCallback(){
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                Log.d(TAG, adError.getMessage());
                if (count == 1) {
                    mRewardedAdOne = null;
                } else if (count == 2) {
                    mRewardedAdTwo = null;
                } else if (count == 3) {
                    mRewardedAdThree = null;
                }
            }

            @Override
            public void onAdLoaded(RewardedAd rewardedAd) {
                if (count == 1) {
                    mRewardedAdOne = rewardedAd;
                } else if (count == 2) {
                    mRewardedAdTwo = rewardedAd;
                } else if (count == 3) {
                    mRewardedAdThree = rewardedAd;
                }
                Log.d(TAG, "Ad was loaded.");
            }
        });
    }

    /**
     * A null ad, meaning its load failed or has not finished, only produces a toast.
     */
    private void showVideoAd(RewardedAd rewardedAd) {
        if (rewardedAd != null) {
            rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdShowedFullScreenContent() {
                    // Called when ad is shown.
                    Log.d(TAG, "Ad was shown.");
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // Called when ad fails to show.
                    Log.d(TAG, "Ad failed to show.");
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    // Called when ad is dismissed; the last ad closes the page.
                    if (rewardedAd.equals(mRewardedAdThree)) {
                        finish();
                    }
                }
            });
            // The reward callback, not dismissal, advances the unlock count, so only an earned
            // reward counts.
            rewardedAd.show(this, rewardItem -> {
                Log.d(TAG, "The user earned the reward.");
                int rewardAmount = rewardItem.getAmount();
                String rewardType = rewardItem.getType();
                dealReward();
            });
        } else {
            showToast("The rewarded ad wasn't ready yet.");
        }
    }

    /**
     * Increments and persists the earned count. A stored 1 becomes 2, which is under 3, so the
     * dialog offers the third video. A stored 2 becomes 3, which sets Constants.isAdVip and posts
     * a SubscribeEvent.
     */
    private void dealReward() {
        int count = SharedPreferencesUtils.getInstance().getInt("key_ad_vip", 0) + 1;
        SharedPreferencesUtils.getInstance().setEditor("key_ad_vip", count);
        if (count >= 3) {
            Constants.isAdVip = true;
            RxBus.getDefault().post(new SubscribeEvent(1));
        } else {
            showVideoCountDialog(count);
        }
    }

    /**
     * show count of ad
     */
    private void showVideoCountDialog(int count) {
        // The dialog width is 80 percent of the real screen width, for example 864 px on a 1080 px
        // display, and its height wraps the content.
        if (videoDialog == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.item_dialog_video_vip, null);
            ivVideo = view.findViewById(R.id.iv_video);
            ivRead = view.findViewById(R.id.iv_read);
            tvContent = view.findViewById(R.id.tv_guitar);
            tvStart = view.findViewById(R.id.tv_other);
            ImageView ivClose = view.findViewById(R.id.iv_close);
            // Close only dismisses the dialog; the dialog object is kept for the next call.
            ivClose.setOnClickListener(v -> videoDialog.dismiss());
            videoDialog = new AlertDialog.Builder(this).setView(view).create();
            Window window = videoDialog.getWindow();
            window.getDecorView().setBackgroundColor(getResources().getColor(R.color.color_transparent));
            WindowManager.LayoutParams params = window.getAttributes();
            DisplayMetrics outMetrics = new DisplayMetrics();
            window.getWindowManager().getDefaultDisplay().getRealMetrics(outMetrics);
            params.width = (int) (outMetrics.widthPixels * 0.8);
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.CENTER_HORIZONTAL;
            window.setAttributes(params);
        }
        // The remaining videos are 3 minus count, so count 1 shows 2 and count 2 shows 1.
        tvContent.setText(getString(R.string.home_tune_19_7, 3 - count));
        if (count == 1) {
            ivVideo.setImageResource(R.drawable.ic_vip_un_read);
            ivRead.setVisibility(View.INVISIBLE);
        } else if (count == 2) {
            ivVideo.setImageResource(R.drawable.ic_vip_read);
            ivRead.setVisibility(View.VISIBLE);
        }
        // The start listener is replaced on each call so it captures the current count: after the
        // first reward it plays the second ad, and after the second it plays the third.
        tvStart.setOnClickListener(v -> {
            if (count == 1) {
                showVideoAd(mRewardedAdTwo);
            } else if (count == 2) {
                showVideoAd(mRewardedAdThree);
            }
            videoDialog.dismiss();
        });
        // A reused dialog may already be visible, so show is called only when it is not.
        if (!videoDialog.isShowing()) videoDialog.show();
    }

    /**
     * google subscribe.
     */
    private final GooglePayUtils.OnQueryFinishedListener queryFinishedListener = new GooglePayUtils.OnQueryFinishedListener() {

        @Override
        public void onQuerySuccess(String itemType, List<SkuDetails> details) {
            // Replaces the cached list wholesale; getSkuDetails treats a null list the same as an
            // empty one.
            skuDetails = details;
        }

        @Override
        public void onQueryFail(int responseCode) {
            showToast("Failure to obtain information");
        }

        @Override
        public void onQueryError() {
            showToast("Failure to obtain information");
        }
    };

    private final GooglePayUtils.OnPurchaseFinishedListener onPurchaseFinishedListener = new GooglePayUtils.OnPurchaseFinishedListener() {

        @Override
        public void onPurchaseSuccess() {

        }

        @Override
        public void onPurchaseSuccess(List<Purchase> purchases) {
            // An empty purchase list is handled like a cancel: the interstitial is shown and the
            // page stays open.
            if (!purchases.isEmpty()) {
                showLoadingProgress();
                for (Purchase purchase : purchases) {
                    // Each purchase goes to makesureSubs. The page then waits 1500 ms before
                    // setting Constants.isPurchase, persisting key_purchase_vip, posting the
                    // SubscribeEvent and closing.
                    googlePayUtils.makesureSubs(purchase);
                }
                new Handler().postDelayed(() -> {
                    viewModel.buriedPoint("buy_success");
                    showToast("subscribe success");
                    Constants.isPurchase = true;
                    SharedPreferencesUtils.getInstance().setEditor("key_purchase_vip", true);
                    RxBus.getDefault().post(new SubscribeEvent(1));
                    hideProgress();
                    finish();
                }, 1500);
            } else {
                showPageAd(type_normal);
            }
        }

        @Override
        public void onPurchaseFail(int responseCode) {
            // A user cancel shows the interstitial without closing the page; any other failure
            // code only shows a toast.
            if (responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
                showPageAd(type_normal);
            } else {
                showToast("subscribe fail");
            }
        }

        @Override
        public void onPurchaseError() {
            showToast("purchase error");
        }
    };
    /**
     * Setup outcomes are not acted on by this page.
     */
    private final GooglePayUtils.OnStartSetupFinishedListener onStartSetupFinishedListener = new GooglePayUtils.OnStartSetupFinishedListener() {
        @Override
        public void onSetupSuccess() {

        }

        @Override
        public void onSetupFail(int responseCode) {

        }

        @Override
        public void onSetupError() {

        }
    };

    /**
     * Scans the cache linearly for an exact SKU match and returns null for a null or empty cache
     * or when nothing matches; TextUtils.equals also tolerates a null SKU.
     */
    public SkuDetails getSkuDetails(String sku) {
        if (skuDetails == null || skuDetails.isEmpty())
            return null;
        for (SkuDetails skuDetail : skuDetails) {
            if (TextUtils.equals(skuDetail.getSku(), sku))
                return skuDetail;
        }
        return null;
    }

    @Override
    public void onBackPressed() {
        // Back releases the billing listeners before leaving and skips the interstitial that the
        // close button would show.
        GooglePayUtils.cleanListener();
        super.onBackPressed();
    }

    /**
     * Builds the Intent that opens this page; the caller starts it.
     */
    public static Intent getInstance(Context context) {
        return new Intent(context, PurchaseActivity.class);
    }
}
