/*
 * Posts text typed in DynamicInputView as a comment on the activity's current mDynamicId.
 */
package com.bratetix.commonapp.module.room.viewer.video;

import com.bratetix.commonapp.module.dynamic.DynamicListHelper;
import com.bratetix.commonapp.module.room.viewer.video.dynamic.DynamicInputView;

class DynamicPublishListener extends DynamicInputView.DynamicInputListener {
    final VideoRoomActivity activity;

    DynamicPublishListener(VideoRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDynamicPublish(String content) {
        super.onDynamicPublish(content);
        // The helper is built on the first publish from the application context and stored on the
        // activity, so later publishes reuse the same instance.
        if (this.activity.dynamicListHelper == null) {
            VideoRoomActivity videoRoomActivity = this.activity;
            videoRoomActivity.dynamicListHelper = new DynamicListHelper(videoRoomActivity.getApplication());
        }
        this.activity.dynamicListHelper.sendComment(this.activity, this.activity.mDynamicId, content);
    }
}
