/*
 * Reads patch metadata from a patch archive. The file is opened as a zip, the
 * "assets/package_info" entry is read as a string, and that JSON is mapped onto a PatchInfo
 * through GsonUtils. A missing entry or empty text gives null, and so does any exception,
 * including a JSON mapping failure, because the catch takes every Exception.
 */
package com.q1.mender.parser.impl;

import android.text.TextUtils;
import android.util.Log;

import com.q1.mender.entity.PatchInfo;
import com.q1.mender.parser.PatchFileParser;
import com.q1.mender.util.LogUtils;
import com.q1.mender.util.MenderFileUtils;
import com.q1.mender.utils.GsonUtils;
import com.q1.mender.utils.ObjectUtils;

import java.io.File;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class PatchFileParserImpl implements PatchFileParser {
    @Override
    public PatchInfo parse(File file) {
        PatchInfo patch = new PatchInfo();
        ZipFile zip = null;
        InputStream is = null;
        try {
            zip = new ZipFile(file);
            ZipEntry entry = zip.getEntry("assets/package_info");
            if (entry == null) {
                LogUtils.e("patch meta entry not found");
                return null;
            }
            is = zip.getInputStream(entry);
            final String json = MenderFileUtils.readStringFromIs(is);
            Log.i("PatchFileParserImpl", "parse(), json: " + json);
            if (TextUtils.isEmpty(json)) {
                return null;
            }
            // The returned object is the one built from the JSON, not the instance created at the
            // top.
            return GsonUtils.toBean(json, PatchInfo.class);
        } catch (Exception e) {
            LogUtils.e("parse exception:" + e.getMessage());
        } finally {
            // The stream is closed before the zip that owns it; both may still be null if opening
            // failed.
            ObjectUtils.closeQuietly(is);
            ObjectUtils.closeQuietly(zip);
        }
        return null;
    }
}
