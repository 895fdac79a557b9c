/*
 * Receives the result of the storage permission request and passes it to the WebView. A granted
 * result opens the camera and gallery chooser, and a denial answers the pending file callback with
 * no file.
 */
package com.bratetix.tbs;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

class PermissionObserver implements Observer<Boolean> {
    final WebView webView;

    PermissionObserver(WebView webView) {
        this.webView = webView;
    }
    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(Boolean value) {
        if (value) {
            this.webView.openCameraChooser();
        } else {
            this.webView.answerNoFile();
        }
    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onComplete() {

    }
}
