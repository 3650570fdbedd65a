/*
 * Hands the patch framework one patch descriptor built from the file path given at construction.
 * fetchPatchList checks that the file exists and returns a one-element list whose local path is
 * the configured path with its last four characters removed. ensurePatchExist and verifyPatch
 * accept every patch without checking it. copy is a separate byte-for-byte file copy.
 */
package com.q1.mender.manager;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import robust.Patch;
import robust.PatchManipulate;
import robust.RobustApkHashUtils;

public class PatchManipulateImp extends PatchManipulate {
	
	private String patchPath;
	
	private static final String TAG = "Mender_Patch";
	
	public PatchManipulateImp(String path) {
		this.patchPath = path;
	}
	
	/**
	 * Creates the destination's parent directories first, then streams the source in 1 KB chunks;
	 * a missing source raises RuntimeException, and nested finally blocks close the output before
	 * the input even when a read or write fails.
	 */
	public void copy(String src, String dest) throws IOException {
		File srcFile = new File(src);
		    if (!srcFile.exists()) {
		        throw new RuntimeException("source patch does not exist ");
		    }
		    File destFile = new File(dest);
		    if (!destFile.getParentFile().exists()) {
		        destFile.getParentFile().mkdirs();
		    }
		 
		    InputStream fis = new FileInputStream(srcFile);
		    try {
	        OutputStream fos = new FileOutputStream(destFile);
	        try {
	            byte[] buf = new byte[1024];
	            int len;
	            while ((len = fis.read(buf)) > 0) {
	                fos.write(buf, 0, len);
	            }
	        } finally {
	            fos.close();
	        }
		    } finally {
		        fis.close();
		    }
	}

	@Override
	public boolean ensurePatchExist(Patch patch) {
		// Returns true unconditionally, so no patch is ever reported as missing.
		return true;
	}

	@Override
	public List<Patch> fetchPatchList(Context context) {
		Log.w("robust", "robustApkHash :" + RobustApkHashUtils.readRobustApkHash(context));
		
		Patch patch = new Patch();
		patch.setName("q1sdk_patch");
		
		String tmp = patchPath;
		Log.w(TAG, "补丁存放位置path :" + tmp);
		// Drops the last four characters, so "/sdcard/p.jar" becomes "/sdcard/p"; a path shorter
		// than four characters throws StringIndexOutOfBoundsException here, before the existence
		// check.
		Log.w(TAG, "path.length() - 4) :" + tmp.substring(0, tmp.length() - 4));
		patch.setLocalPath(tmp.substring(0, tmp.length() - 4));
		
		File file = new File(patchPath);
		if(!file.exists()) {
			Log.w(TAG, "补丁文件不存在");
			// A missing file yields null rather than an empty list.
			return null;
		}
		patch.setPatchesInfoImplClassFullName("com.q1.sdk.patch.PatchesInfoImpl");
		
		List<Patch> patches = new ArrayList<Patch>();
		
		patches.add(patch);
		Log.w(TAG, "已经构建补丁文件并返回");
		return patches;
	}

	@Override
	public boolean verifyPatch(Context context, Patch patch) {
		// Returns true unconditionally, so every patch passes verification.
		return true;
	}
}
