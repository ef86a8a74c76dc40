// Stands in for git24j's Cert (the certificate libgit2 hands to a certificate check); the git24j
// facade here hands on to JGit, which does not show the certificate itself.
package com.github.git24j.core;

public class Cert {
    Cert() {
    }
}
