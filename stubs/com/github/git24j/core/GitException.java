// Stands in for git24j's GitException (the libgit2 error); the git24j facade here hands on to JGit
// and reports JGit's failures through this class.
package com.github.git24j.core;

import org.eclipse.jgit.errors.TransportException;
import org.eclipse.jgit.internal.JGitText;

public class GitException extends RuntimeException {

    GitException(String message) {
        super(message);
    }

    GitException(Exception cause) {
        super(messageOf(cause), cause);
    }

    /**
     * A server that refuses the login is reported in libgit2's words, which the callers test for;
     * any other failure keeps JGit's message.
     */
    private static String messageOf(Exception e) {
        for (Throwable t = e; t != null; t = t.getCause()) {
            String message = t.getMessage();
            if (t instanceof TransportException && message != null
                    && (message.endsWith(JGitText.get().notAuthorized)
                    || message.endsWith(JGitText.get().noCredentialsProvider)))
                return "remote authentication required but no callback set";
        }
        return e.getMessage();
    }
}
