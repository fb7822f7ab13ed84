// Stand-in for the VOD player SDK's bit rates (no registry serves the SDK): the automatic rate
// the app asks its players for, with its number.
package com.easefun.polyvsdk;

public enum PolyvBitRate {
    ziDong(0);

    private final int num;

    PolyvBitRate(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }
}
