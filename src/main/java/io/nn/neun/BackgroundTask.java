package io.nn.neun;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs doInBackground on one worker thread, off the main thread, in the order of execute calls.
 */
public abstract class BackgroundTask<Params, Result> {
    static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public abstract Result doInBackground(Params... params);

    @SafeVarargs
    public final void execute(Params... params) {
        EXECUTOR.execute(() -> doInBackground(params));
    }
}
