// Stands in for git24j's Checkout (libgit2 checkout options); the git24j facade here hands on to
// JGit, whose checkouts need no options from the callers.
package com.github.git24j.core;

public class Checkout {

    public static class Options {
        private Options() {
        }
    }
}
