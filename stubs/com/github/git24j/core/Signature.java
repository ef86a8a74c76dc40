// Stands in for git24j's Signature (a libgit2 author/committer signature); the git24j facade here
// hands on to JGit.
package com.github.git24j.core;

import org.eclipse.jgit.lib.PersonIdent;

public class Signature {
    final PersonIdent ident;

    private Signature(PersonIdent ident) {
        this.ident = ident;
    }

    /** A signature with the current time. */
    public static Signature create(String name, String email) {
        return new Signature(new PersonIdent(name, email));
    }
}
