package com.q1.mender.entity;

/**
 * The patch's own description, read from assets/package_info in the patch zip: which module and
 * base version it was built for and its version number.
 */
public class PatchInfo {
    public String menderId;
    public String baseVersion;
    public int patchVersion;
}
