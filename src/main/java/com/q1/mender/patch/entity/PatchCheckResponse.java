package com.q1.mender.patch.entity;

/**
 * The patch server's answer to an update check: code 0 is a valid answer; patchUrl is set only
 * when a patch for the module and base version is placed.
 */
public class PatchCheckResponse {
    public int code;
    public String message;
    public int patchVersion;
    public String patchUrl;
    public String patchMd5;
}
