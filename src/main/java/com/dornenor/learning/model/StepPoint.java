package com.dornenor.learning.model;

// A marker on the chapter journey map (PathBezier): its place on the path, the item it stands for and its state
public class StepPoint {
    private int x;
    private int y;
    private int id;
    private boolean check;
    private String status;

    /**
     * The arguments are x, y, id, check, status. The id is returned by both getId and getZ.
     */
    public StepPoint(int x, int y, int id, boolean check, String status) {
        this.x = x;
        this.y = y;
        this.id = id;
        this.check = check;
        this.status = status;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    // the item's id, also used as the marker's position key
    public int getZ() {
        return id;
    }

    public int getId() {
        return id;
    }

    public boolean getCheck() {
        return check;
    }

    // "true" when the marker is reached or completed, "false" when it is still closed
    public String getStatus() {
        return status;
    }
}
