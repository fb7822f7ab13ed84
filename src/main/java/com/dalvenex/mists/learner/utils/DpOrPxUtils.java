package com.dalvenex.mists.learner.utils;

/**
 * dp/px conversion under the name the course-ware lists use: the live module's DensityUtil.
 */
public class DpOrPxUtils extends com.easefun.polyv.streameralone.ui.widget.DensityUtil {
}
