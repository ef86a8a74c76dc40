// Stands in for git24j's Repository (libgit2 binding); the git24j facade here hands on to JGit.
package com.github.git24j.core;

import org.eclipse.jgit.api.Git;
import org.eclipse.jgit.api.errors.GitAPIException;
import org.eclipse.jgit.lib.Constants;

import java.io.File;
import java.io.IOException;

public class Repository implements AutoCloseable {
    final org.eclipse.jgit.lib.Repository jgit;

    Repository(org.eclipse.jgit.lib.Repository jgit) {
        this.jgit = jgit;
    }

    Git git() {
        return Git.wrap(jgit);
    }

    /** Opens the repository at a working directory or a git directory. */
    public static Repository open(String path) {
        try {
            return new Repository(Git.open(new File(path)).getRepository());
        } catch (IOException e) {
            throw new GitException(e);
        }
    }

    public static Repository init(String path, boolean bare) {
        try {
            return new Repository(Git.init().setDirectory(new File(path)).setBare(bare).call().getRepository());
        } catch (GitAPIException e) {
            throw new GitException(e);
        }
    }

    public Index index() {
        return new Index(this);
    }

    /** True while HEAD names a branch that has no commit yet. */
    public boolean headUnborn() {
        try {
            return jgit.resolve(Constants.HEAD) == null;
        } catch (IOException e) {
            throw new GitException(e);
        }
    }

    /** Ends a merge, revert or cherry-pick state: their marker files are removed. */
    public void stateCleanup() {
        try {
            jgit.writeMergeHeads(null);
            jgit.writeMergeCommitMsg(null);
            jgit.writeRevertHead(null);
            jgit.writeCherryPickHead(null);
        } catch (IOException e) {
            throw new GitException(e);
        }
    }

    @Override
    public void close() {
        jgit.close();
    }
}
