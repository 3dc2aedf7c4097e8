/*
 * Reads and writes the saved-set list as comma-separated lines and keeps the set table in step
 * with its name and memo text fields. load rebuilds MHDecoResult objects from MYSET_FILE. save
 * writes the table's data back in MS936, or deletes the file when the table is empty. addMyset
 * adds the selected search result to the table. The two name-sync methods share nameLock, so a
 * change made by one does not re-enter the other.
 */
package util;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import rendavex.MHDecoResult;
import rendavex.MHResult;
import rendavex.SearchParam;

import parser.AEquip;
import parser.Charm;
import parser.Deco;
import parser.MHMaster;

import ui.set.MysetAddInfo;
import ui.set.MysetModel;
import ui.set.MysetTable;
import ui.set.MysetViews;
import ui.sim.SimViews;

public class MHMyset {
	/**
	 * Never returns null. The list is empty when the file is missing or the read fails as a whole.
	 */
	public static List<MHDecoResult> load() {
		List<MHDecoResult> result = new ArrayList<MHDecoResult>();
		try {
			// ファイルの存在チェック
			File f = new File(MHConst.MYSET_FILE);
			if (!f.exists()) {
				return result;
			}

			List<String> fr = MHFileReader.readFile(MHConst.MYSET_FILE);
			for (String line : fr) {
				// A line that fails to load is skipped alone; the lines after it still load.
				try {
					// Columns: 0 type, 1 sex, 2 slot, 3 name, 4 to 8 equipment names, 9 charm, 10
					// and 11 decoration lists joined with ';', 12 memo. String.split drops
					// trailing empty strings, so a saved line with both decoration lists and the
					// memo empty splits into exactly 10 columns. The checks for more than 10, 11
					// and 12 columns handle that case.
					String col[] = line.split(",");
					if (col.length < 10) {
						continue;
					}
					MysetAddInfo myInfo = new MysetAddInfo(
							Integer.parseInt(col[0]),
							Integer.parseInt(col[1]),
							col[3],
							col.length > 12 ? col[12].replace("\\n", "\n") : "");
					// 任意装備に見つからなければマスタから取得
					AEquip ae4 = AnyEquip.getAnyEquip(col[4], 1);
					AEquip ae5 = AnyEquip.getAnyEquip(col[5], 0);
					AEquip ae6 = AnyEquip.getAnyEquip(col[6], 2);
					AEquip ae7 = AnyEquip.getAnyEquip(col[7], 3);
					AEquip ae8 = AnyEquip.getAnyEquip(col[8], 4);
					// Each piece of equipment is first looked up in AnyEquip by name and a kind
					// index, and then in MHMaster.ALLEQUIP under the same index. The last argument
					// is keyed by the slot number parsed from column 2, not by a name. A name
					// found in neither place gives null.
					MHResult mhr = new MHResult(
							new SearchParam(),
							myInfo,
							Charm.getLoadMysetString(col[9]),
							ae4 == null ? MHMaster.ALLEQUIP.get(1).get(col[4]) : ae4,
							ae5 == null ? MHMaster.ALLEQUIP.get(0).get(col[5]) : ae5,
							ae6 == null ? MHMaster.ALLEQUIP.get(2).get(col[6]) : ae6,
							ae7 == null ? MHMaster.ALLEQUIP.get(3).get(col[7]) : ae7,
							ae8 == null ? MHMaster.ALLEQUIP.get(4).get(col[8]) : ae8,
							MHMaster.ALLEQUIP.get(5).get(Integer.parseInt(col[2])));
					String[] douDecoStrings = col.length > 10 ? col[10].split(";") : new String[0];
					List<Deco> douDeco = new ArrayList<Deco>();
					// Names are mapped through UpdateUtil.getNewDecoName before lookup. Unknown
					// names are dropped, so a loaded set can hold fewer decorations than were
					// saved.
					for (String decoStr : douDecoStrings) {
						// 装飾品名を新しい名前に変換
						decoStr = UpdateUtil.getNewDecoName(decoStr);
						Deco deco = MHMaster.ALLDECO.get(decoStr);
						if (deco != null) {
							douDeco.add(deco);
						}
					}
					String[] decoStrings = col.length > 11 ? col[11].split(";") : new String[0];
					List<Deco> otherDeco = new ArrayList<Deco>();
					for (String decoStr : decoStrings) {
						// 装飾品名を新しい名前に変換
						decoStr = UpdateUtil.getNewDecoName(decoStr);
						Deco deco = MHMaster.ALLDECO.get(decoStr);
						if (deco != null) {
							otherDeco.add(deco);
						}
					}
					MHDecoResult mhdr = new MHDecoResult(douDeco.toArray(new Deco[0]), otherDeco.toArray(new Deco[0]), mhr);
				
					result.add(mhdr);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 一覧表示リストの内容を出力する
	 */
	public static void save() {
		File dir = new File(MHConst.SAVE_DIR);
		if (!dir.exists()) {
			dir.mkdir();
		}
		// データが無ければファイルを削除して終了
		List<MHDecoResult> data = MysetViews.mysetListPane.model.getAllData();
		if (data == null || data.isEmpty()) {
			File f = new File(MHConst.MYSET_FILE);
			f.delete();
			return;
		}
		
		List<String> saveLines = new ArrayList<String>();
		for (MHDecoResult decoResult : data) {
			MHResult mhr = decoResult.getMHResult();
			MysetAddInfo myInfo = mhr.mysetAddInfo;
			Deco[] douDecos = decoResult.getDouDecos();
			Deco[] otherDecos = decoResult.getOtherDecos();
			// Fields are written in the column order load reads. Commas in the name and memo
			// become full-width commas, and memo newlines become a backslash followed by n, so
			// each record stays on one line with fixed columns.
			StringBuilder line = new StringBuilder();
			// type
			line.append(myInfo.type).append(",");
			// sex
			line.append(myInfo.sex).append(",");
			// slot
			line.append(mhr.get(5).slot).append(",");
			// name
			line.append(myInfo.name.replace(",", "，")).append(",");
			// 各部位の装備名
			line.append(mhr.get(0).name).append(",");
			line.append(mhr.get(1).name).append(",");
			line.append(mhr.get(2).name).append(",");
			line.append(mhr.get(3).name).append(",");
			line.append(mhr.get(4).name).append(",");
			// 護石
			line.append(mhr.charm.getSaveMysetString()).append(",");
			
			// Decoration names are joined with ';'. An empty array leaves the column empty.
			for (int i = 0; i < douDecos.length; i++) {
				if (i != 0) {
					line.append(";");
				}
				line.append(douDecos[i].name);
			}
			line.append(",");
			for (int i = 0; i < otherDecos.length; i++) {
				if (i != 0) {
					line.append(";");
				}
				line.append(otherDecos[i].name);
			}
			// メモ
			line.append(",").append(myInfo.memo.replace("\n", "\\n").replace(",", "，"));
			saveLines.add(line.toString());
		}
		
		try {
			File f = new File(MHConst.MYSET_FILE);
			if (!f.exists()) {
				f.createNewFile();
			}
			FileOutputStream fos = new FileOutputStream(f);
			// Records are written in the MS936 charset, each ended by newLine(). I/O errors are
			// printed, not thrown.
			OutputStreamWriter osw = new OutputStreamWriter(fos, "MS936");
			BufferedWriter bw = new BufferedWriter(osw);
			for (String string : saveLines) {
				bw.write(string);
				bw.newLine();
			}
			bw.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void addMyset() {
		MHDecoResult decoRes = SimViews.resultTamaPanel.table.getSelectedTamaResult().copy();
		MHResult mhr = decoRes.getMHResult();
		// Type and sex come from the search's parameters. The set gets a fixed default name and an
		// empty memo.
		mhr.mysetAddInfo = new MysetAddInfo(mhr.param.type, mhr.param.sex, "新的套装", "");
		MysetViews.mysetListPane.table.add(decoRes);
	}
	
	/**
	 * Set while either name-sync method is updating the UI, so any nested call to either one made
	 * during that time returns at once.
	 */
	public static boolean nameLock = false;
	
	/**
	 * テキストから表へ
	 */
	public static void setNameTextToTable() {
		if (nameLock) {
			return;
		}
		MysetTable table = MysetViews.mysetListPane.table;
		MHDecoResult mhd = table.getSelectedResult();
		if (mhd == null) {
			return;
		}
		nameLock = true;
		String name = MysetViews.mysetOpePanel.name.getText();
		mhd.getMHResult().mysetAddInfo.name = name;
		int row = table.getSelectedRow();
		MysetModel mm = (MysetModel)table.getModel();
		// Model column 4 holds the name. After the full data-changed event, the same row and
		// column are selected again, because JTable drops its selection on that event.
		mm.setValueAt(name, row, 4);
		mm.fireTableDataChanged();
		table.changeSelection(row, 4, false, false);
		nameLock = false;
	}
	
	/**
	 * 表からテキストへ
	 */
	public static void setNameTableToText() {
		if (nameLock) {
			return;
		}
		// The set list pane may not exist yet when this method is called.
		if (MysetViews.mysetListPane == null) {
			return;
		}
		
		MysetTable table = MysetViews.mysetListPane.table;
		MHDecoResult mhd = table.getSelectedResult();
		if (mhd == null) {
			return;
		}
		nameLock = true;
		String name = mhd.getMHResult().mysetAddInfo.name;
		String memo = mhd.getMHResult().mysetAddInfo.memo;
		MysetViews.mysetOpePanel.name.setText(name);
		MysetViews.mysetOpePanel.memo.setText(memo);
		nameLock = false;
	}
	
	/**
	 * 編集モード終了のリバート
	 */
	public static void restoreText() {
		// With rows but no selection, row 0 is selected first. The model is then refreshed and the
		// selection restored, which redraws the name cell from the stored data.
		MysetTable table = MysetViews.mysetListPane.table;
		if (table.getRowCount() == 0)
			return;
		MHDecoResult mhd = table.getSelectedResult();
		if (mhd == null) {
			table.changeSelection(0, 4, false, false);
			mhd = table.getSelectedResult();
			if (mhd == null) {
				return;
			}
		}
		int row = table.getSelectedRow();
		MysetModel mm = (MysetModel)table.getModel();
		mm.fireTableDataChanged();
		table.changeSelection(row, 4, false, false);
	}
	
	/**
	 * メモをデータへ保存
	 * @param memo 選択中のマイセットに設定するメモ
	 */
	public static void setMysetMemo(String memo) {
		MHDecoResult mhd = MysetViews.mysetListPane.table.getSelectedResult();
		if (mhd == null) {
			return;
		}
		// The memo is changed only in memory and reaches the file when save runs.
		mhd.getMHResult().mysetAddInfo.memo = memo;
	}
}
