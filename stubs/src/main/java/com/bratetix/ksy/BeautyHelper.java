// Stand-in for the KSYun streamer's beauty filter: the camera and renderer are not rebuilt, so each change does nothing.
package com.bratetix.ksy;

public class BeautyHelper {

    public void changeBaseGrind(float value) {
    }

    public void changeBaseRed(float value) {
    }

    public void changeBaseWhite(float value) {
    }

    public void changeFaceU_5_0FaceShapeLevel(float value) {
    }

    public void changeFaceU_5_0FilterLevel(float value) {
    }

    public void changeFaceU_5_0RedLevel(float value) {
    }

    public void changeFaceU_5_3EyeBright(float value) {
    }

    public void changeFaceU_5_3EyeEnlarge(float value) {
    }

    public void changeFaceU_5_3FaceShape(float value) {
    }

    public void changeFaceU_5_3FilterLevel(float value) {
    }

    public void changeFaceU_5_3HeavyBlur(float value) {
    }

    public void changeFaceU_5_3IntensityChin(float value) {
    }

    public void changeFaceU_5_3IntensityForehead(float value) {
    }

    public void changeFaceU_5_3IntensityMouth(float value) {
    }

    public void changeFaceU_5_3IntensityNose(float value) {
    }

    public void changeFaceU_5_3RedLevel(float value) {
    }

    public void changeFaceU_5_3SkinDetect(float value) {
    }

    public void changeFaceU_5_3ToothWhiten(float value) {
    }

    public void changeFaceU_5_0Filter(String value) {
    }

    public void changeFaceU_5_0BlurLevel(int value) {
    }

    public void changeFaceU_5_0EnlargeEye(float value) {
    }

    public void changeFaceU_5_3BlurLevel(float value) {
    }

    public void changeFaceU_5_3CheekThin(float value) {
    }

    public void changeFaceU_5_3ColorLevel(float value) {
    }

    public void changeFaceU_5_0ALLBlurLevel(int value) {
    }

    public void changeFaceU_5_0ColorLevel(float value) {
    }

    public void changeFaceU_5_0FaceShape(int value) {
    }

    public void changeFaceU_5_0CheekThin(float value) {
    }

    public void changeFaceU_5_3Filter(String value) {
    }
}
