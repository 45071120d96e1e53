// Stand-in for the desugaring runtime's error reporter: prints a caught throwable's stack trace.
package com.a.a.a.a.a.a;

public final class ErrorReporter {

    private ErrorReporter() {
    }

    public static void a(Throwable throwable) {
        throwable.printStackTrace();
    }
}
