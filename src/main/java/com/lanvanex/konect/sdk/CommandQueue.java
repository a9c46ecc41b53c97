package com.lanvanex.konect.sdk;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs commands one at a time, in the order they were requested, on one worker thread, since the
 * API client's calls block.
 */
class CommandQueue {

    private final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "com_lanvanex_konect_sdk_queue");
        thread.setDaemon(true);
        return thread;
    });

    /**
     * Every caller passes null and 1; neither changes how the command runs.
     */
    void request(final CommandBase command, Object sender, int priority) {
        executor.execute(new ExceptionSafetyRunnable() {
            @Override
            public void runSafety() {
                command.onExecute();
            }
        });
    }
}
