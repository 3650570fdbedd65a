package com.q1.mender.callback;

/** Callback type of the old patch API (MenderHelper.onPatchReceived), which no longer parses. */
public interface MenderParseCallback {
}
