/*
 * Shows one picture of the large-picture pager and reports its loading state. loadPic reads the
 * picture's large path. A path under external storage is loaded straight into the image view. Any
 * other path is resolved through ApiUrls and loaded with PicLoadProgressListener and
 * PicLoadRequestListener attached. Those listeners post PicLoadEvent objects on EventBus, and
 * onLoadStatusChange, registered from onCreate to onDestroy, turns them into progress, a failure
 * toast or the finished image on the main thread.
 */
package com.bratetix.commonapp.widget.activity.largepic;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.api.ApiUrls;
import com.bratetix.commonapp.util.ImageLoader;
import com.bratetix.commonbase.fragment.base.BaseFragment;

import lib.progressbar.circleprogressbar.CircleProgressBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("ValidFragment")
public class LargePicFragment extends BaseFragment {
    /**
     * Shared with both listeners: whichever fires first creates it, and every later post reuses
     * it.
     */
    PicLoadEvent picLoadEvent;

    private ImageView iv_photo;
    private CircleProgressBar cpb_progress;
    PicItem mImage;

    /**
     * Leaves mImage null, so loadPic shows nothing.
     */
    public LargePicFragment() {
    }

    public LargePicFragment(PicItem mImage) {
        this.mImage = mImage;

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoadStatusChange(PicLoadEvent event) {
        // Every registered fragment receives every PicLoadEvent, so a reference comparison keeps
        // only events for this fragment's picture.
        if (event.picItem != mImage) {
            return;
        }
        if (event.status == 3) { // loading progress
            cpb_progress.setVisibility(View.VISIBLE);
            cpb_progress.setProgress(event.progress);
        } else if (event.status == 2) { // load failed
            cpb_progress.setVisibility(View.GONE);
            // A failed load still reveals the image view, which was hidden while loading, before
            // the toast.
            iv_photo.setVisibility(View.VISIBLE);
            showToastShort(getResources().getString(R.string.largepic_nopic_tip));
        } else if (event.status == 1) { // load finished
            cpb_progress.setVisibility(View.GONE);
            iv_photo.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onFindView(Bundle savedInstanceState) {
        iv_photo = findViewById(R.id.iv_photo);
        cpb_progress = findViewById(R.id.cpb_progress);

    }

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_largepic);
    }

    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {
        loadPic();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void loadPic() {
        // A maximum of 100 matches the percentage computed in PicLoadProgressListener.
        cpb_progress.setMax(100);
        cpb_progress.setVisibility(View.GONE);
        // With no picture or an empty path nothing is loaded and the bar stays hidden.
        if (mImage == null) {
            return;
        }
        String url = mImage.large;
        if (TextUtils.isEmpty(url)) {
            return;
        }
        boolean local = false;
        // a path on external storage is loaded directly
        if (url.contains(Environment.getExternalStorageDirectory().getAbsolutePath())) {
            local = true;
        }
        if (local) {
            ImageLoader.loadImage(getContext(), iv_photo, url);
        } else {
            cpb_progress.setProgress(0);
            cpb_progress.setVisibility(View.VISIBLE);
            // The image stays invisible until a status 1 or 2 event reveals it.
            iv_photo.setVisibility(View.INVISIBLE);
            ImageLoader.loadImageWithProgress(getContext(), iv_photo, ApiUrls.getImageUrl(url), new PicLoadProgressListener(this), new PicLoadRequestListener(this));
        }
    }

    @Override
    public void afterOnCreateAndFirstVisible() {
        super.afterOnCreateAndFirstVisible();
    }
}
