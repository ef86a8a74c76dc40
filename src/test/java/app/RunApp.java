package app;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/** The start command's main class: runs {@link AppLauncher} in Robolectric, as Android would start the app. */
public final class RunApp {
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(AppLauncher.class);
        for (Failure failure : result.getFailures()) System.err.println(failure.getTrace());
        System.out.println(result.wasSuccessful() ? "APP RUN OK" : "APP RUN FAILED");
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
