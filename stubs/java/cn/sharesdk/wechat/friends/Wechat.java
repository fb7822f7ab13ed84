// Stand-in for the share SDK's chat-friends platform (no registry serves the SDK): its name.
package cn.sharesdk.wechat.friends;

public class Wechat {

    public static final String NAME = "Wechat";
}
