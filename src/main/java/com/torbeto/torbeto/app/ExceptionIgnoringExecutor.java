/*
 * Wraps another Executor so that each task runs inside a guard that discards SecurityException and
 * NullPointerException thrown by the task. Any other exception still propagates, and scheduling is
 * left entirely to the wrapped executor.
 */
package com.torbeto.torbeto.app;

import android.support.annotation.NonNull;

import java.util.concurrent.Executor;

class ExceptionIgnoringExecutor implements Executor {

    private final Executor wrappedExecutor;

    ExceptionIgnoringExecutor(Executor wrappedExecutor) {
        this.wrappedExecutor = wrappedExecutor;
    }

    @Override
    public void execute(@NonNull final Runnable command) {
        Runnable ignoringCommand = new Runnable() {
            @Override
            public void run() {
                try {
                    command.run();
                } catch (SecurityException | NullPointerException e) {
                    // These failures of the wrapped task are deliberately swallowed
                }
            }
        };
        wrappedExecutor.execute(ignoringCommand);
    }
}
