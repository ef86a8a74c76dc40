// Stands in for git24j's Init (loading the native libgit2 and JNI libraries); the git24j facade
// here hands on to JGit, which is plain Java, so there is nothing to load.
package com.github.git24j.core;

public class Init {

    public static void loadLibraries(String jniLibPath, String libgit2Path) {
    }
}
