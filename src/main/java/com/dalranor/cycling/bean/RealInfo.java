/*
 * Live ride figures shared through one static instance; setSpeed also raises maxSpeed whenever the
 * new speed is higher.
 */
package com.dalranor.cycling.bean;

public class RealInfo {
    public static RealInfo instance = new RealInfo();

    // 距离
    public double distance;
    // 速度
    public float speed;
    // 最大速度
    public float maxSpeed = 0;
    //时间
    public long time;

    public float pace;//配速


    private void updateMaxSpeed() {
        maxSpeed = Math.max(speed, maxSpeed);
    }

    /**
     * Assigning the field directly skips the maximum tracking.
     */
    public void setSpeed(float speed) {
        this.speed = speed;
        updateMaxSpeed();
    }
    public void setDistance(double distance) {
        this.distance = distance;
    }


}
