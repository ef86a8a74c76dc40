// Stands in for git24j's Reset (libgit2 reset); the git24j facade here hands on to JGit.
package com.github.git24j.core;

import org.eclipse.jgit.api.ResetCommand;
import org.eclipse.jgit.api.errors.GitAPIException;

public class Reset {

    public enum ResetT { HARD }

    /** Moves HEAD's branch to the commit; HARD also resets the index and working tree to it. */
    public static void resetFromAnnotated(Repository repo, AnnotatedCommit commit, ResetT resetType,
                                          Checkout.Options checkoutOpts) {
        try {
            repo.git().reset()
                    .setMode(ResetCommand.ResetType.valueOf(resetType.name()))
                    .setRef(commit.id.name())
                    .call();
        } catch (GitAPIException e) {
            throw new GitException(e);
        }
    }
}
