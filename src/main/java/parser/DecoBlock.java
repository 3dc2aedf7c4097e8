/*
 * Lists decorations, filters them by a SearchParam, turns them into a slot-and-points matrix, and
 * groups them by each skill in which they give positive points. Each group is a TreeSet ordered by
 * DecoComp for that skill, and dump2 prints the groups as a table.
 */
package parser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import rendavex.SearchParam;

public class DecoBlock extends ArrayList<Deco> {
	private class DecoComp implements Comparator<Deco> {
		private int kei;
		public DecoComp(int kei){
			this.kei = kei;
		}
		public int compare(Deco o1, Deco o2) {
			// Orders by slot ascending, then by points in the given skill descending, then by
			// name; two decorations with equal slot, points and name count as one in a TreeSet.
			if(o1.slot > o2.slot) return 1;
			if(o1.slot < o2.slot) return -1;
			int p1 = o1.getPoint(this.kei);
			int p2 = o2.getPoint(this.kei);
			if(p1 > p2) return -1;
			if(p1 < p2) return 1;
			return o1.name.compareTo(o2.name);
		}
	}
	public DecoBlock(){
	}
	public DecoBlock(List<Deco> decos){
		super(decos);
	}
	public DecoBlock subset(SearchParam param){
		DecoBlock result = new DecoBlock();
		// Without sibo parameters the normal target test applies; otherwise only isSiboTarget
		// decides.
		if(param.siboParam == null){
			for(Deco deco : this){
				if(param.isTarget(deco)){
					result.add(deco);
				}
			}
			return result;
		}
		for(Deco deco : this){
			if(param.isSiboTarget(deco)){
				result.add(deco);
			}
		}
		return result;
	}
	public int[][] getPointList(SearchParam param){
		// Same layout as the charm matrix: column 0 is the slot count, then one column per
		// searched skill.
		int[][] result = new int[this.size()][param.keis.length+1];
		for(int i=0;i<result.length;i++){
			Deco deco = this.get(i);
			result[i][0] = deco.slot;
			int[] points = deco.getSkillPoint(param);
			System.arraycopy(points, 0, result[i], 1, points.length);
		}
		return result;
	}

	public Deco get(String s){
		for(Deco d : this){
			if(d.name.equals(s)){
				return d;
			}
		}
		// Null when no decoration has exactly this name.
		return null;
	}
	public void dump(){
		System.out.println("■DecoBlock");
		for(Deco d : this){
			System.out.println(d);
		}
	}
	/**
	 * Filled by dump2 and kept between calls, so repeated dumps keep adding to it.
	 */
	private TreeMap<Integer,TreeSet<Deco>> mapmap = new TreeMap<>();

	public TreeMap<Integer,TreeSet<Deco>> getDecoMap(){
		// Builds a fresh map on every call: skill id to the decorations with positive points in
		// that skill, each set ordered by DecoComp for that skill.
		TreeMap<Integer,TreeSet<Deco>> result = new TreeMap<Integer,TreeSet<Deco>>();
		for(Deco d : this){
			for(int[] kp : d.keis){
				if(kp[1] > 0){
					int k = kp[0];
					if(result.containsKey(k)){
						result.get(k).add(d);
					}else{
						TreeSet<Deco> decoMap = new TreeSet<Deco>(new DecoComp(k));
						decoMap.add(d);
						result.put(k, decoMap);
					}
				}
			}
		}
		return result;

	}
	public void dump2(){
		for(Deco d : this){
			for(int[] kp : d.keis){
				if(kp[1] > 0){
					int k = kp[0];
					if(this.mapmap.containsKey(k)){
						this.mapmap.get(k).add(d);
					}else{
						TreeSet<Deco> decoMap = new TreeSet<Deco>(new DecoComp(k));
						decoMap.add(d);
						this.mapmap.put(k, decoMap);
					}
				}
			}
		}
		for(Integer kei : this.mapmap.keySet()){
			Set<Deco> decos = this.mapmap.get(kei);
			for(Deco d : decos){
				System.out.print(d.getDetail(kei)+"　");
			}
			System.out.println();
		}
	}

}
