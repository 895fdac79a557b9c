/*
 * Receives a Boolean permission result and opens the camera through UserInfoActivity only when it
 * is true; the subscribe, error and completion signals are ignored.
 */
package com.bratetix.commonapp.module.user.activity;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

class TakeCameraObserver implements Observer<Boolean> {

    final UserInfoActivity activity;

    TakeCameraObserver(UserInfoActivity activity) {
        this.activity=activity;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(Boolean granted) {
        if (granted) {
            activity.takeCamera();
        }
    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onComplete() {

    }
}
