/*
 * Maps the running OS to a native-library subfolder, a file extension and a user cache directory.
 * getArchitecture picks a constant by substring of os.name and defaults to Linux for any other OS.
 */
package com.lorvotor.reveal.utils;

public enum Architecture {
    WIN_x64("win-x64", true, "{LOCALAPPDATA}/Caches", "dll"),
    OSX_x64("osx-x64", false, "{user.home}/Library/Caches", "dylib"),
    LINUX_x64("linux-x64", false, "{user.home}/.cache", "so");

    private final String subPath;
    private final boolean isWindows;
    private final String userHomeCachePath;
    private final String libExtension;

    Architecture(String subPath, boolean isWindows, String userHomeCachePathTemplate, String libExtension) {
        this.subPath = subPath;
        this.isWindows = isWindows;
        // Placeholders are filled once, when the enum initializes; a missing LOCALAPPDATA or
        // user.home becomes an empty string, giving for example /.cache on Linux.
        this.userHomeCachePath = userHomeCachePathTemplate
                .replace("{LOCALAPPDATA}", firstNonNull(System.getenv("LOCALAPPDATA"), ""))
                .replace("{user.home}", firstNonNull(System.getProperty("user.home"), ""));
        this.libExtension = libExtension;
    }

    /**
     * Returns v1 unless it is null, else v2; both callers pass a non-null second value.
     */
    private static String firstNonNull(String v1, String v2) {
        if (v1 != null) return v1;
        if (v2 != null) return v2;
        return null;
    }

    public String getSubPath() {
        return this.subPath;
    }

    public boolean isWindows() {
        return isWindows;
    }

    public String getSystemCacheDir() {
        return this.userHomeCachePath;
    }

    public String getLibExtension() {
        return libExtension;
    }

    public static Architecture getArchitecture() {
        final String osName = System.getProperty("os.name");
        // Matching is case-sensitive; every OS name other than Windows or Mac OS falls to Linux
        // x64, whatever the CPU.
        if (osName.contains("Windows")) {
            return Architecture.WIN_x64;
        } else if (osName.contains("Mac OS")) {
            return Architecture.OSX_x64;
        } else {
            return Architecture.LINUX_x64;
        }
    }
}
