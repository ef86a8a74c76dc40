// Stands in for git24j's Remote (a libgit2 remote: fetch, push, URL, transport callbacks); the
// git24j facade here hands on to JGit.
package com.github.git24j.core;

import org.eclipse.jgit.api.errors.GitAPIException;
import org.eclipse.jgit.lib.StoredConfig;
import org.eclipse.jgit.transport.CredentialItem;
import org.eclipse.jgit.transport.CredentialsProvider;
import org.eclipse.jgit.transport.PushResult;
import org.eclipse.jgit.transport.RefSpec;
import org.eclipse.jgit.transport.RemoteRefUpdate;
import org.eclipse.jgit.transport.URIish;

import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

public class Remote {

    /** Asked whether to go on with a server whose certificate is not valid; 0 accepts it. */
    public interface TransportCertificateCheckCb {
        int accept(Cert cert, boolean valid, String host);
    }

    public static class Callbacks {
        private TransportCertificateCheckCb certificateCheckCb;

        public void setCertificateCheckCb(TransportCertificateCheckCb callback) {
            certificateCheckCb = callback;
        }

        /**
         * What JGit asks of a transport: the user name and password written in the URL, and,
         * when a server's certificate does not verify, whether to trust it this once (the first
         * yes/no question), which the certificate check answers.
         */
        CredentialsProvider credentials() {
            return new CredentialsProvider() {
                @Override
                public boolean isInteractive() {
                    return false;
                }

                @Override
                public boolean supports(CredentialItem... items) {
                    for (CredentialItem item : items) {
                        if (!(item instanceof CredentialItem.Username || item instanceof CredentialItem.Password
                                || item instanceof CredentialItem.YesNoType
                                || item instanceof CredentialItem.InformationalMessage))
                            return false;
                    }
                    return true;
                }

                @Override
                public boolean get(URIish uri, CredentialItem... items) {
                    boolean askedTrust = false;
                    for (CredentialItem item : items) {
                        if (item instanceof CredentialItem.Username) {
                            if (uri.getUser() == null)
                                return false;
                            ((CredentialItem.Username) item).setValue(uri.getUser());
                        } else if (item instanceof CredentialItem.Password) {
                            if (uri.getPass() == null)
                                return false;
                            ((CredentialItem.Password) item).setValue(uri.getPass().toCharArray());
                        } else if (item instanceof CredentialItem.YesNoType && !askedTrust) {
                            askedTrust = true;
                            ((CredentialItem.YesNoType) item).setValue(certificateCheckCb != null
                                    && certificateCheckCb.accept(new Cert(), false, uri.getHost()) == 0);
                        }
                    }
                    return true;
                }
            };
        }
    }

    private final Repository repo;
    private final String name;

    private Remote(Repository repo, String name) {
        this.repo = repo;
        this.name = name;
    }

    /** The remote of that name, or null when the repository has none. */
    public static Remote lookup(Repository repo, String name) {
        return repo.jgit.getConfig().getString("remote", name, "url") == null ? null : new Remote(repo, name);
    }

    public static void setUrl(Repository repo, String remote, URI url) {
        StoredConfig config = repo.jgit.getConfig();
        config.setString("remote", remote, "url", url.toString());
        try {
            config.save();
        } catch (IOException e) {
            throw new GitException(e);
        }
    }

    /** Fetches by the given ref specs; JGit keeps its own reflog message, so reflogMessage is not used. */
    public void fetch(String[] refspecs, FetchOptions opts, String reflogMessage) {
        try {
            repo.git().fetch()
                    .setRemote(name)
                    .setRefSpecs(refspecs)
                    .setCredentialsProvider(opts.getCallbacks().credentials())
                    .call();
        } catch (GitAPIException e) {
            throw new GitException(e);
        }
    }

    /** Pushes by the given ref specs; a reference the server does not take is an error. */
    public void push(List<String> refspecs, PushOptions opts) {
        List<RefSpec> specs = new ArrayList<>();
        for (String refspec : refspecs)
            specs.add(new RefSpec(refspec));
        try {
            Iterable<PushResult> results = repo.git().push()
                    .setRemote(name)
                    .setRefSpecs(specs)
                    .setCredentialsProvider(opts.getCallbacks().credentials())
                    .call();
            for (PushResult result : results) {
                for (RemoteRefUpdate update : result.getRemoteUpdates()) {
                    if (update.getStatus() != RemoteRefUpdate.Status.OK
                            && update.getStatus() != RemoteRefUpdate.Status.UP_TO_DATE)
                        throw new GitException("cannot push '" + update.getSrcRef() + "': " + update.getStatus()
                                + (update.getMessage() != null ? " (" + update.getMessage() + ")" : ""));
                }
            }
        } catch (GitAPIException e) {
            throw new GitException(e);
        }
    }
}
