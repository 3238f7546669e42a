package com.galvono.plug_in.observablescrollview;

/**
 * 一次拖动结束时的滚动方向：UP 内容向上（scrollY 变大），DOWN 向下，STOP 没动
 */
public enum ScrollState {
    STOP, UP, DOWN
}
