/*
 * Holds an ordered, editable list of charms and derives search inputs from it. subset and
 * subsetForOmaSearch filter by a SearchParam, getSortedTyofukuNuki and getKainuki sort, merge
 * duplicates and drop weaker charms, and getPointList turns the result into a per-charm matrix of
 * slot and skill points. The list methods add, remove, up and down edit the order, and add and
 * remove renumber every charm's ID to its index. store writes the list to the save file.
 */
package parser;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import rendavex.SearchParam;

import odds.OmaSkill;

import util.AnyCharm;
import util.MHConst;

/**
 * 護石データを保持するクラス。
 *
 */
public class CharmBlock implements Iterable<Charm> {
	/**
	 * Backing list, shared by reference with any caller of getCharms; its order is the display
	 * order and, after renumber, the ID order.
	 */
	private List<Charm> charms;
	/*
	 * 指定種のポイント降順、他ポイント降順、ID昇順。等しい場合も0を返さない
	 */
	private class CharmKeiComp implements Comparator<Charm> {
		private int kei = -1;
		public CharmKeiComp(int kei){
			this.kei = kei;
		}
		public int compare(Charm c1, Charm c2) {
			int p1 = c1.getPoint(this.kei);
			int p2 = c2.getPoint(this.kei);
			if(p1 > p2) return -1;
			if(p1 < p2) return 1;
			int o1 = c1.getOtherPoint(this.kei);
			int o2 = c2.getOtherPoint(this.kei);
			if(o1 > o2) return -1;
			if(o1 < o2) return 1;
			if(c1.ID<c2.ID) return -1;
			if(c1.ID>c2.ID) return 1;
			return -1;
		}
	}

	/**
	 * Marks the slot counts 1 to 3 that already have a merged AnyCharm in this block, so each slot
	 * count gets at most one.
	 */
	private boolean anyEquipDefense[] = new boolean[4];

	public CharmBlock(){
		this.charms = new ArrayList<Charm>();
	}
	public CharmBlock(int capacity){
		this.charms = new ArrayList<Charm>(capacity);
	}
	public CharmBlock(List<Charm> charms){
		// copyする
		this.charms = new ArrayList<Charm>(charms);
	}
	/**
	 * 条件にあう護石のサブセットを返す。<br>
	 * まとめ指定時、スキルに関係しない護石はスロット数ごとにAnyCharm一つにまとめる。<br>
	 * @param param 抽出条件
	 * @return 抽出結果
	 */
	public CharmBlock subset(SearchParam param){
		// The three branches are exclusive: the sibo filter wins over merging, and merging wins
		// over plain filtering.
		CharmBlock result = new CharmBlock();
		if(param.siboParam != null){
			if(param.siboParam.isSelectKei()){
				// 種指定あり
				TreeSet<Charm> ts = new TreeSet<Charm>(new CharmKeiComp(param.siboParam.kei));
				for(Charm charm : charms){
					if(param.isSiboTarget(charm)){
						ts.add(charm);
					}
				}
				result.charms.addAll(ts);
				return result;
			}else{
				for(Charm charm : charms){
					if(param.isSiboTarget(charm)){
						result.charms.add(charm);
					}
				}
				return result;
			}
		}else if(param.matome){
			for(Charm charm : charms){
				if(param.isTarget(charm)){
					// Blank charms and charms with a wanted skill stay as they are; any other
					// target is replaced by one AnyCharm per slot count, e.g. two slot-2 charms
					// without a wanted skill become a single AnyCharm(2).
					if(charm.isNull()||param.isSkill(charm)){
						result.charms.add(charm);
					}else{
						int slo = charm.slot;
						AnyCharm ch = new AnyCharm(slo);
						// A slot-0 charm without a wanted skill adds nothing, because it has
						// neither slots nor points to offer.
						if(slo != 0){
							if(!result.anyEquipDefense[slo]){
								result.charms.add(ch);
								result.anyEquipDefense[slo] = true;
							}
						}
					}
				}
			}
		}else{
			for(Charm charm : charms){
				if(param.isTarget(charm)){
					result.charms.add(charm);
				}
			}
		}
		return result;
	}

	public CharmBlock subsetForOmaSearch(SearchParam param){
		CharmBlock result = new CharmBlock();
		// Keys already taken, so each distinct converted charm is added once, in the order first
		// met.
		Set<String> omakeyset = new HashSet<String>();
		for(Charm charm : charms){
			if(param.isTarget(charm)){
				Charm targetCharm = charm.getOmaSearchTargetCharm(param);
				String key = targetCharm.getCompareString();
				if(omakeyset.contains(key)) continue;
				omakeyset.add(key);
				result.getCharms().add(targetCharm);
			}
		}
		return result;
	}
	/**
	 * この護石群をソートし、重複を除去した新たなCharmBlockを返す。<br>
	 * @return 重複除去済みの護石群（CharmBlock）
	 */
	public CharmBlock getSortedTyofukuNuki(){
		// sortしながら重複カウンタもカウントする
		/**
		 * 護石をスロット降順、プラススキル種類数降順、スキル種類数昇順、スキル点数降順、種番昇順でソートする
		 */
		TreeSet<Charm> ts = new TreeSet<Charm>(new Comparator<Charm>(){

			// Returns 0 only when slot, plus-skill count, skill count and the first one or two
			// skill ids and points all match; the TreeSet then keeps the first charm and drops the
			// other, and both cnt counters go up. A charm with no skills compares as -1, so it is
			// never merged.
			public int compare(Charm o1, Charm o2) {
				int[][] keis1 = o1.sortedKeis;
				int[][] keis2 = o2.sortedKeis;
				if(o1.slot>o2.slot) return -1;
				if(o1.slot<o2.slot) return 1;
				if(o1.pluskeicount>o2.pluskeicount) return -1;
				if(o1.pluskeicount<o2.pluskeicount) return 1;
				if(keis1.length<keis2.length) return -1;
				if(keis1.length>keis2.length) return 1;
				if(keis1.length==0) return -1;
				if(keis1[0][1]>keis2[0][1]) return -1;
				if(keis1[0][1]<keis2[0][1]) return 1;
				if(keis1.length>1){
					if(keis1[1][1] > keis2[1][1]) return -1;
					if(keis1[1][1] < keis2[1][1]) return 1;
					if(keis1[0][0] < keis2[0][0]) return -1;
					if(keis1[0][0] > keis2[0][0]) return 1;
					if(keis1[1][0] < keis2[1][0]) return -1;
					if(keis1[1][0] > keis2[1][0]) return 1;
				}else{
					if(keis1[0][0] < keis2[0][0]) return -1;
					if(keis1[0][0] > keis2[0][0]) return 1;
				}
				o1.cnt++;
				o2.cnt++;
				return 0;
			}
		});
		ts.addAll(this.charms);
		return new CharmBlock(new ArrayList<Charm>(ts));
	}

	/**
	 * この護石群を、重複除去かつソートし、なおかつ下位の護石を削除し、
	 * これを返す。<br>
	 * @return 下位の護石を除去した護石群（CharmBlock）
	 */
	public CharmBlock getKainuki(){
		// Starts from the sorted, merged copy, so removal only changes that copy and never this
		// block.
		CharmBlock result = this.getSortedTyofukuNuki();
		List<Charm> sorted = result.charms;
		for(int i=0;i<sorted.size()-1;i++){
			Charm c1 = sorted.get(i);
			for(int j=i+1;j<sorted.size();){
				Charm c2 = sorted.get(j);
				// Each kept charm c1 removes every later charm that isKai reports as weaker than
				// it; a removed index is not advanced, so the next charm shifts into j and is
				// checked.
				if(c2.isKai(c1)){
					sorted.remove(j);
				}else{
					j++;
				}
			}
		}
		return result;
	}

	/**
	 * Drops every charm for which isKai(c) holds; the index only moves on when nothing was
	 * removed.
	 */
	public void removeKai(Charm c){
		for(int i=0;i<charms.size();){
			Charm charm = charms.get(i);
			if(charm.isKai(c)){
				charms.remove(i);
			}else{
				i++;
			}
		}
	}
	/**
	 * The reverse of removeKai: drops every charm that c is isKai against.
	 */
	public void removeJyoui(Charm c){
		for(int i=0;i<charms.size();){
			Charm charm = charms.get(i);
			if(c.isKai(charm)){
				charms.remove(i);
			}else{
				i++;
			}
		}
	}

	public int[][] getPointList(SearchParam param){
		// One row per charm: column 0 is the slot count, columns 1 to keis.length are the points
		// in each searched skill, in param.keis order.
		int[][] result = new int[charms.size()][param.keis.length+1];
		for(int i=0;i<result.length;i++){
			Charm charm = charms.get(i);
			if(charm.isNull()){
				// NULL_FLG marks the blank charm in the slot column; skill points start at column 1.
				result[i][0] = MHConst.NULL_FLG;
			}else{
				result[i][0] = charm.slot;
			}
			int[] points = charm.getSkillPoint(param);
			System.arraycopy(points, 0, result[i], 1, points.length);
		}
		return result;
	}

	public Charm get(int i){
		return this.charms.get(i);
	}
	public List<Charm> getCharms(){
		return this.charms;
	}
	public int size(){
		return this.charms.size();
	}

	/**
	 * True also for a list holding only blank charms, not just an empty list.
	 */
	public boolean isEmpty(){
		for(Charm c : this.charms){
			if(!c.isNull()) return false;
		}
		return true;
	}

	public Iterator<Charm> iterator() {
		return charms.iterator();
	}

	public int add(Charm charm){
		// 現在の先頭に挿入
		charms.add(0, charm);
		// IDs must match indexes after the insert, since every existing charm moves down one
		// place.
		this.renumber();
		return 0;
	}
	public int remove(Charm charm){
		int idx = charms.indexOf(charm);
		if(idx < 0) return -1;
		charms.remove(charm);
		this.renumber();
		// Returns the index now holding the charm after the removed one, or the last index when
		// the last one was removed: removing index 2 of 3 returns 1, and removing the only charm
		// returns -1.
		return (idx>=charms.size())?charms.size()-1:idx;
	}
	public int up(Charm charm){
		int idx = charms.indexOf(charm);
		// Returns -1 for a charm that is not in the list or is already first; IDs are not
		// renumbered after the swap.
		if(idx <= 0) return -1;
		Charm to = charms.get(idx-1);
		charms.set(idx-1, charm);
		charms.set( idx, to);
		return idx-1;
	}
	public int down(Charm charm){
		int idx = charms.indexOf(charm);
		if(idx < 0) return -1;
		// A charm already last cannot move down and also gives -1.
		if(idx >= charms.size()-1) return -1;
		Charm to = charms.get(idx+1);
		charms.set(idx+1, charm);
		charms.set( idx, to);
		return idx+1;
	}
	public void store(){
		File f = null;
		File dir = new File(MHConst.SAVE_DIR);
		if(!dir.exists()){
			dir.mkdir();
		}
		// The emptiness check reads the master charm list, while the lines written come from this
		// block.
		List<Charm> data = MHMaster.ALLCHARM.getCharms();
		if((data == null)||data.isEmpty()){
			f = new File(MHConst.CHARM_FILE);
			f.delete();
			return;
		}
		List<String> saveLines = new ArrayList<String>();
		for(Charm cm : this.charms){
			// Blank and merged AnyCharm entries are not written.
			if(cm.isNull()||cm.isAny()) continue;
			saveLines.add(cm.getSaveString());
		}

		FileOutputStream fos = null;
		try {
			f = new File(MHConst.CHARM_FILE);
			if(!f.exists()){
				f.createNewFile();
			}
			fos = new FileOutputStream(f);
			// Lines are written in the MS936 charset; the stream must be closed for the buffered
			// text to reach the file.
			OutputStreamWriter osw = new OutputStreamWriter(fos, "MS936");
			BufferedWriter bw = new BufferedWriter(osw);
			for(String string : saveLines){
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
		} finally {
			// Closes the file when writing failed before bw.close().
			try { if(fos != null) fos.close(); } catch (IOException e) { }
		}
	}
	public void renumber(){
		for(int i=0;i<charms.size();i++){
			Charm c = charms.get(i);
			c.ID = i;
		}
	}
	public void sort(){
		TreeSet<Charm> sorted = new TreeSet<Charm>(new Comparator<Charm>(){
			public int compare(Charm o1, Charm o2) {
				// Never returns 0, so no charm is lost in the TreeSet; skill-less charms go last,
				// ordered by slot descending.
				if(o1.keis.length==0&&o2.keis.length==0) return (o1.slot>o2.slot)?-1:1;
				if(o1.keis.length>0&&o2.keis.length==0) return -1;
				if(o1.keis.length==0&&o2.keis.length>0) return 1;
				int s1 = o1.keis[0][0];
				int s2 = o2.keis[0][0];
				if(s1 != s2){
					// Different first skills are ordered by where their names stand in
					// OmaSkill.OMA_ORDER, not by skill id.
					int s1Idx = OmaSkill.OMA_ORDER.indexOf(MHMaster.KEI_NAME.get(s1));
					int s2Idx = OmaSkill.OMA_ORDER.indexOf(MHMaster.KEI_NAME.get(s2));
					return (s1Idx<=s2Idx)?-1:1;
				}
				int p1 = o1.keis[0][1];
				int p2 = o2.keis[0][1];
				if(p1 != p2) return (p1>p2)?-1:1;
				// With equal first skill and points, charms with a second skill come before those
				// without; two one-skill charms go by slot descending.
				if(o1.keis.length==1&&o2.keis.length==1) return (o1.slot>o2.slot)?-1:1;
				if(o1.keis.length>1&&o2.keis.length==1) return -1;
				if(o1.keis.length==1&&o2.keis.length>1) return 1;
				int s1_2 = o1.keis[1][0];
				int s2_2 = o2.keis[1][0];
				if(s1_2 != s2_2){
					int s1Idx = OmaSkill.OMA_ORDER.indexOf(MHMaster.KEI_NAME.get(s1_2));
					int s2Idx = OmaSkill.OMA_ORDER.indexOf(MHMaster.KEI_NAME.get(s2_2));
					return (s1Idx<=s2Idx)?-1:1;
				}
				int p1_2 = o1.keis[1][1];
				int p2_2 = o2.keis[1][1];
				if(p1_2 != p2_2) return (p1_2>p2_2)?-1:1;
				return (o1.slot>o2.slot)?-1:1;
			}
		});
		sorted.addAll(charms);
		// The list is refilled in place, so callers holding it through getCharms see the new
		// order; IDs are not renumbered.
		charms.clear();
		charms.addAll(sorted);
	}
	public void dump(){
		System.out.println("■CharmBlock");
		for(Charm ch : this.charms){
			System.out.println(ch);
		}
		System.out.println(this.charms.size()+"件");
	}
}
