// Stand-in for the live SDK's channel types (no registry serves the SDK): slides-and-video and
// single-host channels.
package com.plv.livescenes.config;

public enum PLVLiveChannelType {
    PPT,
    ALONE
}
