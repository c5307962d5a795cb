/*
 * Holds three integer figures, power, vip and consumeAmount, with getters, setters and an
 * all-fields constructor.
 */
package com.dalranor.cycling.pojo;

/**
 * Description: 后台实时传回的数据，如电量、VIP等
 */
public class RealData {

    public int power;

    public int vip;

    /**
     * 消耗功德
     */
    public int consumeAmount;

    /**
     * Leaves all three values at 0 until they are set.
     */
    public RealData(){}

    /**
     * Argument order is power, vip, consumeAmount; all three are ints, so swapped arguments still
     * compile.
     */
    public RealData(int power, int vip, int consumeAmount){
        this.power = power;
        this.vip = vip;
        this.consumeAmount = consumeAmount;
    }

    public int getConsumeAmount() {
        return consumeAmount;
    }

    public int getPower() {
        return power;
    }

    public int getVip() {
        return vip;
    }

    public void setConsumeAmount(int consumeAmount) {
        this.consumeAmount = consumeAmount;
    }

    public void setPower(int power) {
        this.power = power;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }
}
