/*
 * Serializable holder for a list of play nodes; the public nodeList field has no setter, so
 * callers assign it directly.
 */
package com.talneto.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Holds a list of play nodes. The list is null until assigned, and toString then prints "null".
 */
public class NodeMemory  implements Serializable {
	public List<PlayNode> nodeList;
	@Override
	public String toString(){
		return "NodeMemory [List<PlayNode> ="+nodeList+ "]";
	}
}
