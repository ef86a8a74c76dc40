// Stands in for git24j's Oid (a libgit2 object id); the git24j facade here hands on to JGit.
package com.github.git24j.core;

import org.eclipse.jgit.lib.ObjectId;

public class Oid {
    final ObjectId id;

    Oid(ObjectId id) {
        this.id = id;
    }

    static Oid of(ObjectId id) {
        return id == null ? null : new Oid(id);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Oid && id.equals(((Oid) other).id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public String toString() {
        return id.name();
    }
}
