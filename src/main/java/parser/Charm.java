/*
 * Models one charm as a slot count plus up to two (skill ID, points) pairs in keis, and produces
 * its display, save and odds text. setKeis must run whenever keis changes, because it rebuilds
 * sortedKeis and plusKeis from it. getLoadMysetString parses the strings that getString builds.
 * The odds text and the table lookup compare this charm against the shared lists and table sets in
 * MHMaster. The odds text is computed once and kept in oddsString.
 */
package parser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import rendavex.SearchParam;

import util.AnyCharm;
import util.DummyCharm;
import util.MHConst;
import util.MHUtil;
import util.NullCharm;
import util.Rank;

public class Charm extends AEquip {
	
	/** スキルIDの昇順に並べたスキルデータ */
	public int[][] sortedKeis;
	/** ポイントが0以上のスキルの配列 */
	public int[][] plusKeis;
	/** ポイントが0以上のスキルの数 */
	public int pluskeicount = 0;
	/** 乱数表 */
	public int table = 0;
	/** 同型数 */
	public int cnt = 1;
	/**
	 * Cached result of getOddsString; it is only meaningful once loaded is true.
	 */
	private String oddsString = "";
	/** オッズ文字列を計算済みならtrue*/
	public boolean loaded = false;
	
	/**
	 * Builds a placeholder charm whose name is "孔数" followed by the slot count, with no skills and
	 * both ranks at 0.
	 */
	public Charm(int reqPt) {
		this.name = "孔数" + reqPt;
		this.slot = reqPt;
		setKeis(new int[][]{});
		hunterRank = new Rank(0);
		villageRank = new Rank(0);
	}
	
	public void setKeis(int[][] keis) {
		
		this.keis = keis;
		// Only the first two entries are compared. If skill IDs arrive as {7,..},{3,..}, a new
		// two-row array is built in the order 3 then 7; in every other case sortedKeis is the same
		// array object as keis.
		if (keis.length >= 2 && keis[0][0] >= keis[1][0]) {
			sortedKeis = new int[][]{
					{keis[1][0], keis[1][1]},
					{keis[0][0], keis[0][1]}};
		} else {
			sortedKeis = keis;
		}
		
		// Points of exactly 0 count as plus here. pluskeicount is incremented without being reset,
		// so it adds up over repeated calls.
		List<int[]> pluslist = new ArrayList<>();
		for (int[] kei : sortedKeis) {
			if (kei[1] >= 0) {
				pluslist.add(kei);
				pluskeicount++;
			}
		}
		this.plusKeis = pluslist.toArray(new int[][]{});
	}
	
	/**
	 * Copies rare from the first CHARM_LIST entry with an equal name; with no match, rare is 0.
	 */
	public void init() {
		for(Charm c : MHMaster.CHARM_LIST) {
			if(c.name.equals(name)) {
				this.rare = c.rare;
				return;
			}
		}
		this.rare = 0;
	}

	
	/**
	 * Scans keis rather than plusKeis. It returns true on the first requested type found with
	 * points of 0 or more.
	 */
	public boolean containsPlusKei(int[] types) {
		for (int i = 0; i < types.length; i++) {
			for (int j = 0; j < this.keis.length; j++) {
				if (types[i] == this.keis[j][0] && this.keis[j][1] >= 0) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * 指定したスキル以外のもう一方のスキルのポイントを返す
	 * @param type : 基準にするスキルタイプ
	 * @return ポイント
	 */
	public int  getOtherPoint(int type) {
		if (keis.length < 2) {
			return 0;
		}
		// When type is not the first skill, the first skill's points are returned, even if type is
		// absent from keis.
		return keis[0][0] == type ? keis[1][1] : keis[0][1];
	}	
	/**
	 * 指定したスキルを先頭に持ってくる
	 * @param type : 先頭にしたいスキルのタイプ
	 * @return 変更されたスキルデータ
	 */
	public int[][] getSiboKeis(int type) {
		
		// If type is not found, n stays 0 and the swap changes nothing.
		int n = 0;
		for (int i = 0; i < keis.length; i++) {
			if (keis[i][0] == type) {
				n = i;
				break;
			}
		}
		int[][] ret = new int[keis.length][2];
		// Only row references are copied, so the returned outer array is new but its rows are
		// shared with keis.
		System.arraycopy(keis, 0, ret, 0, keis.length);
		int[] tmp = ret[0];
		ret[0] = ret[n];
		ret[n] = tmp;
		
		return ret;
	}
	
	/***
	 * スキルを付けた表示用の名前を返す
	 * @return 名前
	 */
	public String getDispName() {
		StringBuilder ret = new StringBuilder();
		for (int[] kei : keis) {
			if (ret.length() > 0) {
				ret.append(",");
			}
			ret.append(MHMaster.KEI_NAME.get(kei[0]));
			if (kei[1] > 0) {
				ret.append("+");
			}
			ret.append(kei[1]);
		}
		if (ret.length() > 0) {
			return name + "(" + ret + ")";
		} else {
			return name;
		}
	}
	
	/**
	 * Unlike getDispName, the slot count is always shown, and each skill is prefixed with ", ".
	 */
	public String getDispName2() {
		StringBuilder ret = new StringBuilder();
		for (int[] kei : keis) {
			ret.append(", ");
			ret.append(MHMaster.KEI_NAME.get(kei[0]));
			if (kei[1] > 0) {
				ret.append("+");
			}
			ret.append(kei[1]);
		}
		if (ret.length() > 0) { 
			return name + " (" + "孔数" + " " + slot + ret + ")";
		} else {
			return name + " (" + "孔数" + " " + slot + ")";
		}
	}
	
	
	@Override
	public String getSimpleName() {
		StringBuilder ret = new StringBuilder();
		for (int[] kei : keis) {
			ret.append(",");
			ret.append(MHMaster.KEI_NAME.get(kei[0]));
			if (kei[1] > 0) {
				ret.append("+");
			}
			ret.append(kei[1]);
		}
		if (ret.length() > 0) {
			// The skill part is converted with toHankaku on its own and then again as part of the
			// whole string.
			return MHUtil.toHankaku("护石(孔数" + slot + MHUtil.toHankaku(ret.toString()) + ")");
		} else {
			return MHUtil.toHankaku("护石(孔数" + slot + ")");
		}
	}
	
	@Override
	public String getNameSlo() {
		StringBuilder sb = new StringBuilder();
		sb.append(name);
		if (!name.equals(MHConst.NULL_NAME)) {
			sb.append("[");
			sb.append(slot);
			sb.append("]");
		}
		return sb.toString();
	}
	
	@Override
	public List<String> getKeiList() {
		List<String> keiList = new ArrayList<>();
		for (int i = 0; i < keis.length; i++) {
			int keikey = keis[i][0];
			// A BAIKA_FLG or NULL_FLG entry ends the list at once, with that single fixed line.
			if (keikey == MHConst.BAIKA_FLG) {
				keiList.add("　身系统复制");
				return keiList;
			}
			if (keikey == MHConst.NULL_FLG) {
				keiList.add("　无");
				return keiList;
			}
			String key = MHMaster.KEI_NAME.get(keikey);
			int pt = keis[i][1];
			// The sign of checkSkill for these points picks the mark: positive gives ◎, negative
			// gives ×, and zero gives a blank.
			int skill = MHMaster.ALLKEI.get(keikey).checkSkill(pt);
			String mark = skill > 0 ? "◎" : skill < 0 ? "×" : "　";
			
			StringBuilder sb = new StringBuilder();
			sb.append(mark);
			sb.append(MHUtil.padRight(key, '　', 5));
			sb.append(" ");
			if (pt >= 0) { 
				sb.append("+");
			}
			sb.append(pt);
			keiList.add(sb.toString());
		}
		return keiList;
	}
	
	
	public String getSaveMysetString() {
		
		if (isNull()) {
			return name;
		} else if (isAny()) {
			return name;
		} else {
			return getString(";");
		}
	}
	
	public String getSaveString() {
		return getString(",");
	}
	
	/**
	 * The output is the name, the slot and then name/points pairs. For example, sp "," gives
	 * "N,2,A,3,B,-1". getLoadMysetString splits on both "," and ";", so either separator reads
	 * back.
	 */
	public String getString(String sp) {
		StringBuilder sb = new StringBuilder();
		sb.append(name);
		sb.append(sp);
		sb.append(slot);
		for (int[] kei : keis) {
			sb.append(sp);
			sb.append(MHMaster.KEI_NAME.get(kei[0]));
			sb.append(sp);
			sb.append(kei[1]);
		}
		return sb.toString();
	}
	
	public static Charm getLoadMysetString(String str) {

		if (MHConst.NULL_CHARM_NAME.equals(str)) {
			return new NullCharm();
		}
		for (int i = 0; i < MHConst.ANY_CHARM_NAME.length; i++) {
			if (MHConst.ANY_CHARM_NAME[i].equals(str)) {
				return new AnyCharm(i);
			}
		}
		
		// A string with fewer than two columns cannot hold a slot, so it becomes a NullCharm.
		String[] col = str.split("[,;]");
		if (col.length < 2) {
			return new NullCharm();
		}

		// An unparsable slot column falls back to 0 slots.
		int slotNo = 0;
		try {
			slotNo = Integer.parseInt(col[1]);
		} catch (Exception ignore) {
		}
		Charm cm = new Charm(slotNo);
		cm.name = col[0];
		cm.init();
		List<int[]> skillList = new ArrayList<>();
		// Columns are read in pairs from index 2 and stop at "无" or a blank name. A skill name
		// missing from KEI_NAME gets the ID -1 from indexOf.
		for (int i = 2; i < col.length; i+=2) {
			if (col[i].equals("无") || col[i].trim().length() == 0) {
				break;
			}
			String keiName = col[i];
			skillList.add(new int[]{MHMaster.KEI_NAME.indexOf(keiName), 
					Integer.parseInt(col[i+1].trim())});
		}
		cm.setKeis(skillList.toArray(new int[][]{}));
		return cm;
	}
	
	public String getOddsString() {
		
		if (slot == 0 && keis.length == 0) {
			return "-";
		} else if (isJidoBogyo()) {
			return "【剧情获得】";
		}

		// Before the master data finishes loading, "" is returned and loaded stays false, so a
		// later call computes the text again.
		if (!MHMaster.omaloadingend) {
			return "";
		}
		if (loaded) {
			return oddsString;
		}
		
		StringBuilder sb = new StringBuilder();
		// count[i] is the number of charms in EXISTSCHARM_ARRAY[i] that this charm is no better
		// than, as judged by isKaiRakkan.
		int[] count = new int[3];
		for(int i = 0; i < count.length; i++) {
			for(Charm c : MHMaster.EXISTSCHARM_ARRAY[i]) {
				if(isKaiRakkan(c)) {
					count[i]++;
				}
			}
		}

		// This is integer division, so Math.round gets a whole number already. For example, count
		// 7 gives 64800/7 = 9257.
		if (count[0] > 0) {
			sb.append("古=1/" + Math.round(64800 / count[0]));
		}
		if (count[1] > 0) {
			if (sb.length() > 0) {
				sb.append(" , ");
			}
			sb.append("光=1/" + Math.round(64800 / count[1]));
		}
		if (count[2] > 0) {
			if (sb.length() > 0) {
				sb.append(" , ");
			}
			sb.append("迷=1/" + Math.round(64800 / count[2]));
		}
		if (sb.length() == 0) {
			sb.append("-");
		}
		
		// Any matching table numbers are appended after the odds, separated by commas.
		List<Integer> tables = getTable();
		if (!tables.isEmpty()) {
			sb.append("　　／ ");
			sb.append(tables.get(0));
			for(Integer table : tables.subList(1, tables.size())) {
				sb.append(", ");
				sb.append(table);
			}
		}
		
		loaded = true;
		return oddsString = sb.toString();
	}
	
	/**
	 * 自動防御の護石ならtrue
	 * @return true:自動防御の護石
	 */
	public boolean isJidoBogyo() {
		
		if (slot > 0) {
			return false;
		} else if (keis.length != 1) {
			return false;
		} else {
			return MHMaster.KEI_NAME.get(keis[0][0]).equals("自动防御");
		}
	}
	
	public boolean isKai(Charm o) {
		// True when this charm is no better than o: its slot count is not larger and no skill of
		// either charm has more points here than on o. A skill missing on one side counts as 0
		// points, so both directions are checked.
		if (this.slot > o.slot) {
			return false;
		}
		for(int[] kei : this.keis) {
			int s1 = kei[0];
			int p1 = kei[1];
			int p2 = 0;
			for(int[] tKei : o.keis) {
				int s2 = tKei[0];
				if (s1 == s2) {
					p2 = tKei[1];
					break;
				}
			}
			if (p1 > p2) {
				return false;
			}
		}
		
		for(int[] tKei : o.keis) {
			int s2 = tKei[0];
			int p2 = tKei[1];
			int p1 = 0;
			for(int[] kei : this.keis) {
				int s1 = kei[0];
				if (s1 == s2) {
					p1 = kei[1];
					break;
				}
			}
			if (p1 > p2) {
				return false;
			}
		}
		
		return true;
	}
	
	/**
	 * this が引数のcharmの劣化版かを調べるメソッドです
	 * @param o 比較対象の護石
	 * @return true:劣化版
	 */
	public boolean isKaiRakkan(Charm o) {
		if (this.slot > o.slot) {
			return false;
		}
		for(int[] kei : this.keis) {
			int s1 = kei[0];
			int p1 = kei[1];
			int p2 = 0;
			for(int[] tKei : o.keis) {
				int s2 = tKei[0];
				if (s1 == s2) {
					p2 = tKei[1];
					break;
				}
			}
			if (p1 > p2) {
				return false;
			}
		}
		return true;
	}
	
	
	/**
	 * Offset added to each ID and point value in getCompareString.
	 */
	static final int PLUS = 200;

	/**
	 * 同型順に整列させるための文字列(スキル1のID、スキル1の点数、スキル2のID、スキル2の点数、孔数)
	 * 各値には200を加えてあり、スキルが無い場合はIDと点数を-1にしてある
	 * @return 上記の文字列
	 */
	public String getCompareString() {
		// A missing skill becomes {-1,-1}, which is written as 199199. For example, skill 5 with 3
		// points and no second skill on 1 slot gives "2052031991991".
		int[] kei1 = sortedKeis.length > 0 ? sortedKeis[0] : new int[]{-1, -1};
		int[] kei2 = sortedKeis.length > 1 ? sortedKeis[1] : new int[]{-1, -1};
		
		StringBuilder sb = new StringBuilder();
		sb.append(kei1[0] + PLUS);
		sb.append(kei1[1] + PLUS);
		sb.append(kei2[0] + PLUS);
		sb.append(kei2[1] + PLUS);
		sb.append(slot);
		return sb.toString();
	}
	
	/**
	 * Each MHMaster table set that contains the compare string adds its 1-based position. The loop
	 * bound comes from tableinit.length, so CHARM_TABLE_LIST needs at least that many entries.
	 */
	public List<Integer> getTable() {
		List<Integer> result = new ArrayList<>();
		String s = getCompareString();
		for(int i = 0; i < MHMaster.tableinit.length; i++) {
			Set<String> set = MHMaster.CHARM_TABLE_LIST.get(i);
			if (set.contains(s)) {
				result.add(i+1);
			}
		}
		return result;
	}
	
	/**
	 * Reduces this charm to the skills named in param.keis. A charm with no skills, or with two
	 * matching skills, is returned unchanged.
	 */
	public Charm getOmaSearchTargetCharm(SearchParam param){
		
		if (keis.length == 0) {
			return this;
		}
		List<Integer> ittiSkill = new ArrayList<>();
		for(int kk : param.keis) {
			for(int[] kei : keis) {
				if (kei[0] == kk) {
					ittiSkill.add(kei[0]);
				}
			}
		}
		
		if (ittiSkill.size() == 2) {
			return this;
		} else if (ittiSkill.size() == 1 && getPoint(ittiSkill.get(0)) <= 0) {
			return null;
		} else {
			// This covers one positive match or no match at all. The DummyCharm keeps the slot
			// count and only the matching skills, so no match gives a charm with no skills.
			List<int[]> resultKeis = new ArrayList<>();
			for (int[] kei : keis) {
				if (ittiSkill.contains(kei[0])) {
					resultKeis.add(kei);
				}
			}
			return new DummyCharm(slot, resultKeis.toArray(new int[][]{}));
		}
	}
	
	@Override
    public String toString() {
		StringBuilder ret = new StringBuilder();
		try {
			ret.append(name);
			ret.append(",ID=");
			ret.append(ID);
			ret.append(",孔数=");
			ret.append(slot);
			ret.append(",稀有度=");
			ret.append(rare);
			for (int[] kei : keis) {
				ret.append(",");
				ret.append(this.isBaika() ? MHConst.BAIKA_NAME : MHMaster.KEI_NAME.get(kei[0]));
				ret.append("=");
				ret.append(kei[1]);
			}
			ret.append(",重复=");
			ret.append(cnt);
			ret.append(",乱数表=");
			ret.append(table);
			
		} catch (Exception e) {
			// On a failure, the ID and raw skill rows are printed, and the text built so far is
			// still returned.
			e.printStackTrace();
			System.out.println("ID=" + ID);
			for (int[] kei : keis) {
				System.out.println(Arrays.toString(kei));
			}
		}
		return ret.toString();
	}
	
	
}
