/*
 * Popup item with a fixed exclude label that carries its decoration, so a listener can read it
 * back through getDeco.
 */
package util;

import javax.swing.JMenuItem;

import parser.Deco;

/**
 * ポップアップメニューのメニューアイテム
 * 
 */
public class DecoMenuItem extends JMenuItem {

  private static final long serialVersionUID = 1L;
  private Deco deco;

  public DecoMenuItem(Deco deco) {
    super("追加到排除设置");
    this.deco = deco;
  }

  public Deco getDeco() {
    return deco;
  }
}
