// Stand-in for the live SDK's toast (no registry serves the SDK): shows an Android Toast.
package com.easefun.polyv.livecommon.module.utils;

import android.content.Context;
import android.widget.Toast;

public class PLVToast {

    private final Toast toast;

    private PLVToast(Toast toast) {
        this.toast = toast;
    }

    public void show() {
        toast.show();
    }

    public static class Builder {

        private final Context context;
        private String text = "";

        private Builder(Context context) {
            this.context = context;
        }

        public static Builder context(Context context) {
            return new Builder(context);
        }

        public Builder setText(String text) {
            this.text = text;
            return this;
        }

        public PLVToast build() {
            return new PLVToast(Toast.makeText(context, text, Toast.LENGTH_SHORT));
        }
    }
}
