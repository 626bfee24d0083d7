/*
 * Axis-aligned box with a static overlap test; boxes that only share an edge do not intersect.
 */
package code;

public final class Rect {
   public int x;
   public int y;
   public int width;
   public int height;

   public static final boolean intersects(Rect first, Rect second) {
      return first.x + first.width > second.x && first.y + first.height > second.y && second.x + second.width > first.x && second.y + second.height > first.y;
   }
}
