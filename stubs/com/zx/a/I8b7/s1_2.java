/*
 * Stand-in for an internal of the ZX device-id SDK (s1_2), for the copied a2/b2 in src/main: the
 * SDK state (a_2.a) and its record (a) of the user's answer to the ZX id prompt, c(1) allowed and
 * c(0) refused.
 */
package com.zx.a.I8b7;

public final class s1_2 {

    public final Authorization a = new Authorization();

    private s1_2() {
    }

    public static final class a_2 {
        public static final s1_2 a = new s1_2();

        private a_2() {
        }
    }

    public static final class Authorization {
        private volatile int state = -1;

        private Authorization() {
        }

        public void c(int state) {
            this.state = state;
        }
    }
}
