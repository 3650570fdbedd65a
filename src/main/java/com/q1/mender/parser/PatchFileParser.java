package com.q1.mender.parser;

import com.q1.mender.entity.PatchInfo;

import java.io.File;

/** Reads the description of a patch zip; null when it has none. */
public interface PatchFileParser {
    PatchInfo parse(File file);
}
