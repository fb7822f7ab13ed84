package com.easefun.polyvsdk.runnable;

/**
 * Fetches the practice report (push type 2) of one appointment and hands the raw response to the listener.
 */
public class GetPracticeInfoDetailsRunnable extends GetExamInfoDetailsRunnable {

    public GetPracticeInfoDetailsRunnable(String appointmentId, String token) {
        super("appointmentPracticeInfo", appointmentId, token);
    }
}
