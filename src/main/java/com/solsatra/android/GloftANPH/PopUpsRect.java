/*
 * Mutable rectangle with a left and top position and a width and height, kept together with the
 * component it belongs to.
 */
package com.solsatra.android.GloftANPH;

class PopUpsRect
{
    public PopUpsRect(PopUpsViewComponent component, int position_x, int position_y, int width, int height)
    {
        this.component = component;

        this.left   = position_x;
        this.top    = position_y;
        this.width  = width;
        this.height = height;
    }

    final PopUpsViewComponent component;

    public int left;
    public int top;
    public int width;
    public int height;
}
