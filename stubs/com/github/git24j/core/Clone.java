// Stands in for git24j's Clone (libgit2 clone); the git24j facade here hands on to JGit.
package com.github.git24j.core;

import org.eclipse.jgit.api.Git;
import org.eclipse.jgit.api.errors.GitAPIException;

import java.io.File;

public class Clone {

    public static class Options {
        private final FetchOptions fetchOpts = FetchOptions.createDefault();

        public static Options defaultOpts() {
            return new Options();
        }

        public FetchOptions getFetchOpts() {
            return fetchOpts;
        }
    }

    /** Clones the repository at url into localPath and checks out its default branch. */
    public static Repository cloneRepo(String url, String localPath, Options opts) {
        try {
            return new Repository(Git.cloneRepository()
                    .setURI(url)
                    .setDirectory(new File(localPath))
                    .setCredentialsProvider(opts.getFetchOpts().getCallbacks().credentials())
                    .call().getRepository());
        } catch (GitAPIException e) {
            throw new GitException(e);
        }
    }
}
