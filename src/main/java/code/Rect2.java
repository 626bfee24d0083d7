/*
 * Axis-aligned rectangle with a strict overlap test, so rectangles that only touch edges do not
 * overlap.
 */
package code;

public final class Rect2{

	public int x,y,width,height;
	
	public static final boolean intersects(Rect2 r1,Rect2 r2){
		if(((r1.x+r1.width)>r2.x)&&((r1.y+r1.height)>r2.y)
		   &&((r2.x+r2.width)>r1.x)&&((r2.y+r2.height)>r1.y)){
			return true;
		}
		return false;
	}
	
}
