package com.mivorio.dev518376.app530752;

/**
 * The ad placements that the screens request.
 */
final class AdSettings {

    private AdSettings() {
    }

    enum AdConfig {
        CONTENT
    }
}
