/*
 * A linear search by node id: entries without a node or an id are skipped, the first match wins
 * when ids repeat, and a null list gives null.
 */
package com.talneto.utils;

import com.talneto.entity.PlayNode;

import java.util.List;

public class NodeUtils {
	/**
	 * The node whose id is the given one, or null.
	 */
	public static PlayNode findNode(String nodeId, List<PlayNode> nodes) {
		if (nodes == null) {
			return null;
		}
		for (PlayNode n : nodes) {
			if (n.node != null && n.node.dwNodeId != null && n.node.dwNodeId.equals(nodeId)) {
				return n;
			}
		}
		return null;
	}
}
