// Stands in for git24j's Reference (a libgit2 reference); the git24j facade here hands on to JGit.
package com.github.git24j.core;

import org.eclipse.jgit.lib.Ref;
import org.eclipse.jgit.lib.RefUpdate;

import java.io.IOException;

public class Reference {
    private final Repository repo;
    private final Ref ref;

    private Reference(Repository repo, Ref ref) {
        this.repo = repo;
        this.ref = ref;
    }

    /**
     * Finds a reference by a short name the way git does ("HEAD", "master", "origin/master");
     * null when there is none. A symbolic one such as HEAD stands for the reference it points at.
     */
    public static Reference dwim(Repository repo, String shorthand) {
        try {
            Ref ref = repo.jgit.findRef(shorthand);
            return ref == null ? null : new Reference(repo, ref);
        } catch (IOException e) {
            throw new GitException(e);
        }
    }

    public Oid id() {
        return Oid.of(ref.getObjectId());
    }

    public Oid target() {
        return Oid.of(ref.getObjectId());
    }

    /** Points the reference at another object; only the reference moves. */
    public Reference setTarget(Oid id, String logMessage) {
        try {
            RefUpdate update = repo.jgit.updateRef(ref.getName());
            update.setNewObjectId(id.id);
            update.setRefLogMessage(logMessage, false);
            check(update.forceUpdate(), ref.getName());
            return dwim(repo, ref.getName());
        } catch (IOException e) {
            throw new GitException(e);
        }
    }

    static void check(RefUpdate.Result result, String name) {
        switch (result) {
            case NEW:
            case FORCED:
            case FAST_FORWARD:
            case NO_CHANGE:
                return;
            default:
                throw new GitException("failed to update reference '" + name + "': " + result);
        }
    }
}
