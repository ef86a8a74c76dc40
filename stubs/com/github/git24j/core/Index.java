// Stands in for git24j's Index (the libgit2 index); the git24j facade here hands on to JGit.
package com.github.git24j.core;

import org.eclipse.jgit.api.AddCommand;
import org.eclipse.jgit.api.errors.GitAPIException;
import org.eclipse.jgit.dircache.DirCache;
import org.eclipse.jgit.lib.ObjectInserter;

import java.io.IOException;
import java.util.EnumSet;

public class Index {
    public enum AddOption { DEFAULT }

    private final Repository repo;

    Index(Repository repo) {
        this.repo = repo;
    }

    public boolean hasConflicts() {
        try {
            return repo.jgit.readDirCache().hasUnmergedPaths();
        } catch (IOException e) {
            throw new GitException(e);
        }
    }

    /**
     * Stages every working-tree file the path specs match: new and changed files are added,
     * deleted ones removed. JGit names the whole tree ".", where a libgit2 path spec says "*".
     * JGit writes the index as it goes, so write() finds nothing left to write.
     */
    public void addAll(String[] pathspecs, EnumSet<AddOption> flags) {
        try {
            for (boolean update : new boolean[] {false, true}) {
                AddCommand add = repo.git().add().setUpdate(update);
                for (String pathspec : pathspecs)
                    add.addFilepattern("*".equals(pathspec) ? "." : pathspec);
                add.call();
            }
        } catch (GitAPIException e) {
            throw new GitException(e);
        }
    }

    public void write() {
    }

    /** Writes the staged files as tree objects and gives the id of the top tree. */
    public Oid writeTree() {
        try (ObjectInserter inserter = repo.jgit.newObjectInserter()) {
            DirCache index = repo.jgit.readDirCache();
            Oid tree = new Oid(index.writeTree(inserter));
            inserter.flush();
            return tree;
        } catch (IOException e) {
            throw new GitException(e);
        }
    }
}
