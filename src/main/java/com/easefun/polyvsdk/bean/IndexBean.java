package com.easefun.polyvsdk.bean;

/**
 * Holder of the teacher chooser's entries on the all-evaluations page.
 */
public class IndexBean {

    /**
     * One chooser entry: the teacher's name (img) and score (channelId), as the page fills them.
     */
    public static class KeJian {
        private String img;
        private String channelId;

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getChannelId() {
            return channelId;
        }

        public void setChannelId(String channelId) {
            this.channelId = channelId;
        }
    }
}
