/*
 * final fixes only the list object; any caller can still add, remove or clear its nodes.
 */
package com.talneto.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * The account's device tree, one list for the whole app (the application hands it out).
 */
public class NodeStore {
	public static final List<PlayNode> nodes = new ArrayList<PlayNode>();
}
