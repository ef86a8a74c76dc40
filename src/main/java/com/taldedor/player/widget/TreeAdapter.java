/*
 * Builds nested vertical LinearLayouts for a TreeNode tree. Each node's view is a row made by a
 * new instance of the registered holder class, plus a hidden box for its children. The box is
 * stored as the layout's tag and is filled only the first time the node is expanded. A tap on a
 * row toggles a non-leaf node and then tells the click listener. node.viewHolder and
 * node.nodeLayout link each node to its views, and setExpanded depends on them.
 */
package com.taldedor.player.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.view.ContextThemeWrapper;

import java.lang.reflect.Constructor;

/**
 * Shows a TreeNode tree as nested vertical lists. Each node gets a row from the registered holder
 * class and a box for its children that opens and closes with a tap on the row; the click
 * listener hears every tap after the node has toggled.
 */
public class TreeAdapter {

    /**
     * Called for every row tap, leaf or not, after any expand or collapse, so isExpanded already
     * shows the new state.
     */
    public interface NodeClickListener {
        void onClick(TreeNode node, Object value);
    }

    private final Context context;
    private final TreeNode root;
    /**
     * Must be set before getView and needs a public constructor that takes a Context.
     */
    private Class<? extends TreeNode.NodeViewHolder> holderClass;
    /**
     * 0 means no style; otherwise it serves as a theme overlay and as the default style of the top
     * container.
     */
    private int style;
    private NodeClickListener nodeClickListener;

    public TreeAdapter(Context context, TreeNode root) {
        this.context = context;
        this.root = root;
    }

    public void registerHolder(Class<? extends TreeNode.NodeViewHolder> holderClass) {
        this.holderClass = holderClass;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public void setNodeClickListener(NodeClickListener listener) {
        this.nodeClickListener = listener;
    }

    /**
     * A new view of the whole tree, the root's children shown.
     */
    public ViewGroup getView() {
        // Builds new views on each call, replacing every visited node's viewHolder and nodeLayout.
        // The root itself gets no row.
        LinearLayout view = createContainer();
        for (TreeNode child : root.getChildren())
            view.addView(createNodeLayout(child));
        return view;
    }

    /**
     * Does nothing for a node that has no layout yet or is already collapsed.
     */
    public void collapse(TreeNode node) {
        setExpanded(node, false);
    }

    private LinearLayout createContainer() {
        // The theme wrapper applies only to the top container; rows and child boxes use the plain
        // context.
        Context themed = style != 0 ? new ContextThemeWrapper(context, style) : context;
        LinearLayout container = new LinearLayout(themed, null, 0, style);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return container;
    }

    private View createNodeLayout(final TreeNode node) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        node.viewHolder = createHolder();
        View row = node.viewHolder.createNodeView(node, node.getValue());
        layout.addView(row);

        LinearLayout children = new LinearLayout(context);
        children.setOrientation(LinearLayout.VERTICAL);
        children.setVisibility(View.GONE);
        layout.addView(children, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // setExpanded reads the child box back from this tag.
        layout.setTag(children);
        node.nodeLayout = layout;

        row.setOnClickListener(v -> {
            // Leaves have nothing to open; they only reach the listener.
            if (!node.isLeaf())
                setExpanded(node, !node.isExpanded());
            if (nodeClickListener != null)
                nodeClickListener.onClick(node, node.getValue());
        });
        return layout;
    }

    private void setExpanded(TreeNode node, boolean expanded) {
        // Nodes not laid out yet are skipped, and the state check makes repeat calls harmless.
        if (node.nodeLayout == null || node.isExpanded() == expanded)
            return;
        LinearLayout children = (LinearLayout) node.nodeLayout.getTag();
        // Child layouts are built once, on the first expand; later toggles only change visibility,
        // so deep trees cost nothing until opened.
        if (expanded && children.getChildCount() == 0) {
            for (TreeNode child : node.getChildren())
                children.addView(createNodeLayout(child));
        }
        children.setVisibility(expanded ? View.VISIBLE : View.GONE);
        node.setExpanded(expanded);
        // Lets the holder update its row, for example an open or closed marker.
        node.viewHolder.toggle(expanded);
    }

    private TreeNode.NodeViewHolder createHolder() {
        try {
            Constructor<? extends TreeNode.NodeViewHolder> constructor = holderClass.getConstructor(Context.class);
            return constructor.newInstance(context);
        } catch (Exception e) {
            // Any failure, including no class being registered, becomes an IllegalStateException
            // with the cause attached.
            throw new IllegalStateException("Cannot create node holder " + holderClass, e);
        }
    }
}
