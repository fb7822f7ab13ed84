// Stand-in for the push SDK's message (no registry serves the SDK): a title, a text and the
// extra key/value map the app's server puts in the message (the app reads extra.get("data")).
package com.umeng.message.entity;

import java.util.HashMap;
import java.util.Map;

public class UMessage {

    public String title;
    public String text;
    public Map<String, String> extra = new HashMap<>();

    public UMessage(String title, String text, Map<String, String> extra) {
        this.title = title;
        this.text = text;
        if (extra != null) {
            this.extra.putAll(extra);
        }
    }
}
