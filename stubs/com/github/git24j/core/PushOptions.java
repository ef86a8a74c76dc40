// Stands in for git24j's PushOptions (libgit2 push options); the git24j facade here hands on to
// JGit.
package com.github.git24j.core;

public class PushOptions {
    private final Remote.Callbacks callbacks = new Remote.Callbacks();

    public static PushOptions createDefault() {
        return new PushOptions();
    }

    public Remote.Callbacks getCallbacks() {
        return callbacks;
    }
}
