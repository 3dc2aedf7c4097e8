/*
 * Holds the search-narrowing state for two weapon types across nine slots: a selected index, a set
 * of excluded names and an optional fixed equipment name. Row 0 is used when MHGlobal.PARAM.type
 * is 1 and row 1 for any other type, and the accessors without a type argument pick the row from
 * PARAM.type at the time of the call. Copying through the constructor or set gives each cell its
 * own new exclusion set.
 */
package parser;

import java.util.Set;
import java.util.TreeSet;

import util.MHConst;
import util.MHGlobal;
import util.MHUtil;

public class Sibori {
	public int[][] index = new int[2][9];
	/**
	 * A generic array of raw TreeSet; every cell is filled by init or set.
	 */
	public Set<String>[][] outSet = new TreeSet[2][9];
	public String[][] fixEquip = new String[2][9];

	public Sibori() {
		init();
	}

	public Sibori(Sibori sibori) {
		set(sibori);
	}

	public void init() {
		for (int i = 0; i < 2; i++) {
			for (int j = 0; j < 9; j++) {
				outSet[i][j] = new TreeSet<String>();
				fixEquip[i][j] = null;
				index[i][j] = 0;
			}
		}
	}

	/**
	 * Resets only the current type's row; writing into the returned row arrays changes this
	 * object, because each returned array is the row itself.
	 */
	public void clear() {
		int[] idx = getIndex();
		Set<String>[] out = getOutSets();
		String[] fix = getFixEquips();
		for (int i = 0; i < 9; i++) {
			out[i] = new TreeSet<String>();
			fix[i] = null;
			idx[i] = 0;
		}
	}

	public void set(Sibori sibori) {
		for (int i = 0; i < 2; i++) {
			for (int j = 0; j < 9; j++) {
				index[i][j] = sibori.index[i][j];
				// A new TreeSet per cell means later edits to either object's exclusions leave the
				// other unchanged.
				outSet[i][j] = new TreeSet<String>(sibori.outSet[i][j]);
				fixEquip[i][j] = sibori.fixEquip[i][j];
			}
		}
	}

	public int[] getIndex() {
		return this.getIndex(MHGlobal.PARAM.type);
	}

	public Set<String>[] getOutSets() {
		return this.getOutSets(MHGlobal.PARAM.type);
	}

	public String[] getFixEquips() {
		return this.getFixEquips(MHGlobal.PARAM.type);
	}

	public void addOut(int bui, String name) {
		Set<String>[] out = getOutSets();
		out[bui].add(name);
	}

	public void setFix(int bui, String name) {
		// Uses the same row choice as the private getters.
		int typeIndex = (MHGlobal.PARAM.type == 1 ? 0 : 1);
		fixEquip[typeIndex][bui] = name;
	}

	public void removeOut(int bui, String name) {
		Set<String>[] out = getOutSets();
		out[bui].remove(name);
	}

	/**
	 * Excludes NULL_NAME in slots 0 to 4 for the current type.
	 */
	public void removeNashi() {
		for (int bui = 0; bui < 5; bui++) {
			addOut(bui, MHConst.NULL_NAME);
		}
	}

	private int[] getIndex(int type) {
		return type == 1 ? this.index[0] : this.index[1];
	}

	private Set<String>[] getOutSets(int type) {
		return type == 1 ? this.outSet[0] : this.outSet[1];
	}

	private String[] getFixEquips(int type) {
		return type == 1 ? this.fixEquip[0] : this.fixEquip[1];
	}

	public void dumpIndex() {
		MHUtil.print(this.index);
	}

	public void dumpOutDeco() {
		System.out.println("■■dumpOutDeco■■");
		int idx = 0;
		for (Set<String>[] s : outSet) {
			System.out.println("■" + idx++ + "■");
			for (Set<String> set : s) {
				System.out.println(set);
			}
		}
		System.out.println("■■■■■■■■■■");
	}
}
