package com.q1.sdk.common.utils.log;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Commands run through the shell utility (the offline log level reads its property this way). */
public class ShellUtilsTest {

    /** Output larger than a pipe holds, on stdout and on stderr, comes back whole. */
    @Test(timeout = 60000)
    public void longOutputOnBothStreamsIsReadWhole() {
        ShellUtils.CommandResult result = ShellUtils.execCmd("seq 1 100000; seq 1 100000 >&2; echo done", false);

        assertEquals(0, result.result);
        assertEquals(100001, result.successMsg.split(System.getProperty("line.separator")).length);
        assertEquals(100000, result.errorMsg.split(System.getProperty("line.separator")).length);
    }
}
