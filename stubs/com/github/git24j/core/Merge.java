// Stands in for git24j's Merge (libgit2 merge analysis and merge); the git24j facade here hands on
// to JGit.
package com.github.git24j.core;

import org.eclipse.jgit.api.MergeCommand;
import org.eclipse.jgit.api.MergeResult;
import org.eclipse.jgit.api.errors.GitAPIException;
import org.eclipse.jgit.lib.Constants;
import org.eclipse.jgit.lib.ObjectId;
import org.eclipse.jgit.merge.ContentMergeStrategy;
import org.eclipse.jgit.revwalk.RevWalk;

import java.io.IOException;
import java.util.List;

public class Merge {

    public enum AnalysisT { NORMAL, UP_TO_DATE, FASTFORWARD, UNBORN }

    /** In libgit2's order, so that a favor's ordinal is libgit2's number for it. */
    public enum FileFavorT { NORMAL, OURS, THEIRS }

    public static class AnalysisPair {
        private final AnalysisT analysis;

        private AnalysisPair(AnalysisT analysis) {
            this.analysis = analysis;
        }

        public AnalysisT getAnalysis() {
            return analysis;
        }
    }

    public static class Options {
        private int fileFavor;

        private Options() {
        }

        public static Options create(int version) {
            return new Options();
        }

        /** How conflicting changes within a file are settled: a FileFavorT ordinal. */
        public void setFileFavor(int fileFavor) {
            this.fileFavor = fileFavor;
        }
    }

    /**
     * Tells what merging the head into HEAD takes: nothing (UP_TO_DATE), moving the branch
     * (FASTFORWARD, or UNBORN while the branch has no commit yet), or a merge (NORMAL).
     */
    public static AnalysisPair analysis(Repository repo, List<AnnotatedCommit> theirHeads) {
        try {
            ObjectId ours = repo.jgit.resolve(Constants.HEAD);
            ObjectId theirs = theirHeads.get(0).id;
            if (ours == null)
                return new AnalysisPair(AnalysisT.UNBORN);
            if (reaches(repo, ours, theirs))
                return new AnalysisPair(AnalysisT.UP_TO_DATE);
            if (reaches(repo, theirs, ours))
                return new AnalysisPair(AnalysisT.FASTFORWARD);
            return new AnalysisPair(AnalysisT.NORMAL);
        } catch (IOException e) {
            throw new GitException(e);
        }
    }

    private static boolean reaches(Repository repo, ObjectId tip, ObjectId base) throws IOException {
        try (RevWalk walk = new RevWalk(repo.jgit)) {
            return walk.isMergedInto(walk.parseCommit(base), walk.parseCommit(tip));
        }
    }

    /**
     * Merges the heads into the index and working tree without committing; the merge state stays
     * until stateCleanup. Conflicts the file favor does not settle are left in the index.
     */
    public static void merge(Repository repo, List<AnnotatedCommit> theirHeads, Options mergeOpts,
                             Checkout.Options checkoutOpts) {
        FileFavorT favor = FileFavorT.values()[mergeOpts.fileFavor];
        MergeCommand merge = repo.git().merge()
                .setCommit(false)
                .setFastForward(MergeCommand.FastForwardMode.NO_FF)
                .setContentMergeStrategy(favor == FileFavorT.OURS ? ContentMergeStrategy.OURS
                        : favor == FileFavorT.THEIRS ? ContentMergeStrategy.THEIRS : ContentMergeStrategy.CONFLICT);
        for (AnnotatedCommit head : theirHeads)
            merge.include(head.id);
        try {
            MergeResult result = merge.call();
            if (!result.getMergeStatus().isSuccessful() && result.getMergeStatus() != MergeResult.MergeStatus.CONFLICTING)
                throw new GitException("merge failed: " + result.getMergeStatus()
                        + (result.getFailingPaths() != null ? " " + result.getFailingPaths().keySet() : ""));
        } catch (GitAPIException e) {
            throw new GitException(e);
        }
    }
}
