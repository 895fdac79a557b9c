// Stand-in for the KSYun streamer's beauty panel callbacks: each slider change, empty until a subclass handles it.
package com.bratetix.ksy;

/**
 * Filter names arrive as Strings; the 5_0 level sliders report a position and its maximum, the
 * 5_3 ones a float.
 */
public class BeautyChangeListener {

    public void onChangeBaseGrind(float value) {
    }

    public void onChangeBaseRed(float value) {
    }

    public void onChangeBaseWhite(float value) {
    }

    public void onChangeFaceU_5_0FaceShapeLevel(int value, int max) {
    }

    public void onChangeFaceU_5_0FilterLevel(int value, int max) {
    }

    public void onChangeFaceU_5_0RedLevel(int value, int max) {
    }

    public void onChangeFaceU_5_3EyeBright(float value) {
    }

    public void onChangeFaceU_5_3EyeEnlarge(float value) {
    }

    public void onChangeFaceU_5_3FaceShape(float value) {
    }

    public void onChangeFaceU_5_3FilterLevel(float value) {
    }

    public void onChangeFaceU_5_3HeavyBlur(float value) {
    }

    public void onChangeFaceU_5_3IntensityChin(float value) {
    }

    public void onChangeFaceU_5_3IntensityForehead(float value) {
    }

    public void onChangeFaceU_5_3IntensityMouth(float value) {
    }

    public void onChangeFaceU_5_3IntensityNose(float value) {
    }

    public void onChangeFaceU_5_3RedLevel(float value) {
    }

    public void onChangeFaceU_5_3SkinDetect(float value) {
    }

    public void onChangeFaceU_5_3ToothWhiten(float value) {
    }

    public void onChangeFaceU_5_0Filter(String value) {
    }

    public void onChangeFaceU_5_0BlurLevel(int value) {
    }

    public void onChangeFaceU_5_0EnlargeEye(int value, int max) {
    }

    public void onChangeFaceU_5_3BlurLevel(float value) {
    }

    public void onChangeFaceU_5_3CheekThin(float value) {
    }

    public void onChangeFaceU_5_3ColorLevel(float value) {
    }

    public void onChangeFaceU_5_0ALLBlurLevel(int value) {
    }

    public void onChangeFaceU_5_0ColorLevel(int value, int max) {
    }

    public void onChangeFaceU_5_0FaceShape(int value) {
    }

    public void onChangeFaceU_5_0CheekThin(int value, int max) {
    }

    public void onChangeFaceU_5_3Filter(String value) {
    }
}
