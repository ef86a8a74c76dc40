// Stands in for git24j's Status (libgit2 status lists); the git24j facade here hands on to JGit.
package com.github.git24j.core;

import org.eclipse.jgit.api.errors.GitAPIException;

import java.util.HashSet;
import java.util.Set;

public class Status {

    public static class Options {
        private Options() {
        }
    }

    public static class StatusList {
        private final int entryCount;

        private StatusList(int entryCount) {
            this.entryCount = entryCount;
        }

        /**
         * The files that differ between HEAD, the index and the working tree, untracked ones
         * included and ignored ones left out.
         */
        public static StatusList listNew(Repository repo, Options opts) {
            try {
                org.eclipse.jgit.api.Status status = repo.git().status().call();
                Set<String> paths = new HashSet<>();
                paths.addAll(status.getAdded());
                paths.addAll(status.getChanged());
                paths.addAll(status.getRemoved());
                paths.addAll(status.getMissing());
                paths.addAll(status.getModified());
                paths.addAll(status.getUntracked());
                paths.addAll(status.getConflicting());
                return new StatusList(paths.size());
            } catch (GitAPIException e) {
                throw new GitException(e);
            }
        }

        public int entryCount() {
            return entryCount;
        }
    }
}
