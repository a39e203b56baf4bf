// Stand-in for desugar's runtime ThrowableExtension (compiler-injected helper, not a published
// library): prints a throwable's stack trace, suppressed exceptions included, to System.err.
package com.google.devtools.build.android.desugar.runtime;

public final class ThrowableExtension {

    private ThrowableExtension() {
    }

    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}
