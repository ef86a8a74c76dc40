// Stands in for git24j's AnnotatedCommit (a libgit2 annotated commit); the git24j facade here hands
// on to JGit.
package com.github.git24j.core;

import org.eclipse.jgit.lib.ObjectId;
import org.eclipse.jgit.revwalk.RevWalk;

import java.io.IOException;

public class AnnotatedCommit {
    final ObjectId id;

    private AnnotatedCommit(ObjectId id) {
        this.id = id;
    }

    public static AnnotatedCommit lookup(Repository repo, Oid oid) {
        try (RevWalk walk = new RevWalk(repo.jgit)) {
            return new AnnotatedCommit(walk.parseCommit(oid.id).getId());
        } catch (IOException e) {
            throw new GitException(e);
        }
    }
}
