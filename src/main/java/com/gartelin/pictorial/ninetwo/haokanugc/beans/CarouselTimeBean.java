package com.gartelin.pictorial.ninetwo.haokanugc.beans;

/**
 * One choice of the wallpaper change interval (minutes) and whether it is selected.
 */
public class CarouselTimeBean {
    public int time;
    public boolean choose;

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }
}
