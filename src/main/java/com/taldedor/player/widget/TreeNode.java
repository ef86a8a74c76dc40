package com.taldedor.player.widget;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A node of the tree shown by TreeAdapter: a value, its children and whether they are shown.
 * The root holds no value and sits at level 0.
 */
public class TreeNode {
    private final Object value;
    private final List<TreeNode> children = new ArrayList<>();
    private TreeNode tree;
    private boolean expanded;
    NodeViewHolder viewHolder;
    View nodeLayout;

    public TreeNode(Object value) {
        this.value = value;
    }

    public static TreeNode createRoot() {
        TreeNode root = new TreeNode(null);
        root.expanded = true;
        return root;
    }

    public TreeNode addChild(TreeNode child) {
        child.tree = this;
        children.add(child);
        return this;
    }

    public List<TreeNode> getChildren() {
        return Collections.unmodifiableList(children);
    }

    /**
     * The node this one hangs from; null for the root.
     */
    public TreeNode getTree() {
        return tree;
    }

    public int getLevel() {
        int level = 0;
        for (TreeNode node = tree; node != null; node = node.tree)
            level++;
        return level;
    }

    public boolean isLeaf() {
        return children.isEmpty();
    }

    public boolean isExpanded() {
        return expanded;
    }

    void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public Object getValue() {
        return value;
    }

    /**
     * Builds the row view of a node and shows whether its children are open.
     */
    public abstract static class NodeViewHolder {
        protected Context context;

        public NodeViewHolder(Context context) {
            this.context = context;
        }

        public abstract View createNodeView(TreeNode node, Object value);

        public void toggle(boolean active) {
        }
    }
}
