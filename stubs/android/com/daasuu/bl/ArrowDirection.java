// Stand-in written for this project. It replaces com.daasuu.bl.ArrowDirection of the
// BubbleLayout library: the side of the bubble that carries the arrow.
package com.daasuu.bl;

public enum ArrowDirection {
    LEFT, RIGHT, TOP, BOTTOM
}
