/*
 * Receives a permission result through RxJava. When it is granted, it builds a
 * millisecond-timestamped .jpg path in the chat directory, stores it as mTakePhoto and starts the
 * camera on that file with 3. A denial, an error or completion does nothing.
 */
package com.bratetix.commonapp.module.message.chat;

import java.io.File;

import com.bratetix.commonbase.config.StoragePaths;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import lib.util.DateUtil;
import lib.util.SysUtil;

class TakePhotoObserver implements Observer<Boolean> {

    final ChatFragment fragment;

    TakePhotoObserver(ChatFragment chatFragment) {
        fragment = chatFragment;
    }

    @Override
    public void onSubscribe(Disposable disposable) {

    }

    @Override
    public void onNext(Boolean granted) {
        if (granted) {
            fragment.mTakePhoto = StoragePaths.chatDir + DateUtil.getCurrentMS() + ".jpg";
            SysUtil.startCamera(fragment, new File(fragment.mTakePhoto), 3);
        }
    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onComplete() {

    }
}
