// Stand-in for the live SDK's result holder (no registry serves the SDK): data, or an error
// message.
package com.easefun.polyv.livecommon.module.data;

public class PLVStatefulData<T> {

    private final T data;
    private final String errorMessage;

    private PLVStatefulData(T data, String errorMessage) {
        this.data = data;
        this.errorMessage = errorMessage;
    }

    public static <T> PLVStatefulData<T> success(T data) {
        return new PLVStatefulData<>(data, null);
    }

    public static <T> PLVStatefulData<T> error(String errorMessage) {
        return new PLVStatefulData<>(null, errorMessage);
    }
}
