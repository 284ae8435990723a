/*
 * Paints a Swing icon of three filled diamonds in a row, each in its own color. The constructors
 * fix the colors and size, and the three polygons are computed once from that size in icon-local
 * coordinates; paintIcon only shifts the graphics origin to the requested position and fills each
 * one.
 */
package Search;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Polygon;

import javax.swing.Icon;

public class DiamondIcon implements Icon
{
    private Color firstColor;
    private Color secondColor;
    private Color thirdColor;
    private boolean selected;
    private int width;
    private int height;
    private int halfWidth;
    private int halfHeight;

    private Polygon leftDiamond;
    private Polygon middleDiamond;
    private Polygon rightDiamond;

    private static final int DEFAULT_WIDTH = 30;
    private static final int DEFAULT_HEIGHT = 10;

    public DiamondIcon(Color firstColor, Color secondColor, Color thirdColor)
    {
        // Uses the default 30 by 10 size with the flag set to true.
        this(firstColor, secondColor, thirdColor, true, DEFAULT_WIDTH,
                DEFAULT_HEIGHT);
    }

    public DiamondIcon(Color firstColor, Color secondColor, Color thirdColor,
                       boolean selected)
    {
        this(firstColor, secondColor, thirdColor, selected, DEFAULT_WIDTH,
                DEFAULT_HEIGHT);
    }

    public DiamondIcon(Color firstColor, Color secondColor, Color thirdColor,
                       boolean selected, int width, int height)
    {
        this.firstColor = firstColor;
        this.secondColor = secondColor;
        this.thirdColor = thirdColor;
        this.selected = selected;
        this.width = width;
        this.height = height;
        // Integer division: with the 30 by 10 default these are 15 and 5.
        halfWidth = width / 2;
        halfHeight = height / 2;
        initPolygon();
    }

    // Builds three diamonds side by side, each in one third of the icon's width
    private void initPolygon()
    {
        leftDiamond = new Polygon();
        // With the 30 by 10 default the left diamond's corners are (0,5), (5,0), (10,5) and
        // (5,10); the middle and right ones are the same shape shifted right by 10 and 20.
        leftDiamond.addPoint(0, halfHeight);
        leftDiamond.addPoint(halfWidth / 3, 0);
        leftDiamond.addPoint(width / 3, halfHeight);
        leftDiamond.addPoint(halfWidth / 3, height);

        middleDiamond = new Polygon();
        middleDiamond.addPoint(0 + width / 3, halfHeight);
        middleDiamond.addPoint((halfWidth / 3) + width / 3, 0);
        middleDiamond.addPoint((width / 3) + width / 3, halfHeight);
        middleDiamond.addPoint((halfWidth / 3) + width / 3, height);

        rightDiamond = new Polygon();
        // 2 * width is computed before dividing, so a width of 31 gives an offset of 20 rather
        // than 2 * 10.
        rightDiamond.addPoint(0 + (2 * width / 3), halfHeight);
        rightDiamond.addPoint((halfWidth / 3) + (2 * width / 3), 0);
        rightDiamond.addPoint((width / 3) + (2 * width / 3), halfHeight);
        rightDiamond.addPoint((halfWidth / 3) + (2 * width / 3), height);
    }

    public int getIconHeight()
    {
        return height;
    }

    public int getIconWidth()
    {
        return width;
    }

    public void paintIcon(Component c, Graphics g, int x, int y)
    {
        g.setColor(firstColor);
        // Translating before each fill places the polygons at (x, y), and translating back
        // restores the caller's origin; the last color set stays on g.
        g.translate(x, y);
        g.fillPolygon(leftDiamond);
        g.translate(-x, -y);

        g.setColor(secondColor);
        g.translate(x, y);
        g.fillPolygon(middleDiamond);
        g.translate(-x, -y);

        g.setColor(thirdColor);
        g.translate(x, y);
        g.fillPolygon(rightDiamond);
        g.translate(-x, -y);
    }
}
