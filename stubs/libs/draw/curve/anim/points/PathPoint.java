// Stand-in for draw.curve.anim.points.PathPoint:
// a point on a path with the path's tangent there.
package draw.curve.anim.points;

public class PathPoint {
    private int x, y;
    private float tangentX, tangentY;

    public int getX() { return x; }
    public void setX(int x) { this.x = x; }
    public int getY() { return y; }
    public void setY(int y) { this.y = y; }
    public float getTangentX() { return tangentX; }
    public void setTangentX(float tangentX) { this.tangentX = tangentX; }
    public float getTangentY() { return tangentY; }
    public void setTangentY(float tangentY) { this.tangentY = tangentY; }
}
