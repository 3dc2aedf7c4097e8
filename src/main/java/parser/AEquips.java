/*
 * A list of equipment built in one of three ways: from a file (a NullEquip first, then one AEquip
 * per line), from a given list, or as four BukiEquip entries with slots 0 to 3. A search calls
 * subset to keep the items that match a SearchParam, optionally folding non-skill items into
 * shared AnyEquip entries by slot. getAnyEquip then expands such an entry back into its concrete
 * items, and getPointList turns a list into a matrix of slot and skill points.
 */
package parser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.TreeSet;

import rendavex.SearchParam;

import util.AnyEquip;
import util.BukiEquip;
import util.MHConst;
import util.MHFileReader;
import util.NullEquip;

public class AEquips extends ArrayList<AEquip> {

	/**
	 * Holds the highest defense seen per slot (0 to 3) while subset folds items; 0 means that
	 * slot's AnyEquip has not been added yet.
	 */
	private int[] anyEquipDefense = new int[4];

	private boolean isBuki = false;

	public AEquips(){}

	public AEquips(List<AEquip> list){
		super(list);
	}

	public AEquips(int slot){
		for(int i = 0; i <= 3; i++){
			add(new BukiEquip(i));
		}
		isBuki = true;
	}

	public AEquips(String filename){
		String line = null;
		try{
			add(new NullEquip());
			// A failing line stops reading; items parsed before it stay in the list, and the bad
			// line is printed.
			List<String> file = MHFileReader.readFile(filename);
			for(int i = 0; i < file.size(); i++){
				line = file.get(i);
				add(new AEquip(line));
			}

		}catch(Exception e){
			System.out.println(filename + "が上手く読めなかったよ" + line);
			e.printStackTrace();
		}

	}

	public AEquips subset(SearchParam param){

		AEquips result = new AEquips();

		// siboParam takes priority over folding and keeps only its own targets.
		if(param.siboParam != null){
			for(AEquip aequip : this){
				if(param.isSiboTarget(aequip)){
					result.add(aequip);
				}
			}
			return result;
		}else if(!isBuki && param.matome){

			for(AEquip aequip : this){

				if(param.isTarget(aequip)){

					// Null entries, items with a searched skill and fixed items are kept as they
					// are; only the rest are folded.
					if(aequip.isNull() || param.isSkill(aequip)){
						result.add(aequip);
					}else{
						if(param.isKotei(aequip)){
							result.add(aequip);
						}else{

							int slo = aequip.slot;

							// 同じ孔数の装備はANY装備にまとめる
							AnyEquip ae = MHConst.ANY_EQUIP[aequip.bui][slo];

							// Slot-0 items without the flag add nothing and are dropped, while
							// flagged ones fold into index 0.
							if(slo == 0 && !aequip.isBaika()){
								continue;
							}

							// The AnyEquip is a shared static entry per part and slot, so its
							// defense is overwritten on each call and ends as the highest defense
							// among the folded items.
							if(result.anyEquipDefense[slo] == 0){
								result.add(ae);
								ae.defense = aequip.defense;
								result.anyEquipDefense[slo] = aequip.defense;
							}else if(result.anyEquipDefense[slo] < aequip.defense){
								// すでに設定済みですが上書き
								ae.defense = aequip.defense;
								result.anyEquipDefense[slo] = aequip.defense;
							}
							// それ以外は破棄
						}
					}
				}
			}
		}else{
			for(AEquip aequip : this){
				if(param.isTarget(aequip)){
					result.add(aequip);
				}
			}
		}
		return result;
	}

	public AEquips getAnyEquip(SearchParam param, AnyEquip any){

		// 防御、耐性合計の高い順、次に名前順でソートします
		AEquips result = new AEquips();

		// The TreeSet keeps only one of any items that compare equal, meaning the same defense,
		// total resistance and name.
		TreeSet<AEquip> res = new TreeSet<AEquip>(new Comparator<AEquip>() {

			@Override
			public int compare(AEquip o1, AEquip o2){
				if(o1.defense > o2.defense){
					return -1;
				}else if(o1.defense < o2.defense){
					return 1;
				}

				if(o1.getTotalTaisei() > o2.getTotalTaisei()){
					return -1;
				}else if(o1.getTotalTaisei() < o2.getTotalTaisei()){
					return 1;
				}

				return o1.name.compareTo(o2.name);
			}
		});

		for(AEquip aequip : this){
			if(param.isTarget(aequip) && !aequip.isNull() && !param.isSkill(aequip) && !param.isKotei(aequip)){

				// A flagged AnyEquip stands for all flagged items regardless of slot; otherwise
				// the slots must match.
				if(any.isBaika()){
					if(aequip.isBaika()){
						res.add(aequip);
					}
				}else if(any.slot == aequip.slot){
					res.add(aequip);
				}

			}

		}
		result.addAll(res);

		return result;
	}

	// nullも比較したい
	public int[][] getPointList(SearchParam param){
		// Column 0 is the slot count, or NULL_FLG for empty and BAIKA_FLG for the flagged kind; skill points
		// follow.
		int[][] result = new int[size()][param.keis.length + 1];
		for(int i = 0; i < result.length; i++){
			AEquip aeq = get(i);
			if(aeq.isNull()){
				result[i][0] = MHConst.NULL_FLG;
			}else if(aeq.isBaika()){
				result[i][0] = MHConst.BAIKA_FLG;
			}else{
				result[i][0] = aeq.slot;
			}
			int[] points = aeq.getSkillPoint(param);
			System.arraycopy(points, 0, result[i], 1, points.length);
		}
		return result;
	}

	public AEquip get(String name){
		// Returns the first item with exactly that name, or null if there is none.
		for(AEquip ae : this){
			if(ae.name.equals(name)){ return ae; }
		}
		return null;
	}

	public void dump(){
		for(int i = 0; i < size(); i++){
			System.out.println(i + "," + get(i).toString());
		}
	}
}
