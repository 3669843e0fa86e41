package com.dalmevia.prettyPetSalon.shop;

import com.dalmevia.prettyPetSalon.generated.GameConstant;

import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

import java.util.ArrayDeque;
import java.util.ArrayList;

/**
 * The salon floor as a grid of cells; the cells under the stations are blocked. findPath gives
 * the way between two points through free cells (a breadth-first search over the 8 neighbours,
 * no corner cutting), as the cells' centres ending with the target itself.
 */
public class PathFindingSystem {
	public static PathFindingSystem pPathFindingSystem = null;

	private static final int COLS = 32;
	private static final int ROWS = 24;
	private float fCellW, fCellH;
	private boolean[] blocked = new boolean[COLS * ROWS];

	public PathFindingSystem() {
		reset();
	}

	// every cell free again
	public void reset() {
		CGSize size = GameConstant.refScreenSize;
		fCellW = size.width / COLS;
		fCellH = size.height / ROWS;
		blocked = new boolean[COLS * ROWS];
	}

	// blocks the cells whose centre lies in the rectangle
	public void blockArea(CGPoint center, float width, float height) {
		for (int r = 0; r < ROWS; r++)
			for (int c = 0; c < COLS; c++) {
				float x = (c + 0.5f) * fCellW, y = (r + 0.5f) * fCellH;
				if (Math.abs(x - center.x) <= width * 0.5f && Math.abs(y - center.y) <= height * 0.5f)
					blocked[r * COLS + c] = true;
			}
	}

	private int cellOf(CGPoint p) {
		int c = Math.max(0, Math.min(COLS - 1, (int) (p.x / fCellW)));
		int r = Math.max(0, Math.min(ROWS - 1, (int) (p.y / fCellH)));
		return r * COLS + c;
	}

	private boolean free(int c, int r) {
		return c >= 0 && c < COLS && r >= 0 && r < ROWS && !blocked[r * COLS + c];
	}

	public ArrayList<CGPoint> findPath(CGPoint from, CGPoint to) {
		int start = cellOf(from), goal = cellOf(to);
		int[] prev = new int[COLS * ROWS];
		java.util.Arrays.fill(prev, -1);
		prev[start] = start;
		ArrayDeque<Integer> queue = new ArrayDeque<Integer>();
		queue.add(start);
		while (!queue.isEmpty() && prev[goal] < 0) {
			int cell = queue.poll(), c = cell % COLS, r = cell / COLS;
			for (int dr = -1; dr <= 1; dr++)
				for (int dc = -1; dc <= 1; dc++) {
					int nc = c + dc, nr = r + dr, next = nr * COLS + nc;
					if ((dc == 0 && dr == 0) || nc < 0 || nc >= COLS || nr < 0 || nr >= ROWS || prev[next] >= 0)
						continue;
					if (next != goal && !free(nc, nr))
						continue;
					if (dc != 0 && dr != 0 && (!free(c + dc, r) || !free(c, r + dr)))
						continue;
					prev[next] = cell;
					queue.add(next);
				}
		}
		ArrayList<CGPoint> path = new ArrayList<CGPoint>();
		// no way through: straight to the target
		if (prev[goal] >= 0)
			for (int cell = prev[goal]; cell != start; cell = prev[cell])
				path.add(0, CGPoint.make((cell % COLS + 0.5f) * fCellW, (cell / COLS + 0.5f) * fCellH));
		path.add(CGPoint.make(to.x, to.y));
		return path;
	}
}
