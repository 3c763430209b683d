/*
 * Undirected graph on nodes 0 to count-1 that splits them into connected components. Each edge is
 * stored once, in the list of its smaller endpoint, so lookups and traversal check both
 * directions. connectedComponents runs an iterative depth-first search from every unvisited node
 * and returns each component as a sorted index list. The visited marks are cleared only by the
 * constructor, so a second call on the same instance returns an empty list.
 */
package com.evrovan.tmoversea.adsorb;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Stack;
import java.util.Vector;

public class UndirectedGraph {
	private int nodeCount;//结点数量
	private Vector[] adjacency;//邻接表
	private int[] visited;//访问标志
	private Stack stack;//用于遍历
	private Stack<Integer> finished;//已搜索完毕的栈

	public UndirectedGraph (int count) {
		this.nodeCount = count;
		adjacency = new Vector[count];
		visited = new int[count];
		stack = new Stack();
		finished = new Stack();
		resetVisited();
	}
	
	private void resetVisited() {
		for(int i=0; i<nodeCount; i++) {
			visited[i] = 0;
		}
	}
	
	/**
	 * Returns false for self-loops, out-of-range nodes and edges that already exist; returns true
	 * only when a new edge is stored.
	 */
	public boolean addEdge(int tail, int head) {
		boolean result = false;
		//不能是相同结点形成的边
		if (head == tail || tail>=nodeCount || head>= nodeCount
				|| tail<0 || head<0) {
			return result;
		}
		
		//保证head大于tail，这里用邻接数组维护上三角形
		if(head <= tail) {
			int temp = head;
			head = tail;
			tail = temp;
		}
		
		//判断是否存在边
		if(!hasEdge(tail, head)) {
			adjacency[tail].add(head);
			result = true;
		}
		
		return result;
	}
	
	public boolean hasEdge(int i, int j) {
		boolean result = false;
		if(i>=nodeCount||j>=nodeCount || i<0 || j<0 || i==j) {
			return result;
		}
		//保证i大于j
		if (i <= j) {
			int temp = j;
			j = i;
			i = temp;
		}
		if(adjacency[j]==null) {
			adjacency[j] = new Vector(8);
		}
		for(int k=0; k<adjacency[j].size(); k++) { //搜索是否存在这样的边
			if(((int)adjacency[j].get(k)) == i) {
				System.out.println("顶点" + j + "和顶点" + i + "这两点之间存在边" );
				return true;
			}
		}
		return result;
	}
	
	public List<List<Integer>> connectedComponents() {
		List<List<Integer>> results = new ArrayList<>();
		
		// For example, four nodes with edges 0-2 and 2-3 give [[0, 2, 3], [1]]; components come
		// out in order of their smallest node.
		for(int i=0; i<nodeCount; i++) {
			if(visited[i]==0) {
				List<Integer> compo = collectComponent(i);
				results.add(compo);
			}
		}
		
		return results;
	}
	
	/**
	 * Iterative depth-first search. Because edges are stored only under the smaller endpoint, the
	 * search also scans the lists of smaller nodes to follow edges downward.
	 */
	public List<Integer> collectComponent(int index) {
		List<Integer> result = null;
		int next;
		visited[index] = 1;
		stack.push(index);
		while (!stack.isEmpty()) {
			// Only the top node is examined. It is finished once it has no unvisited neighbor;
			// otherwise the neighbor is marked before it is pushed, so each node is pushed once.
			next = findUnvisitedNeighbor((Integer) stack.peek());
			if (next == -1) {
				finished.push((Integer) stack.peek());
				stack.pop();
			}else {
				visited[next] = 1;
				stack.push(next);
			}
		}
		result = new ArrayList<>();
		// Draining finished leaves it empty for the next component, and the sort replaces the
		// reverse finishing order with ascending order.
		while (!finished.isEmpty()) {
			Integer value = finished.pop();
			result.add(Integer.valueOf(value.toString()));
		}
		Collections.sort(result);
		return result;
	}
	
	/**
	 * Checks the higher neighbors in the node's own list first, then scans every smaller node's
	 * list for an edge back to it, which costs one pass over all lower nodes per call. Returns -1
	 * when no unvisited neighbor is left.
	 */
	public int findUnvisitedNeighbor(int index) {
		if (adjacency[index] != null) {
			for(int i=0; i<adjacency[index].size(); i++) {
				if (visited[(int) adjacency[index].get(i)] == 0) {
					return (int)adjacency[index].get(i);
				}
			}
		}
		for(int j=0; j<index; j++) {
			if (visited[j] == 0 && adjacency[j] != null && adjacency[j].contains(index)) {
				return j;
			}
		}
		return -1;
	}
}
