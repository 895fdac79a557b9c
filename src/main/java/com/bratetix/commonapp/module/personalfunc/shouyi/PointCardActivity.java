/*
 * Both card fragments receive one shared BitmapData at construction. Once the layout is shown, a
 * single-thread executor loads the card art into it and posts it on the EventBus, and onDestroy
 * shuts that executor down if it was started. The title tabs and the pager stay in step both ways:
 * a tab tap sets the pager's page, and onPageSelected brightens the tab of the page now showing.
 */
package com.bratetix.commonapp.module.personalfunc.shouyi;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;
import com.bratetix.commonapp.cache.txt.TxtCache;
import com.bratetix.commonbase.adapter.base.BaseBannerFragmentAdapter;
import com.bratetix.commonbase.fragment.base.BaseFragment;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import lib.util.BitmapUtil;
import lib.viewpager.banner.ConvenientBanner;

import org.greenrobot.eventbus.EventBus;

/**
 * The host of the points cards: the K-point card and the game-point card in a pager, a tab each.
 * The cards' art is loaded off the main thread and posted to them as BitmapData.
 */
public class PointCardActivity extends BaseTitleActivity implements ViewPager.OnPageChangeListener {

    private ImageView iv_back;
    private TextView tv_title_kb;
    private TextView tv_title_gameb;
    private ConvenientBanner cb_point;
    /**
     * One shared instance: the fragments hold it from construction, and the worker fills bitmap1
     * before posting it.
     */
    private final BitmapData bitmapData = new BitmapData();
    private ExecutorService executor;

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_point_card);
    }

    @Override
    protected void onFindView(Bundle savedInstanceState) {
        iv_back = findViewById(R.id.iv_back);
        tv_title_kb = findViewById(R.id.tv_title_kb);
        tv_title_gameb = findViewById(R.id.tv_title_gameb);
        cb_point = findViewById(R.id.cb_point);
    }

    @Override
    protected void onInitViews(Bundle savedInstanceState) {
        tv_title_kb.setText(TxtCache.getCache(getApplication()).k_point_name);
        ArrayList<BaseFragment> cards = new ArrayList<>();
        cards.add(new KBPointFragment(bitmapData));
        cards.add(new GamePointFragment(bitmapData));
        cb_point.setPagerAdapter(new BaseBannerFragmentAdapter<>(this, getSupportFragmentManager(), cards));
        // A limit equal to the card count keeps both fragments alive, so neither is dropped before
        // the art is posted.
        cb_point.getViewPager().setOffscreenPageLimit(cards.size());
        cb_point.setCurrentItem(0);
        // Called by hand so the tab alphas match page 0 from the start, without waiting for a page
        // change.
        onPageSelected(0);
    }

    @Override
    protected void onSetListener(Bundle savedInstanceState) {
        iv_back.setOnClickListener(this);
        tv_title_kb.setOnClickListener(this);
        tv_title_gameb.setOnClickListener(this);
        cb_point.setOnPageChangeListener(this);
    }

    /**
     * Once laid out the pager has made both cards, which take the art when it is posted.
     */
    @Override
    protected void onLayoutShowed() {
        // Created here rather than in onInitViews, so the executor can still be null when
        // onDestroy runs.
        executor = Executors.newSingleThreadExecutor();
        executor.submit(new Runnable() {
            @Override
            public void run() {
                bitmapData.bitmap1 = BitmapUtil.resToBitmap(getResources(), R.drawable.bg_point_card_personal);
                EventBus.getDefault().post(bitmapData);
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (executor != null) {
            // shutdownNow tries to stop a load still in progress by interrupting it.
            executor.shutdownNow();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_title_kb:
                // Page indices follow the order the cards were added: 0 is the K-point card and 1
                // is the game-point card.
                cb_point.setCurrentItem(0);
                break;
            case R.id.tv_title_gameb:
                cb_point.setCurrentItem(1);
                break;
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The selected page's tab is drawn at full opacity and the other at 0.6.
        tv_title_kb.setAlpha(position == 0 ? 1f : 0.6f);
        tv_title_gameb.setAlpha(position == 1 ? 1f : 0.6f);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
