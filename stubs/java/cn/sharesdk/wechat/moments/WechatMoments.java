// Stand-in for the share SDK's moments platform (no registry serves the SDK): its name.
package cn.sharesdk.wechat.moments;

public class WechatMoments {

    public static final String NAME = "WechatMoments";
}
