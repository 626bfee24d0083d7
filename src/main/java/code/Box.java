package code;

/**
 *  A bounding box class
 */

final class Box {
	
	/**
	 * Top-left corner plus size; the right edge is left + width.
	 */
	int left, top, width, height;
	
	Box(int x1, int y1, int w, int h) {
		left = x1;
		top = y1;
		width = w;
		height = h;
	}
	
}
