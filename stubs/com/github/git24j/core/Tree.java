// Stands in for git24j's Tree (a libgit2 tree object); the git24j facade here hands on to JGit.
package com.github.git24j.core;

import org.eclipse.jgit.lib.ObjectId;
import org.eclipse.jgit.revwalk.RevWalk;

import java.io.IOException;

public class Tree {
    final ObjectId id;

    private Tree(ObjectId id) {
        this.id = id;
    }

    public static Tree lookup(Repository repo, Oid oid) {
        try (RevWalk walk = new RevWalk(repo.jgit)) {
            return new Tree(walk.parseTree(oid.id).getId());
        } catch (IOException e) {
            throw new GitException(e);
        }
    }
}
