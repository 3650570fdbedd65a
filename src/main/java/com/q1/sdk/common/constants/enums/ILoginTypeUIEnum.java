package com.q1.sdk.common.constants.enums;

/**
 * A login type that names the page (UI) it was made on, for the trace reports.
 */
public interface ILoginTypeUIEnum {

    String getLoginTypeUI();
}
