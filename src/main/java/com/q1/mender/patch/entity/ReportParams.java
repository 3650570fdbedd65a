package com.q1.mender.patch.entity;

/** What a patch step reports: the module, the patch version and a result code. */
public class ReportParams {
    /** Update check: the server has no newer patch. */
    public static final int CODE_NO_PATCH = 0;
    /** Update check: the server offers a newer patch. */
    public static final int CODE_HAS_PATCH = 1;
    /** Download: the file does not match the md5 the server gave. */
    public static final int CODE_MD5_MISMATCH = 2;
    /** Parse: the zip has no readable assets/package_info. */
    public static final int CODE_NO_PATCH_INFO = 3;
    /** Parse: the patch was built for another module or base version. */
    public static final int CODE_VERSION_MISMATCH = 4;
    /** Parse: the zip has no patch.jar. */
    public static final int CODE_NO_DEX = 5;
    /** Install: no class could be redirected. */
    public static final int CODE_NOTHING_APPLIED = 6;
    /** Parse: the zip's native libraries (jni entries) could not be extracted. */
    public static final int CODE_SO_NOT_EXTRACTED = 7;

    public String menderId;
    public int patchVersion;
    public int code;
    public String message;

    public ReportParams(String menderId, int patchVersion, int code, String message) {
        this.menderId = menderId;
        this.patchVersion = patchVersion;
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "ReportParams{menderId=" + menderId + ", patchVersion=" + patchVersion
                + ", code=" + code + ", message=" + message + '}';
    }
}
