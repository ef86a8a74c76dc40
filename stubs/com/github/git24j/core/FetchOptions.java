// Stands in for git24j's FetchOptions (libgit2 fetch options); the git24j facade here hands on to
// JGit.
package com.github.git24j.core;

public class FetchOptions {
    private final Remote.Callbacks callbacks = new Remote.Callbacks();

    public static FetchOptions createDefault() {
        return new FetchOptions();
    }

    public Remote.Callbacks getCallbacks() {
        return callbacks;
    }
}
