/*
 * Shows four offer lists as swipeable tabs, with a banner ad and an interstitial ad around them. A
 * ViewPager holds the fragments and their titles through TabPagerAdapter. onCreate wires the
 * toolbar, the back image, the pager and the tabs, creates the interstitial with its listener, and
 * then adds the banner. onResume asks for a new interstitial every time the screen returns. The
 * back button and the back image both go through onBackPressed. Ad unit ids come from static
 * fields on MainActivity; when one is null or empty, its banner is skipped or its interstitial
 * gets no unit id.
 */
package com.welvedex.mall.earn.cash.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.earn.fragment.AllOffersFragment;
import app.earn.fragment.CashbackFragment;
import app.earn.fragment.ProducerSaleFragment;
import app.earn.fragment.ProductListFragment;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.tabs.TabLayout;
import com.welvedex.mall.earn.cash.R;
import com.welvedex.mall.earn.cash.util.ApiCredentials;

import java.util.ArrayList;
import java.util.List;

public class NewsTabActivity extends AppCompatActivity {

    Toolbar toolbar;
    /**
     * Created in onCreate. loadInterstitialAd and onBackPressed both null-check it before use.
     */
    public InterstitialAd interstitialAd;

    private ViewPager viewPager;
    private TabLayout tabLayout;

    ImageView backImage;
    FrameLayout adLayout;

    /**
     * Keeps fragments and titles in two parallel lists, so index i in one matches index i in the
     * other. addFragment is the only way to fill them, which keeps both sizes equal and makes
     * getPageTitle valid for every position below getCount.
     */
    class TabPagerAdapter extends FragmentPagerAdapter
    {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public void addFragment(Fragment fragment, String title)
        {
            fragments.add(fragment);
            titles.add(title);
        }

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            // Returns the instance stored by setupViewPager, so each call for a position gets the
            // same fragment instead of a new one.
            return fragments.get(i);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position)
        {
            return titles.get(position);
        }
    }

    /**
     * Tab order follows call order: All Offers is at position 0 and Producer Sale Offer at
     * position 3.
     */
    private void setupViewPager(ViewPager viewPager) {
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());

        AllOffersFragment allOffersFragment = new AllOffersFragment();
        adapter.addFragment(allOffersFragment, "All Offers");

        CashbackFragment cashbackFragment = new CashbackFragment();
        adapter.addFragment(cashbackFragment, "Cashbacks");

        ProductListFragment productListFragment = new ProductListFragment();
        adapter.addFragment(productListFragment, "Mobile & Accessories");

        ProducerSaleFragment producerSaleFragment = new ProducerSaleFragment();
        adapter.addFragment(producerSaleFragment, "Producer Sale Offer");


        // Set only after all four addFragment calls, so the pager sees a count of 4 from the
        // start.
        viewPager.setAdapter(adapter);

    }

    private void loadInterstitialAd(){

        // Guards against a call before onCreate has created the object. onResume calls this only
        // after checking that MainActivity.fullScreenAdId is non-empty.
        if(interstitialAd != null){
            interstitialAd.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
        }
    }
    public void loadBannerAd(){
        String bannerAdId = MainActivity.bannerAdId;
        // A null or empty id skips the whole banner, and ad_layout gets no child view.
        if((bannerAdId != null && !bannerAdId.equals(""))) {
            adLayout = (FrameLayout) findViewById(R.id.ad_layout);
            AdView adView = new AdView(this);
            adView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
            adView.setAdUnitId(MainActivity.bannerAdId);
            adLayout.addView(adView);
            adView.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
            // Of the five overrides, only e() does more than call the superclass: it reports an
            // event through ApiCredentials.recordAdEvent with the application context.
            adView.setAdListener(new AdListener() {
                @Override
                public void a() {
                    super.a();
                }

                @Override
                public void a(int i) {
                    super.a(i);
                }

                @Override
                public void c() {
                    super.c();
                }

                @Override
                public void d() {
                    super.d();
                }

                @Override
                public void e() {
                    super.e();
                    ApiCredentials.recordAdEvent(getApplicationContext());
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() closes the screen here only when there is no interstitial object
        // or interstitialAd.a() is false. When b() is called instead, the listener's a() callback
        // is the only finish() path.
        if(interstitialAd != null){
            if(interstitialAd.a()){
                interstitialAd.b();
            }else{
                super.onBackPressed();
            }
        }else{
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_tab);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar() is non-null here because setSupportActionBar ran just above; this
        // call removes the bar's elevation.
        getSupportActionBar().setElevation(0.0F);


        backImage = (ImageView) findViewById(R.id.imgBack);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the back image through the same interstitial-aware path as the system back
                // button.
                onBackPressed();
            }
        });

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        setupViewPager(viewPager);
        viewPager.setNestedScrollingEnabled(true);


        tabLayout = (TabLayout) findViewById(R.id.tabs);
        // Must come after setupViewPager, because the tabs are built from the adapter's count and
        // page titles at this point.
        tabLayout.setupWithViewPager(viewPager);


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle("Home");



        // Created even when there is no ad unit id. In that case setAdUnitId is skipped, and
        // onResume never asks this object to load.
        interstitialAd = new InterstitialAd(this);
        String fullScreenAdId = MainActivity.fullScreenAdId;
        if((fullScreenAdId != null && !fullScreenAdId.equals(""))) {
            interstitialAd.setAdUnitId(fullScreenAdId);
        }

        // a() calls finish(), which is how the screen closes after onBackPressed called b(). c()
        // reports an event through ApiCredentials.recordAdEvent.
        interstitialAd.setAdListener(new AdListener(){
            @Override
            public void a() {
                super.a();

                finish();
            }

            @Override
            public void a(int i) {
                super.a(i);
            }

            @Override
            public void c() {
                super.c();
                ApiCredentials.recordAdEvent(getApplicationContext());
            }

            @Override
            public void d() {
                super.d();
            }

            @Override
            public void e() {
                super.e();
            }
        });


        loadBannerAd();


    }
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one right after onCreate, so a new
        // interstitial request goes out each time the screen is shown.
        String fullScreenAdId = MainActivity.fullScreenAdId;
        if((fullScreenAdId != null && !fullScreenAdId.equals(""))) {
            loadInterstitialAd();
        }
    }

}
