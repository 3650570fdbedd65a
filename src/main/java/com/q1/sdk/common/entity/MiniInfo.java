/*
 * Describes a mini program: a fixed id given at construction plus an optional query parameter and
 * an integer type, with string constants that name each value as a key.
 */
package com.q1.sdk.common.entity;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class MiniInfo {

    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String PROGRAM_ID = "programId";
	public static final String PROGRAM_PATH = "programPath";
    public static final String PROGRAM_PARAM = "programParam";
    public static final String PROGRAM_TYPE = "programType";

    public static final String SCHEME_WX = "q1wx";

    /**
     * Final and set only by the constructor; there is no setter, so a different id needs a new
     * MiniInfo.
     */
    private final String miniProgramId;

    // 查询参数
    private String queryParam;

    /**
     * Read through getProgramType but written through setMiniProgramType; 0 until set.
     */
    private int miniProgramType = 0;

	public MiniInfo(String miniProgramId) {
		this.miniProgramId = miniProgramId;
	}

	public String getProgramId() {
		return miniProgramId;
	}

    public int getProgramType() {
        return miniProgramType;
    }

    public String getQueryParam() {
        return queryParam;
    }

    public void setMiniProgramType(int miniProgramType) {
        this.miniProgramType = miniProgramType;
    }

    public void setQueryParam(String queryParam) {
        this.queryParam = queryParam;
    }

    @Override
    public String toString() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 492, new Class[0], String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        // queryParam is not quoted, so an unset value shows as queryParam=null, e.g.
        // MiniInfo{miniProgramId='abc', queryParam=null, miniProgramType=0}.
        return "MiniInfo{" + "miniProgramId='" + miniProgramId + '\'' + ", queryParam=" + queryParam + ", miniProgramType=" + miniProgramType + '}';
    }
}
