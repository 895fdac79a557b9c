package com.bratetix.commonapp.widget.activity.largepic;

/**
 * How the load of one picture goes: status 3 loading (progress 0 to 100), 1 done, 2 failed.
 */
class PicLoadEvent {
    PicItem picItem;
    int progress;
    int status;
}
