/*
 * HomeFragment calls onNodeSelected for a tapped camera, and onNodeListSelected with null JSON for
 * a list of chosen cameras.
 */
package com.talneto.entity;

import java.util.List;

/**
 * Told which node, or which list of nodes, the user chose to play.
 */
public interface PlayNodeSelectListener {
	void onNodeSelected(PlayNode node);

	void onNodeListSelected(List<PlayNode> nodes, String nodeTreeJson);
}
