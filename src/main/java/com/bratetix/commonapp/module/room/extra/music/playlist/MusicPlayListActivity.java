/*
 * Screen with two pages, a local play list and a cloud list, held in a ConvenientBanner, plus a
 * bar for the song now playing. The title size, bold style and underline follow the selected page,
 * whether the user swiped or tapped a title. Playback does not run here: play/pause and next are
 * posted on EventBus as MusicControlData, play mode is stored in MusicPlayCache, and the shown
 * song changes when a MusicLocalSelectData event arrives. When opened from a room it registers
 * with FloatViewManager, and STEPINDEX decides whether it is removed on destroy or resumed on
 * finish.
 */
package com.bratetix.commonapp.module.room.extra.music.playlist;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseRouterActivity;
import com.bratetix.commonapp.cache.music.MusicPlayCache;
import com.bratetix.commonapp.module.room.extra.music.playlist.fragment.cloud.CloudListFragment;
import com.bratetix.commonapp.module.room.extra.music.playlist.fragment.local.MusicLocalSelectData;
import com.bratetix.commonapp.module.room.extra.music.playlist.fragment.local.MusicPlayItem;
import com.bratetix.commonapp.module.room.extra.music.playlist.fragment.local.PlayListFragment;
import com.bratetix.commonapp.module.room.viewer.audio.FloatViewManager;
import com.bratetix.commonapp.route.ActivityRegistry;
import com.bratetix.commonbase.adapter.base.BaseBannerFragmentAdapter;
import com.bratetix.commonbase.fragment.base.BaseFragment;

import java.util.ArrayList;

import lib.viewpager.banner.ConvenientBanner;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MusicPlayListActivity extends BaseRouterActivity implements ViewPager.OnPageChangeListener {

    private ImageView iv_back;
    private TextView tv_playlist;
    private TextView tv_mine;
    private View underline;
    private LinearLayout searchLL;
    private ConvenientBanner cb_banner;
    private ImageView iv_scan;

    /**
     * Pixel sizes for the unselected (No) and selected (On) titles, loaded on demand by
     * checkTxtSize; 0 means not loaded yet.
     */
    private int titleSizeNo;
    private int titleSizeOn;

    private TextView tv_playingmusic;
    private TextView tv_playingsinger;
    private ImageView iv_playstatus;
    private ImageView iv_playnext;
    private ImageView iv_playingmode;
    private ImageView iv_playingvolumn;
    private RelativeLayout volumeRL;
    private AppCompatSeekBar seekbar_volumn;

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    /**
     * Page 0 is the local list and page 1 the cloud list, the order afterOnCreate adds them; any
     * other index changes nothing.
     */
    @Override
    public void onPageSelected(int i) {
        if (i == 0) {
            showPlayListStatus();
        } else if (i == 1) {
            showCloudStatus();
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * Adds nothing to the base adapter; it only fixes the page type to BaseFragment.
     */
    private class PlaylistPagerAdapter extends BaseBannerFragmentAdapter<BaseFragment> {

        public PlaylistPagerAdapter(Context context, FragmentManager fm, ArrayList<BaseFragment> datas) {
            super(context, fm, datas);
        }
    }

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        // Every id looked up in onFindView must exist in this layout, because the views are used
        // later without null checks.
        setContentView(R.layout.activity_music_share);
    }

    /**
     * Default to false and -1 when the extras are absent, and together decide how FloatViewManager
     * is handled.
     */
    private boolean isFromRoom = false;
    private int stepIndex = -1;
    /**
     * The current song, from MUSICPLAYING or a later MusicLocalSelectData event. While it is null,
     * play/pause behaves as next.
     */
    private MusicPlayItem mNowItem;
    /**
     * Mix volume as a fraction, 1 when AUDIOMIXVOLUMN is missing, scaled to the seek bar's range
     * in onInitViews.
     */
    private float mNowVolumn;

    @Override
    protected void onGetIntent(Intent intent) {
        super.onGetIntent(intent);
        isFromRoom = intent.getBooleanExtra("ISFROMROOM", false);
        stepIndex = intent.getIntExtra("STEPINDEX", -1);
        mNowItem = (MusicPlayItem) intent.getSerializableExtra("MUSICPLAYING");
        mNowVolumn = intent.getFloatExtra("AUDIOMIXVOLUMN", 1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Paired with the unregister in onDestroy; without it onMusicBGSelected would never be
        // called.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
        if (isFromRoom) {
            // Only launches from a room are tracked by FloatViewManager.
            FloatViewManager.getInstance().addActivity(this);
        }
    }

    /**
     * FloatViewManager removal happens for every stepIndex except 0, including -1. At 0, finish()
     * resumes instead.
     */
    @Override
    protected void onDestroy() {
        if (isFromRoom) {
            if (stepIndex != 0) {
                FloatViewManager.getInstance().removeActivity(this);
            }
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void finish() {
        // At step 0 the entry is resumed here, and onDestroy skips removal. The back icon calls
        // finish, so it also takes this path.
        if (isFromRoom) {
            if (stepIndex == 0) {
                FloatViewManager.getInstance().resumeActivity(this);
            }
        }
        super.finish();
    }

    @Override
    protected void onFindView(Bundle savedInstanceState) {
        iv_back = findViewById(R.id.iv_back);
        tv_playlist = findViewById(R.id.tv_playlist);
        tv_mine = findViewById(R.id.tv_mine);
        underline = findViewById(R.id.underline);
        searchLL = findViewById(R.id.searchLL);
        cb_banner = findViewById(R.id.cb_banner);
        iv_scan = findViewById(R.id.iv_scan);
        tv_playingmusic = findViewById(R.id.tv_playingmusic);
        tv_playingsinger = findViewById(R.id.tv_playingsinger);
        iv_playstatus = findViewById(R.id.iv_playstatus);
        iv_playnext = findViewById(R.id.iv_playnext);
        iv_playingmode = findViewById(R.id.iv_playingmode);
        iv_playingvolumn = findViewById(R.id.iv_playingvolumn);
        volumeRL = findViewById(R.id.volumeRL);
        seekbar_volumn = findViewById(R.id.seekbar_volumn);

    }

    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {
        // The order of adding sets the page indexes: local list at 0, cloud list at 1.
        // onPageSelected, showPlayList and showCloud rely on this.
        ArrayList<BaseFragment> views = new ArrayList<BaseFragment>();
        PlayListFragment localFragment = new PlayListFragment();
        views.add(localFragment);

        CloudListFragment cloudListFragment = new CloudListFragment();
        views.add(cloudListFragment);

        PlaylistPagerAdapter adapter = new PlaylistPagerAdapter(this, getSupportFragmentManager(), views);
        cb_banner.setPagerAdapter(adapter);
        // An offscreen limit equal to the page count (2) keeps both fragments alive, so switching
        // pages does not rebuild either one.
        cb_banner.getViewPager().setOffscreenPageLimit(views.size());
        cb_banner.setCurrentItem(0);

    }

    @Override
    protected void onInitViews(Bundle savedInstanceState) {
        super.onInitViews(savedInstanceState);
        showNow();
        // Passing null makes showPlayMode read the stored mode itself.
        showPlayMode(null);
        // Scales the fraction to the bar. With a max of 100 and a volume of 0.5, progress is set
        // to 50.
        seekbar_volumn.setProgress((int) (seekbar_volumn.getMax() * mNowVolumn));

    }

    @Override
    protected void onSetListener(Bundle savedInstanceState) {
        super.onSetListener(savedInstanceState);
        // Clickable views are routed to this activity's onClick; page changes go to onPageSelected
        // and seek bar changes to PlaylistSeekBarListener.
        this.iv_back.setOnClickListener(this);
        this.tv_playlist.setOnClickListener(this);
        this.tv_mine.setOnClickListener(this);
        this.searchLL.setOnClickListener(this);
        this.iv_scan.setOnClickListener(this);
        cb_banner.setOnPageChangeListener(this);
        this.iv_playstatus.setOnClickListener(this);
        this.iv_playnext.setOnClickListener(this);
        this.iv_playingmode.setOnClickListener(this);
        this.iv_playingvolumn.setOnClickListener(this);
        this.volumeRL.setOnClickListener(this);
        seekbar_volumn.setOnSeekBarChangeListener(new PlaylistSeekBarListener(this));
    }

    /**
     * Loads each size once. A value of 0 or below counts as not loaded, so a dimension that
     * resolves to 0 is read again on every call.
     */
    private void checkTxtSize() {
        if (titleSizeNo <= 0) {
            this.titleSizeNo = getResources().getDimensionPixelSize(R.dimen.dimen_music_share_titlesize_no);
        }
        if (titleSizeOn <= 0) {
            this.titleSizeOn = getResources().getDimensionPixelSize(R.dimen.dimen_music_share_titlesize_on);
        }
    }

    private void showPlayListStatus() {
        checkTxtSize();
        tv_playlist.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSizeOn);
        tv_playlist.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tv_mine.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSizeNo);
        tv_mine.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

        // Translation 0 puts the underline back under the list title, at its layout position.
        underline.animate().translationX(0);


    }

    private void showCloud() {
        // Only the page changes here; the title styling is left to onPageSelected.
        cb_banner.setCurrentItem(1);
    }


    private void showCloudStatus() {
        checkTxtSize();
        tv_playlist.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSizeNo);
        tv_playlist.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        tv_mine.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSizeOn);
        tv_mine.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        // Shifts by half the two title widths combined, in integer division. Widths of 121 and 80
        // px give 201 / 2 = 100 px. Before layout both widths are 0, so there is no shift.
        underline.animate().translationX((tv_playlist.getWidth() + tv_mine.getWidth()) / 2);

    }

    private void showPlayList() {
        cb_banner.setCurrentItem(0);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_playlist:
                showPlayList();
                break;
            case R.id.tv_mine:
                showCloud();
                break;
            case R.id.iv_scan:
                // Opens the activity registered under MUSICSCANACTIVITY.
                ActivityRegistry.getActivity("MUSICSCANACTIVITY").startActivity(this, null);
                break;
            case R.id.iv_playstatus:
                // Toggles pause locally and tells the player: type 1 when resuming, 0 when
                // pausing. The icon shows musicbg_pause while playing and musicbg_play while
                // paused.
                if (mNowItem != null) {
                    // A single MusicControlData instance is reused for every post; only its type
                    // changes.
                    if (musicControlData == null) {
                        musicControlData = new MusicControlData();
                    }
                    if (mNowItem.ispause) {
                        musicControlData.type = 1;
                        mNowItem.ispause = false;
                        iv_playstatus.setImageResource(R.drawable.musicbg_pause);
                    } else {
                        musicControlData.type = 0;
                        mNowItem.ispause = true;
                        iv_playstatus.setImageResource(R.drawable.musicbg_play);
                    }
                    EventBus.getDefault().post(musicControlData);
                } else {
                    // With no current song, play acts as next: callOnClick runs this same onClick
                    // for iv_playnext, which posts type 2.
                    this.iv_playnext.callOnClick();
                }

                break;
            case R.id.iv_playnext:
                if (musicControlData == null) {
                    musicControlData = new MusicControlData();
                }
                // Type 2 asks for the next song. This screen updates the shown song only when a
                // MusicLocalSelectData event arrives.
                musicControlData.type = 2;
                EventBus.getDefault().post(musicControlData);
                break;
            case R.id.iv_playingmode:
                // Cycles the mode 0 → 2 → 1 → 0, then saves it and redraws the icon. Any other
                // stored value is saved unchanged.
                MusicPlayCache playMode = MusicPlayCache.getPlayMode(getApplication());
                if (playMode.playmode == 0) {
                    playMode.playmode = 2;
                } else if (playMode.playmode == 2) {
                    playMode.playmode = 1;
                } else if (playMode.playmode == 1) {
                    playMode.playmode = 0;
                }
                MusicPlayCache.savePlayMode(getApplication(), playMode);
                showPlayMode(playMode);
                break;
            case R.id.iv_playingvolumn:
                // Shows the volume overlay; tapping volumeRL itself hides it again.
                volumeRL.setVisibility(View.VISIBLE);

                break;
            case R.id.volumeRL:
                volumeRL.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }
    }

    private void showPlayMode(MusicPlayCache musicPlayCache) {
        if (musicPlayCache == null) {
            musicPlayCache = MusicPlayCache.getPlayMode(getApplication());
        }
        // Icons: music_mode_circel for 0, music_mode_single for 2, music_mode_random for 1. Any
        // other value leaves the current icon.
        if (musicPlayCache.playmode == 0) {
            iv_playingmode.setImageResource(R.drawable.music_mode_circel);
        } else if (musicPlayCache.playmode == 2) {
            iv_playingmode.setImageResource(R.drawable.music_mode_single);
        } else if (musicPlayCache.playmode == 1) {
            iv_playingmode.setImageResource(R.drawable.music_mode_random);
        }
    }

    private void showNow() {
        // With no song set, the title, singer and status icon keep whatever they showed before.
        if (mNowItem != null) {
            tv_playingmusic.setText(mNowItem.musicname);
            tv_playingsinger.setText(mNowItem.singer);
            if (mNowItem.ispause) {
                iv_playstatus.setImageResource(R.drawable.musicbg_play);
            } else {
                iv_playstatus.setImageResource(R.drawable.musicbg_pause);
            }

        }
    }

    /**
     * Created on the first play/pause or next tap and then reused, not recreated, for each post.
     */
    MusicControlData musicControlData;

    /**
     * Runs on the main thread so it can update views. If data.item is null, mNowItem is cleared
     * but the previous song text stays on screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMusicBGSelected(MusicLocalSelectData data) {
        mNowItem = data.item;
        showNow();
    }
}
