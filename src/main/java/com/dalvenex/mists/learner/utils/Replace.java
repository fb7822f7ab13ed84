package com.dalvenex.mists.learner.utils;

/**
 *     替换的工具类
 */

public class Replace {

}
