package app;

import java.io.File;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The start command's main class: starts the stand-in backend on the port the app's
 * public_url_server_request names, then runs {@link AppLauncher} in Robolectric, as Android would
 * start the app.
 */
public final class RunApp {
    public static void main(String[] args) throws Exception {
        server.StandInServer backend = new server.StandInServer(new File(System.getProperty("app.backend", "target/stand-in-server")));
        backend.start(8765);
        Result result = JUnitCore.runClasses(AppLauncher.class);
        backend.stop();
        for (Failure failure : result.getFailures()) System.err.println(failure.getTrace());
        System.out.println(result.wasSuccessful() ? "APP RUN OK" : "APP RUN FAILED");
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
