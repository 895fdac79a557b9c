/*
 * Reports the end of a picture load to its fragment. Failure posts the fragment's PicLoadEvent
 * with status 2 and success posts it with status 1, reusing the object the progress listener may
 * already have created, so the final status overwrites the last progress status.
 */
package com.bratetix.commonapp.widget.activity.largepic;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import org.greenrobot.eventbus.EventBus;

class PicLoadRequestListener implements RequestListener<Drawable> {
    final LargePicFragment fragment;

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        if (fragment.picLoadEvent == null) {
            fragment.picLoadEvent = new PicLoadEvent();
            fragment.picLoadEvent.picItem = fragment.mImage;
        }
        fragment.picLoadEvent.status = 2;
        EventBus.getDefault().post(fragment.picLoadEvent);
        // Returning false leaves the load to its default handling of the target, so this listener
        // only reports.
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        if (fragment.picLoadEvent == null) {
            fragment.picLoadEvent = new PicLoadEvent();
            fragment.picLoadEvent.picItem = fragment.mImage;
        }
        fragment.picLoadEvent.status = 1;
        EventBus.getDefault().post(fragment.picLoadEvent);
        return false;
    }

    PicLoadRequestListener(LargePicFragment fragment) {
        this.fragment = fragment;
    }
}
