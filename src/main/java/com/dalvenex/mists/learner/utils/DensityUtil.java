package com.dalvenex.mists.learner.utils;

/**
 * The app's dp/px conversion: the same as the live module's DensityUtil.
 */
public class DensityUtil extends com.easefun.polyv.streameralone.ui.widget.DensityUtil {
}
