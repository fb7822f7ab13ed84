// Stand-in for the face-detection library's settings (no registry serves the library): the
// values FaceDetectView.getDetectConfig() hands out for the app to set.
package com.bifan.detectlib;

public class DetectConfig {

    public int CameraType;
    public boolean EnableFaceDetect = true;
    public long MinDetectTime;
    public float Simple;
    public long MaxDetectTime;
    public boolean EnableIdleSleepOption;
    public long IdleSleepOptionJudgeTime;
}
