/*
 * Saves and restores the main window's size and position, three split-pane divider positions, and
 * the column widths and order of three tables, using a Properties file. The single instance is
 * built when the class loads, and its constructor calls load() once so that values found in the
 * file replace the defaults below. Getters give those values to the UI. save() reads the live
 * state from Main.top and the SimViews and MysetViews components and writes every key back through
 * the same Properties object.
 */
package util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

import javax.swing.JFrame;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import ui.Main;
import ui.set.MysetTable;
import ui.set.MysetViews;
import ui.sim.ResultEquipTable;
import ui.sim.ResultTamaTable;
import ui.sim.SimViews;

public class MHLayoutProperties {
	
	/**
	 * Key names in the layout file, one for each field below.
	 */
	private static final String MAXIMIZED = "maximized";
	private static final String WIDTH = "width";
	private static final String HEIGHT = "height";
	private static final String TOP = "top";
	private static final String LEFT = "left";
	private static final String BORDER1 = "border1";
	private static final String BORDER2 = "border2";
	private static final String BORDER3 = "border3";
	private static final String RESULT_WIDTH = "result_width";
	private static final String RESULT_ORDER = "result_order";
	private static final String TAMA_WIDTH = "tama_width";
	private static final String TAMA_ORDER = "tama_order";
	private static final String MYSET_WIDTH = "myset_width";
	private static final String MYSET_ORDER = "myset_order";
	
	// 以下変数群
	private boolean maximized = false;
	private int width = 955;
	private int height = 600;
	private int top = 0;
	private int left = 0;
	private int border1 = 547;
	private int border2 = 178;
	private int border3 = 99;
	/**
	 * Defaults, kept when the file or a key is missing. Entry i of a width array is the width of
	 * the column at view position i. Entry i of an order array is the model index shown at that
	 * position, so an identity list like this one means the columns appear in model order.
	 */
	private int result_width[] = new int[] { 25, 25, 96, 96, 96, 96, 96, 200, 25, 25, 25, 25, 25, 40, 25, 40 };
	private int result_order[] = new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15 };
	private int tama_width[] = new int[] { 10, 10, 195, 18, 250 };
	private int tama_order[] = new int[] { 0, 1, 2, 3, 4 };
	private int myset_width[] = new int[] { 0, 0, 25, 25, 183, 297, 21, 21, 21, 21, 21, 21, 21, 40, 96, 96, 96, 96, 96, 200, 300 };
	private int myset_order[] = new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20 };
	
	private Properties prop;
	
	/**
	 * Created eagerly, so the layout file is read as soon as the class first loads, before any
	 * getter returns.
	 */
	private static MHLayoutProperties instance = new MHLayoutProperties();
	
	public static MHLayoutProperties getInstance() {
		return instance;
	}
	
	private MHLayoutProperties() {
		prop = new Properties();
		load();
	}
	
	/**
	 * Returns false when the file does not exist, leaving all defaults, and false after any read
	 * or parse error. Fields assigned before the error keep their new values.
	 */
	public boolean load() {
		File f = new File(MHConst.LAYOUT_FILE);
		if (!f.exists()) {
			return false;
		}
		try (FileInputStream in = new FileInputStream(f)) {
			// Propertiesに読み込み
			prop.load(in);

			String maximized = prop.getProperty(MAXIMIZED);
			String width = prop.getProperty(WIDTH);
			String height = prop.getProperty(HEIGHT);
			String top = prop.getProperty(TOP);
			String left = prop.getProperty(LEFT);
			String border1 = prop.getProperty(BORDER1);
			String border2 = prop.getProperty(BORDER2);
			String border3 = prop.getProperty(BORDER3);
			String result_width = prop.getProperty(RESULT_WIDTH);
			String result_order = prop.getProperty(RESULT_ORDER);
			String tama_width = prop.getProperty(TAMA_WIDTH);
			String tama_order = prop.getProperty(TAMA_ORDER);
			String myset_width = prop.getProperty(MYSET_WIDTH);
			String myset_order = prop.getProperty(MYSET_ORDER);
			
			if (maximized != null) {
				this.maximized = Boolean.parseBoolean(maximized);
			}
			// When the saved state is maximized, the stored size and position are not read, so the
			// window falls back to 955x600 at 0,0.
			if (!this.maximized) {
				if (width != null) {
					this.width = Integer.parseInt(width);
				}
				if (height != null) {
					this.height = Integer.parseInt(height);
				}
				if (top != null) {
					this.top = Integer.parseInt(top);
				}
				if (left != null) {
					this.left = Integer.parseInt(left);
				}
			}
			if (border1 != null) {
				this.border1 = Integer.parseInt(border1);
			}
			if (border2 != null) {
				this.border2 = Integer.parseInt(border2);
			}
			if (border3 != null) {
				this.border3 = Integer.parseInt(border3);
			}
			if (result_width != null) {
				// Values split on commas are copied by index into the default array. "30,40" sets
				// entries 0 and 1 and leaves the rest at their defaults, and a list longer than
				// the array throws, which the catch below turns into false.
				String[] parts = result_width.split(",");
				for (int i = 0; i < parts.length; i++) {
					this.result_width[i] = Integer.parseInt(parts[i]);
				}
			}
			if (result_order != null) {
				String[] parts = result_order.split(",");
				for (int i = 0; i < parts.length; i++) {
					this.result_order[i] = Integer.parseInt(parts[i]);
				}
			}
			if (tama_width != null) {
				String[] parts = tama_width.split(",");
				for (int i = 0; i < parts.length; i++) {
					this.tama_width[i] = Integer.parseInt(parts[i]);
				}
			}
			if (tama_order != null) {
				String[] parts = tama_order.split(",");
				for (int i = 0; i < parts.length; i++) {
					this.tama_order[i] = Integer.parseInt(parts[i]);
				}
			}
			// Order is parsed before widths because the width clamp needs the view position of
			// model column 3. A value of -1 means column 3 was not found, and then nothing is
			// clamped.
			int order3index = -1;
			if (myset_order != null) {
				String[] parts = myset_order.split(",");
				for (int i = 0; i < parts.length; i++) {
					this.myset_order[i] = Integer.parseInt(parts[i]);
					if (this.myset_order[i] == 3) {
						order3index = i;
					}
				}
			}
			if (myset_width != null) {
				String[] parts = myset_width.split(",");
				for (int i = 0; i < parts.length; i++) {
					// モデル列3が表示されている位置の幅は既定値より小さくしない
					if (order3index == i) {
						int w = Integer.parseInt(parts[i]);
						if (w < this.myset_width[i]) {
							w = this.myset_width[i];
						}
						this.myset_width[i] = w;
					} else {
						this.myset_width[i] = Integer.parseInt(parts[i]);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		
		return true;
	}
	
	/**
	 * Does nothing before the main frame exists. mkdir creates only the last directory level.
	 */
	public void save() {
		JFrame top = Main.top;
		if (top == null) {
			return;
		}
		// saveディレクトリが無ければ作る
		File f = new File(MHConst.SAVE_DIR);
		if (!f.exists()) {
			f.mkdir();
		}
		
		// The flag is written as "true" or "false". Size and position are still written when
		// maximized, but load ignores them in that case.
		prop.setProperty(MAXIMIZED, "" + (top.getExtendedState() == JFrame.MAXIMIZED_BOTH));
		prop.setProperty(WIDTH, "" + top.getWidth());
		prop.setProperty(HEIGHT, "" + top.getHeight());
		prop.setProperty(TOP, "" + top.getY());
		prop.setProperty(LEFT, "" + top.getX());
		// These are the divider locations of the three split panes, read back as border1 to
		// border3.
		prop.setProperty(BORDER1, "" + SimViews.resultPanel.getDividerLocation());
		prop.setProperty(BORDER2, "" + SimViews.detailResultPane.getDividerLocation());
		prop.setProperty(BORDER3, "" + SimViews.detailDetailResultPane.getDividerLocation());
		
		StringBuilder equipWidth = new StringBuilder();
		StringBuilder equipOrder = new StringBuilder();
		ResultEquipTable eqt = SimViews.resultEquipPanel.table;
		TableColumnModel cm = eqt.getColumnModel();
		int equipcount = cm.getColumnCount();
		// Walks view positions. The width comes from the column at position i, and
		// convertColumnIndexToModel gives the model index at that position, which is the layout
		// load expects. If model column 2 was dragged to the front, the order list starts "2,0,1".
		for (int i = 0; i < equipcount; i++) {
			if (i > 0) {
				equipWidth.append(',');
			}
			TableColumn tc = cm.getColumn(i);
			equipWidth.append(tc.getWidth());
			if (i > 0) {
				equipOrder.append(',');
			}
			int order = eqt.convertColumnIndexToModel(i);
			equipOrder.append(order);
		}
		prop.setProperty(RESULT_WIDTH, equipWidth.toString());
		prop.setProperty(RESULT_ORDER, equipOrder.toString());
		
		StringBuilder tamaWidth = new StringBuilder();
		StringBuilder tamaOrder = new StringBuilder();
		ResultTamaTable tt = SimViews.resultTamaPanel.table;
		cm = tt.getColumnModel();
		int tamacount = cm.getColumnCount();
		for (int i = 0; i < tamacount; i++) {
			if (i > 0) {
				tamaWidth.append(',');
			}
			TableColumn tc = cm.getColumn(i);
			tamaWidth.append(tc.getWidth());
			if (i > 0) {
				tamaOrder.append(',');
			}
			int order = tt.convertColumnIndexToModel(i);
			tamaOrder.append(order);
		}
		prop.setProperty(TAMA_WIDTH, tamaWidth.toString());
		prop.setProperty(TAMA_ORDER, tamaOrder.toString());
		
		StringBuilder mysetWidth = new StringBuilder();
		StringBuilder mysetOrder = new StringBuilder();
		MysetTable mt = MysetViews.mysetListPane.table;
		cm = mt.getColumnModel();
		int mysetcount = cm.getColumnCount();
		for (int i = 0; i < mysetcount; i++) {
			if (i > 0) {
				mysetWidth.append(',');
			}
			TableColumn tc = cm.getColumn(i);
			mysetWidth.append(tc.getWidth());
			if (i > 0) {
				mysetOrder.append(',');
			}
			int order = mt.convertColumnIndexToModel(i);
			mysetOrder.append(order);
		}
		prop.setProperty(MYSET_WIDTH, mysetWidth.toString());
		prop.setProperty(MYSET_ORDER, mysetOrder.toString());
		
		// Properties.store writes ISO-8859-1 with escapes. Failures are printed but not passed to
		// the caller.
		try (FileOutputStream out = new FileOutputStream(MHConst.LAYOUT_FILE)) {
			prop.store(out, null);
		} catch (Exception e) {
			System.out.println("保存失敗！");
			e.printStackTrace();
		}
	}
	
	
	public boolean isMaximized() {
		return maximized;
	}


	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
	
	public int getTop() {
		return top;
	}

	public int getLeft() {
		return left;
	}

	public int getBorder1() {
		return border1;
	}
	
	public int getBorder2() {
		return border2;
	}
	
	public int getBorder3() {
		return border3;
	}

	/**
	 * The array getters return the field itself, so a caller's change to an element alters this
	 * instance's value.
	 */
	public int[] getResult_width() {
		return result_width;
	}

	public int[] getResult_order() {
		return result_order;
	}
	public int[] getTama_width() {
		return tama_width;
	}

	public int[] getTama_order() {
		return tama_order;
	}

	public int[] getMyset_width() {
		return myset_width;
	}
	
	public int[] getMyset_order() {
		return myset_order;
	}
}
