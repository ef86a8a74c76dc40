// Stands in for git24j's Commit (a libgit2 commit object); the git24j facade here hands on to JGit.
package com.github.git24j.core;

import org.eclipse.jgit.lib.CommitBuilder;
import org.eclipse.jgit.lib.ObjectId;
import org.eclipse.jgit.lib.ObjectInserter;
import org.eclipse.jgit.lib.RefUpdate;
import org.eclipse.jgit.revwalk.RevWalk;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.List;

public class Commit {
    final ObjectId id;

    private Commit(ObjectId id) {
        this.id = id;
    }

    public static Commit lookup(Repository repo, Oid oid) {
        try (RevWalk walk = new RevWalk(repo.jgit)) {
            return new Commit(walk.parseCommit(oid.id).getId());
        } catch (IOException e) {
            throw new GitException(e);
        }
    }

    /**
     * Writes a commit of the tree with the given parents. When updateRef is given (e.g. "HEAD"),
     * that reference then points at the new commit; it must still point at the first parent (or
     * not exist yet when there is none).
     */
    public static Oid create(Repository repo, String updateRef, Signature author, Signature committer,
                             String messageEncoding, String message, Tree tree, List<Commit> parents) {
        CommitBuilder commit = new CommitBuilder();
        commit.setTreeId(tree.id);
        commit.setAuthor(author.ident);
        commit.setCommitter(committer.ident);
        if (messageEncoding != null)
            commit.setEncoding(Charset.forName(messageEncoding));
        commit.setMessage(message);
        for (Commit parent : parents)
            commit.addParentId(parent.id);
        try (ObjectInserter inserter = repo.jgit.newObjectInserter()) {
            ObjectId id = inserter.insert(commit);
            inserter.flush();
            if (updateRef != null) {
                RefUpdate update = repo.jgit.updateRef(updateRef);
                update.setNewObjectId(id);
                update.setExpectedOldObjectId(parents.isEmpty() ? ObjectId.zeroId() : parents.get(0).id);
                update.setRefLogMessage("commit: " + message, false);
                Reference.check(update.forceUpdate(), updateRef);
            }
            return new Oid(id);
        } catch (IOException e) {
            throw new GitException(e);
        }
    }
}
