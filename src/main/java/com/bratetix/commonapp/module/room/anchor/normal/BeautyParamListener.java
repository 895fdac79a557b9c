/*
 * Forwards each beauty-setting change from the base BeautyChangeListener callbacks to the
 * activity's beautyHelper, and every handler runs its base method first. Float values and string
 * filter names pass through unchanged, as do int callbacks that carry no max. Callbacks that
 * report an int value together with a max are turned into a float fraction first, so the helper
 * gets a level between 0 and 1 whenever value lies between 0 and a positive max.
 */
package com.bratetix.commonapp.module.room.anchor.normal;

import com.bratetix.ksy.BeautyChangeListener;

class BeautyParamListener extends BeautyChangeListener {

    /**
     * The activity whose beautyHelper receives every forwarded value; beautyHelper is read with no
     * null check, so it must be set before any callback fires.
     */
    final FullScreenPushActivity activity;

    BeautyParamListener(FullScreenPushActivity activity) {
        this.activity=activity;
    }

    @Override
    public void onChangeBaseGrind(float value) {
        super.onChangeBaseGrind(value);
        activity.beautyHelper.changeBaseGrind(value);
    }

    @Override
    public void onChangeBaseRed(float value) {
        super.onChangeBaseRed(value);
        activity.beautyHelper.changeBaseRed(value);
    }

    @Override
    public void onChangeBaseWhite(float value) {
        super.onChangeBaseWhite(value);
        activity.beautyHelper.changeBaseWhite(value);
    }

    @Override
    public void onChangeFaceU_5_0FaceShapeLevel(int value, int max) {
        super.onChangeFaceU_5_0FaceShapeLevel(value, max);
        // The cast makes value a float before the division, so the division is done in float:
        // value 30 with max 100 gives 0.3f, where integer division would give 0 for any value
        // below max.
        activity.beautyHelper.changeFaceU_5_0FaceShapeLevel((float) value / max);
    }

    @Override
    public void onChangeFaceU_5_0FilterLevel(int value, int max) {
        super.onChangeFaceU_5_0FilterLevel(value, max);
        // Same value-over-max scaling as the face-shape level; for example value 50 with max 50
        // forwards 1.0f, the top of the range.
        activity.beautyHelper.changeFaceU_5_0FilterLevel((float) value / max);
    }

    @Override
    public void onChangeFaceU_5_0RedLevel(int value, int max) {
        super.onChangeFaceU_5_0RedLevel(value, max);
        activity.beautyHelper.changeFaceU_5_0RedLevel((float) value / max);
    }

    @Override
    public void onChangeFaceU_5_3EyeBright(float value) {
        super.onChangeFaceU_5_3EyeBright(value);
        activity.beautyHelper.changeFaceU_5_3EyeBright(value);
    }

    @Override
    public void onChangeFaceU_5_3EyeEnlarge(float value) {
        super.onChangeFaceU_5_3EyeEnlarge(value);
        activity.beautyHelper.changeFaceU_5_3EyeEnlarge(value);
    }

    @Override
    public void onChangeFaceU_5_3FaceShape(float value) {
        super.onChangeFaceU_5_3FaceShape(value);
        activity.beautyHelper.changeFaceU_5_3FaceShape(value);
    }

    @Override
    public void onChangeFaceU_5_3FilterLevel(float value) {
        super.onChangeFaceU_5_3FilterLevel(value);
        activity.beautyHelper.changeFaceU_5_3FilterLevel(value);
    }

    @Override
    public void onChangeFaceU_5_3HeavyBlur(float value) {
        super.onChangeFaceU_5_3HeavyBlur(value);
        activity.beautyHelper.changeFaceU_5_3HeavyBlur(value);
    }

    @Override
    public void onChangeFaceU_5_3IntensityChin(float value) {
        super.onChangeFaceU_5_3IntensityChin(value);
        activity.beautyHelper.changeFaceU_5_3IntensityChin(value);
    }

    @Override
    public void onChangeFaceU_5_3IntensityForehead(float value) {
        super.onChangeFaceU_5_3IntensityForehead(value);
        activity.beautyHelper.changeFaceU_5_3IntensityForehead(value);
    }

    @Override
    public void onChangeFaceU_5_3IntensityMouth(float value) {
        super.onChangeFaceU_5_3IntensityMouth(value);
        activity.beautyHelper.changeFaceU_5_3IntensityMouth(value);
    }

    @Override
    public void onChangeFaceU_5_3IntensityNose(float value) {
        super.onChangeFaceU_5_3IntensityNose(value);
        activity.beautyHelper.changeFaceU_5_3IntensityNose(value);
    }

    @Override
    public void onChangeFaceU_5_3RedLevel(float value) {
        super.onChangeFaceU_5_3RedLevel(value);
        activity.beautyHelper.changeFaceU_5_3RedLevel(value);
    }

    @Override
    public void onChangeFaceU_5_3SkinDetect(float value) {
        super.onChangeFaceU_5_3SkinDetect(value);
        activity.beautyHelper.changeFaceU_5_3SkinDetect(value);
    }

    @Override
    public void onChangeFaceU_5_3ToothWhiten(float value) {
        super.onChangeFaceU_5_3ToothWhiten(value);
        activity.beautyHelper.changeFaceU_5_3ToothWhiten(value);
    }

    @Override
    public void onChangeFaceU_5_0Filter(String value) {
        super.onChangeFaceU_5_0Filter(value);
        // Filter names are forwarded as plain strings with no scaling or checking, so whatever
        // string arrives, null included, reaches the helper as is.
        activity.beautyHelper.changeFaceU_5_0Filter(value);
    }

    @Override
    public void onChangeFaceU_5_0BlurLevel(int value) {
        super.onChangeFaceU_5_0BlurLevel(value);
        // This BlurLevel callback takes a raw int with no max, so the value is forwarded unscaled,
        // unlike the ratio callbacks such as EnlargeEye below.
        activity.beautyHelper.changeFaceU_5_0BlurLevel(value);
    }

    @Override
    public void onChangeFaceU_5_0EnlargeEye(int value, int max) {
        super.onChangeFaceU_5_0EnlargeEye(value, max);
        // Scaled as value over max; because the division is in float, a max of 0 yields Infinity
        // or NaN instead of throwing an ArithmeticException.
        activity.beautyHelper.changeFaceU_5_0EnlargeEye((float) value / max);
    }

    @Override
    public void onChangeFaceU_5_3BlurLevel(float value) {
        super.onChangeFaceU_5_3BlurLevel(value);
        activity.beautyHelper.changeFaceU_5_3BlurLevel(value);
    }

    @Override
    public void onChangeFaceU_5_3CheekThin(float value) {
        super.onChangeFaceU_5_3CheekThin(value);
        activity.beautyHelper.changeFaceU_5_3CheekThin(value);
    }

    @Override
    public void onChangeFaceU_5_3ColorLevel(float value) {
        super.onChangeFaceU_5_3ColorLevel(value);
        activity.beautyHelper.changeFaceU_5_3ColorLevel(value);
    }

    @Override
    public void onChangeFaceU_5_0ALLBlurLevel(int value) {
        super.onChangeFaceU_5_0ALLBlurLevel(value);
        // ALLBlurLevel, like BlurLevel and FaceShape, forwards the raw int it receives; only
        // callbacks that carry a max are converted to a fraction.
        activity.beautyHelper.changeFaceU_5_0ALLBlurLevel(value);
    }

    @Override
    public void onChangeFaceU_5_0ColorLevel(int value, int max) {
        super.onChangeFaceU_5_0ColorLevel(value, max);
        // ColorLevel on the 5_0 path is scaled, so 3 of 10 becomes 0.3f, while the 5_3 ColorLevel
        // above already arrives as a float and is passed on untouched.
        activity.beautyHelper.changeFaceU_5_0ColorLevel((float) value / max);
    }

    @Override
    public void onChangeFaceU_5_0FaceShape(int value) {
        super.onChangeFaceU_5_0FaceShape(value);
        activity.beautyHelper.changeFaceU_5_0FaceShape(value);
    }

    @Override
    public void onChangeFaceU_5_0CheekThin(int value, int max) {
        super.onChangeFaceU_5_0CheekThin(value, max);
        // CheekThin uses the same scaling: value 7 with max 14 gives 0.5f.
        activity.beautyHelper.changeFaceU_5_0CheekThin((float) value / max);
    }

    @Override
    public void onChangeFaceU_5_3Filter(String value) {
        super.onChangeFaceU_5_3Filter(value);
        activity.beautyHelper.changeFaceU_5_3Filter(value);
    }
}
