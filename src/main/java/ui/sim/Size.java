/*
 * Static helpers that give each simulator panel its minimum or preferred size and border, and set
 * split-pane dividers from saved layout values. The layout values are read from the singleton at
 * class load and applied when each panel calls its matching overload.
 */
package ui.sim;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JFrame;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

import ui.Top;

import util.MHLayoutProperties;

public class Size
{
  // オペレーションパネルの上下の基準値
  private static final int OPERATION_X = 131;
  private static final int OPERATION_MIN_Y = 370;
  private static final int OPERATION_SOUTH_Y = 68;

  /**
   * Shared by every overload; the window bounds, maximized state and divider positions all come
   * from it.
   */
  private static MHLayoutProperties layout = MHLayoutProperties.getInstance();

  /**
   * Size and location are applied first, and the window is then maximized only when the saved
   * layout says so.
   */
  public static void setSize(Top top)
  {
    top.setSize(new Dimension(layout.getWidth(), layout.getHeight()));
    top.setLocation(layout.getLeft(), layout.getTop());
    if (layout.isMaximized()) top.setExtendedState(JFrame.MAXIMIZED_BOTH);
  }

  public static void setSize(SimPanel panel)
  {
    panel.setMinimumSize(new Dimension(OPERATION_X, OPERATION_MIN_Y));
    panel.setBorder(new EmptyBorder(0, 0, 0, 0));
  }

  public static void setSize(OperationPanel panel)
  {
    panel.setMinimumSize(new Dimension(OPERATION_X, OPERATION_MIN_Y));
    // The operation panel keeps a one-pixel right border, while the other panels use empty or gray
    // line borders.
    panel.setBorder(new EmptyBorder(0, 0, 0, 1));
  }

  public static void setSize(MainPanel panel)
  {
    panel.setBorder(new EmptyBorder(0, 0, 0, 0));
  }

  public static void setSize(ManualPanel panel)
  {
    panel.setBorder(new EmptyBorder(0, 0, 0, 0));
  }

  public static void setSize(ResultPane panel)
  {
    panel.setMinimumSize(new Dimension(0, 0));
    panel.setDividerLocation(layout.getBorder1());
    panel.setDividerSize(3);
    // A resize weight of 1.0 gives all extra space to the left or top component when the split
    // pane grows.
    panel.setResizeWeight(1.0);
    panel.setBorder(new EmptyBorder(0, 0, 0, 0));
  }

  public static void setSize(OpeNorthPanel panel)
  {
    panel.setPreferredSize(new Dimension(OPERATION_X, OPERATION_MIN_Y));
    panel.setMinimumSize(new Dimension(OPERATION_X, OPERATION_MIN_Y));
    panel.setBorder(new EmptyBorder(0, 0, 0, 0));
  }

  public static void setSize(OpeCenterPanel panel)
  {
    panel.setMinimumSize(new Dimension(0, 0));
    panel.setBorder(new EmptyBorder(0, 0, 0, 0));
  }

  public static void setSize(OpeSouthPanel panel)
  {
    panel.setPreferredSize(new Dimension(OPERATION_X, OPERATION_SOUTH_Y));
    panel.setMinimumSize(new Dimension(OPERATION_X, OPERATION_SOUTH_Y));
    panel.setBorder(new EmptyBorder(0, 0, 0, 0));
  }

  public static void setSize(ResultEquipPanel panel)
  {
    panel.setMinimumSize(new Dimension(0, 0));
    panel.setBorder(new LineBorder(Color.GRAY));
  }

  public static void setSize(DetailResultPane panel)
  {
    // A minimum width of 33 keeps this pane from being squeezed fully shut, unlike most panels
    // here, which allow zero.
    panel.setMinimumSize(new Dimension(33, 0));
    panel.setDividerLocation(layout.getBorder2());
    panel.setDividerSize(3);
    panel.setResizeWeight(1.0);
    panel.setBorder(new EmptyBorder(0, 0, 0, 0));
  }

  public static void setSize(DetailDetailResultPane panel)
  {
    panel.setMinimumSize(new Dimension(0, 52));
    panel.setDividerLocation(layout.getBorder3());
    panel.setDividerSize(3);
    // A weight of 0.0 sends extra space to the right or bottom component, so the first component
    // keeps its saved divider size.
    panel.setResizeWeight(0.0);
    panel.setBorder(new EmptyBorder(0, 0, 0, 0));
  }

  public static void setSize(ResultTamaPanel panel)
  {
    panel.setMinimumSize(new Dimension(0, 50));
    panel.setBorder(new LineBorder(Color.GRAY));
  }

  public static void setSize(ResultSkillPanel panel)
  {
    panel.setMinimumSize(new Dimension(0, 32));
    panel.setBorder(new EmptyBorder(0, 0, 0, 0));
  }

  public static void setSize(ResultTextPanel panel)
  {
    // Heights of 50, 32 and 20 are the smallest the decoration, skill and text panels can be
    // squeezed to.
    panel.setMinimumSize(new Dimension(0, 20));
    panel.setBorder(new LineBorder(Color.GRAY));
  }
}
