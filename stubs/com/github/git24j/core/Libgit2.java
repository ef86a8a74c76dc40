// Stands in for git24j's Libgit2 (global libgit2 start-up and shut-down); the git24j facade here
// hands on to JGit, which keeps no global state to set up or free.
package com.github.git24j.core;

public class Libgit2 {

    public static void init() {
    }

    public static void shutdown() {
    }
}
