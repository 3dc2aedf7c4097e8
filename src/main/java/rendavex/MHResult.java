/*
 * Holds one candidate equipment combination from a search: a charm plus six AEquip entries, where
 * the empty constructor puts BukiEquip at index 5, and derives totals from them for tables, text
 * output and slot checks. Each full constructor packs the charm and equipment IDs into the ids key
 * that equals compares, and counts null and Any entries. Defense, resistance, slot and skill-point
 * figures are recomputed on every call, except getTableData, which caches its row. Skill totals
 * count the isDou piece and its decorations once, plus once more per isBaika piece.
 */
package rendavex;

import java.util.Comparator;
import java.util.HashMap;
import java.util.TreeMap;
import java.util.TreeSet;

import parser.AEquip;
import parser.Charm;
import parser.Deco;
import parser.EmptySlot;
import parser.MHMaster;
import parser.Skill;

import ui.set.MysetAddInfo;

import util.AnyCharm;
import util.AnyEquip;
import util.BukiEquip;
import util.MHConst;
import util.MHUtil;
import util.NullCharm;
import util.NullEquip;

/**
 * 検索結果とお守りの組み合わせなどをまとめたもの
 *
 */
public class MHResult {
	/**お守り*/
	public Charm charm;
	/**防具（0〜4）と武器（5）*/
	private AEquip[] equips;
	/**nullの個数*/
	public int nullCount=0;
	/**Anyの個数*/
	public int anyCount=0;
	/**ID*/
	public long ids;
	/**防具セットに追加する*/
	public MysetAddInfo mysetAddInfo;
	/**検索条件*/
	public SearchParam param;
	/**コンストラクタ*/
	public MHResult(SearchParam param){
		// Starts as an all-empty set; nullCount is 5 for the five NullEquip entries only, while
		// anyCount and ids stay 0.
		mysetAddInfo=null;
		charm=new NullCharm();
		equips=new AEquip[6];
		equips[0]=new NullEquip();
		equips[1]=new NullEquip();
		equips[2]=new NullEquip();
		equips[3]=new NullEquip();
		equips[4]=new NullEquip();
		equips[5]=new BukiEquip(0);
		nullCount=5;
		this.param=param;
	}
	/**コンストラクタ*/
	public MHResult(SearchParam param,Charm cm,AEquip ...equips){
		// The equips array is stored as passed, so with varargs a caller's array becomes this
		// result's array.
		mysetAddInfo=null;
		this.param=param;
		charm=cm;
		this.equips=equips;
		// The charm ID fills the low bits and each equipment ID is shifted by 9*i+10. For example,
		// charm ID 3 and equips[0] ID 2 give 3 | 2<<10 = 2051. Combinations map to distinct keys
		// only while charm IDs stay below 1024 and equipment IDs below 512. Index 5 lands at bit
		// 55 and still fits in a long.
		ids=charm.ID;
		for(int i=0;i<equips.length;i++){
			ids|=(long)equips[i].ID<<(9*i+10);
		}
		// The charm is counted as null or Any in the same way as each equipment piece below.
		if(charm.isNull()){
			nullCount++;
		}else if(charm instanceof AnyCharm){
			anyCount++;
		}
		for(AEquip equip:equips){
			if(equip.isNull()){
				nullCount++;
			}else if(equip instanceof AnyEquip){
				anyCount++;
			}
		}
	}
	/**コンストラクタ*/
	public MHResult(SearchParam param,MysetAddInfo info,Charm cm,AEquip ...equips){
		this(param,cm,equips);
		this.mysetAddInfo=info;
	}
	/**防具を取得*/
	public AEquip get(int index){
		return equips[index];
	}
	/**お守りを取得*/
	public Charm getCharm(){
		return charm;
	}
	/**結果をコピー*/
	public MHResult copy(){
		// The copy refers to the same param, info, charm and equipment array as this result.
		MHResult ret=new MHResult(this.param,this.mysetAddInfo,this.charm,this.equips);
		ret.ids=this.ids;
		return ret;
	}
	/**
	 * idで比較する。<br>
	 * @param other 比較対象
	 */
	public boolean equals(Object other){
		// Two results are equal exactly when their packed ids match. The cast means the argument
		// must be an MHResult.
		if(this.ids==((MHResult)other).ids){
			return true;
		}else{
			return false;
		}
	}
	private Object[] tableData=null;
	public Object[] getTableData(){
		// The row is built on the first call only; later calls return the same array even if the
		// pieces change.
		if(tableData==null){
			tableData=new Object[]{
			this.getTotalDifence(),
			this.equips[5].getDispSlot(),
			this.equips[0].name,
			this.equips[1].name,
			this.equips[2].name,
			this.equips[3].name,
			this.equips[4].name,
			this.charm.getDispName2(),
			this.getFire(),
			this.getWater(),
			this.getIce(),
			this.getThunder(),
			this.getDragon(),
			this.getTotalTaisei(),
			this.getTotalSlot(),
			this.getBeforeDifence()
			};
		}
		return tableData;
	}
	public Object[] getMysetTableData(MHDecoResult deco){
		// mysetAddInfo must be set, as by the four-argument constructor, because the first two
		// columns read it.
		return new Object[]{
		mysetAddInfo.getTypeString(),
		mysetAddInfo.getSexString(),
		getTotalDifence(),
		equips[5].getDispSlot(),
		mysetAddInfo.name,
		getMysetSkill(deco),
		getFire(),
		getWater(),
		getIce(),
		getThunder(),
		getDragon(),
		getTotalTaisei(),
		getTotalSlot(),
		getBeforeDifence(),
		equips[0].name,
		equips[1].name,
		equips[2].name,
		equips[3].name,
		equips[4].name,
		charm.getDispName2(),
		deco.toString()
		};
	}
	/**防具の合計防御力を取得*/
	public int getTotalDifence(){
		int result=0;
		// The sum runs over all six entries, index 5 included.
		for(AEquip ae:equips){
			result+=ae.defense;
		}
		return result;
	}

	/**強化前の合計防御力を取得*/
	public int getBeforeDifence(){
		int result=0;
		for(AEquip ae:equips){
			result+=ae.beforDefense;
		}
		return result;
	}

	/**防具の合計スロットを取得*/
	public int getTotalSlot(){
		int result=0;
		for(AEquip ae:equips){
			result+=ae.getTotalSlot();
		}
		//お守りのスロット
		result+=charm.slot;
		return result;
	}
	/**胴の防具を返す。なければnull*/
	public AEquip getDou(){
		// Returns the first isDou entry. Callers that multiply by the isBaika count rely on this
		// being non-null.
		for(AEquip ae:equips){
			if(ae.isDou()){
				return ae;
			}
		}
		return null;
	}

	//デバッグ用
	public void dump(){
		System.out.println(charm.toString());
		for(AEquip ae:equips){
			System.out.println(ae.toString());
		}
		System.out.println();
	}
	/**
	 * 目的のスキルに対してどれだけ不足しているかを返却する。<br>
	 * @param param 検索条件
	 */
	public int[] getResultTarget(SearchParam param){
		// Per-key totals start at zero and have the same length as param.keis.
		int[] total=new int[param.keis.length];
		for(AEquip ae:equips){
			total=MHUtil.plus(total, ae.getSkillPoint(param));
		}
		total=MHUtil.plus(total, charm.getSkillPoint(param));
		int[] target=new int[param.keis.length];
		// Target points are read from index 1 onward, so entry 0 of getTargetPoints is left out.
		// The result is target minus total: target 10 and total 7 give 3, and any positive entry
		// is still missing.
		System.arraycopy(param.getTargetPoints(), 1, target, 0, target.length);
		return MHUtil.minus(target, total);
	}
	/**装備品の中に含まれる倍化の数を数える*/
	public int getBaikaCount(){
		int result=0;
		for(AEquip ae:equips){
			if(ae.isBaika()){
				++result;
			}
		}
		return result;
	}
	/**
	 * 目的のスキルに対してどれだけ不足しているかを返却する。<br>
	 * 倍化分と胴の装飾品分のスキルも足しての数値となる<br>
	 * @param param 検索条件
	 */
	public int[] getResultTargetWithDouTama(SearchParam param,Deco[] decos){
		int[] total=new int[param.keis.length];
		for(AEquip ae:equips){
			total=MHUtil.plus(total, ae.getSkillPoint(param));
		}
		total=MHUtil.plus(total, charm.getSkillPoint(param));
		int baikaCount=getBaikaCount();
		//倍化分のスキル値
		for(int i=0;i<baikaCount;i++){
			// Each isBaika piece adds the isDou piece's points once more, so getDou must be
			// non-null whenever baikaCount is above 0.
			total=MHUtil.plus(total,this.getDou().getSkillPoint(param));
		}
		//胴の装飾品分のスキル値
		for(int i=0;i<baikaCount+1;i++){
			for(Deco deco:decos){
				total=MHUtil.plus(total, deco.getSkillPoint(param));
			}
		}
		//ターゲットスキル値から引き算
		int[] target=new int[param.keis.length];
		System.arraycopy(param.getTargetPoints(), 1, target, 0, target.length);
		return MHUtil.minus(target, total);
	}
	/**
	 * 倍化分、胴の装飾品分を含めて、目的の性能に到達しているか<br>
	 * @param param 検索条件
	 */
	public boolean isOkWithDouTama(SearchParam param,Deco[] decos){
		// Passes only when no entry is positive; an empty shortfall array also passes.
		for(int i:getResultTargetWithDouTama(param,decos)){
			if(i>0)return false;
		}
		return true;
	}
	public String toString(SearchParam param,MHDecoResult deco){
		return MHConst.RESULT_FORMAT.format(new Object[]{
				MHConst.SEX_NAME[param.sex],
				MHConst.TYPE_NAME[param.type],
				equips[5].getDispSlot(),
				getTotalSlot()-deco.getSlot(),
				equips[0].name,
				equips[0].getDispSlot(),
				equips[1].name,
				equips[1].getDispSlot(),
				equips[2].name,
				equips[2].getDispSlot(),
				equips[3].name,
				equips[3].getDispSlot(),
				equips[4].name,
				equips[4].getDispSlot(),
				deco.toString(),
				getBeforeDifence(),
				getTotalDifence(),
				getFire(),
				getWater(),
				getThunder(),
				getIce(),
				getDragon(),
				getTotalTaisei(),
				getSkillString(deco),
				charm.getDispName(),
				charm.slot
				});
	}
	/**
	 * 概要表示機能用のトリミング版文字列化処理
	 * @param param 検索条件
	 * @param deco デコ情報
	 * @return このクラスの文字列情報
	 */
	public String toSimpleString(SearchParam param,MHDecoResult deco){
		return MHConst.RESULT_SIMPLE_FORMAT.format(new Object[]{
				MHConst.SEX_NAME[param.sex].substring(0,1),
				MHConst.TYPE_NAME[param.type].substring(0,1),
				equips[5].getDispSlot(),
				getSimpleSkillString(deco),
				equips[0].getSimpleName(),
				equips[1].getSimpleName(),
				equips[2].getSimpleName(),
				equips[3].getSimpleName(),
				equips[4].getSimpleName(),
				deco.toSimpleString(),
				charm.getSimpleName()
				});

	}
	public TreeSet<Skill> getSkillList(MHDecoResult mhd){
        TreeSet<Skill> result=new TreeSet<Skill>(new Comparator<Skill>(){
			// Skills with positive points sort before negative ones. Within a group, and for zero
			// points, order is by id and then by name. Entries that compare equal are kept once.
			public int compare(Skill o1, Skill o2) {
				//マイナスのスキルは下に並べる
				if(o1.point > 0 && o2.point < 0)return -1;
				if(o1.point < 0 && o2.point > 0)return 1;

				if(o1.id<o2.id)return -1;
				if(o1.id>o2.id)return 1;
				return o1.name.compareTo(o2.name);
			}}
        );
		int[][] skillPoints=getSkillPoints(mhd);
		for(int[] keis:skillPoints){
			// Each aggregated key and point pair is looked up as a skill; pairs with no matching
			// skill are skipped.
			Skill skill=MHUtil.getSkill(keis[0], keis[1]);
			if(skill!=null){
				result.add(skill);
			}
		}
		return result;
	}
	/**
	 * 各スキルごとの点数配列を配列で作って返す
	 */
	public int[][] getSkillPoints(MHDecoResult mhd){
		// Points are summed per key from equipment, the charm, the non-dou decorations, the extra
		// isDou copies and then the dou decorations.
		HashMap<Integer,Integer> hm=new HashMap<Integer,Integer>();
		for(AEquip ae:equips){
			int[][] keis=ae.keis;
			//分解
			for(int[] keiPoint:keis){
				Integer kei=keiPoint[0];
				Integer point=keiPoint[1];
				if(hm.containsKey(kei)){
					Integer in=hm.get(kei);
					hm.put(kei, in+point);
				}else{
					hm.put(kei, point);
				}
			}
		}
		//charm
		for(int[] keiPoint:charm.keis){
			Integer kei=keiPoint[0];
			Integer point=keiPoint[1];
			if(hm.containsKey(kei)){
				Integer in=hm.get(kei);
				hm.put(kei, in+point);
			}else{
				hm.put(kei, point);
			}
		}
		//deco
		for(Deco d:mhd.getOtherDecos()){
			for(int[] keiPoint:d.keis){
				Integer kei=keiPoint[0];
				Integer point=keiPoint[1];
				if(hm.containsKey(kei)){
					Integer in=hm.get(kei);
					hm.put(kei, in+point);
				}else{
					hm.put(kei, point);
				}
			}
		}

			//倍化プラス分
			int baikaCount=getBaikaCount();
			// The isDou piece was already counted once in the equipment loop, so only baikaCount
			// extra copies are added here. Point 3 with baikaCount 2 ends at 3+6=9. getDou is read
			// even when baikaCount is 0.
			for(int[] keiPoint:getDou().keis){
				Integer kei=keiPoint[0];
				Integer point=keiPoint[1] * baikaCount;
				if(hm.containsKey(kei)){
					Integer in=hm.get(kei);
					hm.put(kei, in+point);
				}else{
					hm.put(kei, point);
				}
			}
			for(Deco d:mhd.getDouDecos()){
				for(int[] keiPoint:d.keis){
					Integer kei=keiPoint[0];
					// Dou decorations are not in the earlier loops, so they take the full
					// baikaCount+1 factor.
					Integer point=keiPoint[1] * (baikaCount + 1);
					if(hm.containsKey(kei)){
						Integer in=hm.get(kei);
						hm.put(kei, in+point);
					}else{
						hm.put(kei, point);
					}
				}
			}
		// Rows follow HashMap iteration order, not key order; callers that need an order sort
		// them.
		int[][] result=new int[hm.keySet().size()][2];
		int i=0;
		for(Integer kei:hm.keySet()){
			result[i]=new int[]{kei,hm.get(kei)};
			i++;
		}
		return result;
	}

	public int getFire() {
		int result=0;
		for(AEquip ae:equips){
			result+=ae.resistFire;
		}
		return result;
	}
	public int getWater() {
		int result=0;
		for(AEquip ae:equips){
			result+=ae.resistWater;
		}
		return result;
	}
	public int getThunder() {
		int result=0;
		for(AEquip ae:equips){
			result+=ae.resistThunder;
		}
		return result;
	}
	public int getIce() {
		int result=0;
		for(AEquip ae:equips){
			result+=ae.resistIce;
		}
		return result;
	}
	public int getDragon() {
		int result=0;
		for(AEquip ae:equips){
			result+=ae.resistDragon;
		}
		return result;
	}
	public int getTotalTaisei() {
		// Adds the five per-element sums, each recomputed over all six entries.
		return getFire() + getWater() + getThunder() + getIce() + getDragon();
	}
	public String getSkillString(MHDecoResult deco){
		StringBuilder result=new StringBuilder();
		TreeSet<Skill> skillList=getSkillList(deco);
		for(Skill skill:skillList){
			result.append(skill.getResultName());
			// Every skill line ends with CRLF, including the last.
			result.append("\r\n");
		}
		return result.toString();
	}
	public String getSimpleSkillString(MHDecoResult deco){
		StringBuilder result=new StringBuilder();
		TreeSet<Skill> skillList=getSkillList(deco);
		for(Skill skill:skillList){
			result.append(skill.toSimpleName());
			result.append(",");
		}
		// Drops the trailing comma; an empty list gives an empty string.
		if(result.length()!=0)
			result.delete(result.length()-1, result.length());
		return result.toString();
	}
	public String getMysetSkill(MHDecoResult deco){
		StringBuilder result=new StringBuilder();
		TreeSet<Skill> skillList=getSkillList(deco);
		for(Skill skill:skillList){
			result.append(skill.getMenuName());
			result.append("　");
		}
		// Drops the trailing full-width space separator; the list is empty when no skill matched.
		if(result.length()!=0)
			result.delete(result.length()-1, result.length());
		return result.toString();
	}
	/**スキル発動までの残りポイントを返す*/
	public int getAtoPoint(Skill skill,MHDecoResult selected){
		int baikaCount=getBaikaCount();
		int[] equipPoints=getPoints(skill.kei);
		int decoDouPoint=selected.getDouPoint(skill);
		int decoOthPoint=selected.getPoint(skill);
		// Dou equipment points and dou decoration points are multiplied by baikaCount+1, and other
		// points are added once. Dou 2 plus deco 1 with baikaCount 1, and others 4, give 3*2+4=10.
		// A positive return means points still needed.
		int point=(equipPoints[0]+decoDouPoint)*(baikaCount+1) + equipPoints[1] + decoOthPoint;
		return skill.getRequirePoint()-point;
	}
	/**装飾品を付けた後の空きスロを返す。付けられなければnull*/
	public int[] getAkiSlot(MHDecoResult selected){
		// Index 0 holds the dou slot count, indexes 1 to 3 the number of pieces with that many
		// slots, and index 4 the count of 1-slot decorations.
		int[] result=getAllSlot();
		//チェック
		for(Deco douDeco:selected.getDouDecos()){
			result[0]-=douDeco.slot;
		}
		for(Deco othDeco:selected.getOtherDecos()){
			switch(othDeco.slot){
			case 1:
				// One-slot decorations are only tallied in index 4, not matched to a piece here.
				++result[4];
				break;
			case 2:
				if(result[2]>=1){
					--result[2];
				}else if(result[3]>=1){
					--result[3];
					++result[1];
				}else{
					// A decoration that fits no remaining piece makes the whole set fail with
					// null.
					return null;
				}
				break;
			case 3:
				if(result[3]>=1){
					--result[3];
				}else{
					return null;
				}
				break;
			}
		}
		return result;
	}
	/**スロットを配列化して返す*/
	public int[] getAllSlot(){
		int[] result=new int[5];
		//防具
		for(AEquip ae:equips){
			if(ae.isDou()){
				// The dou slot is stored, not counted; with several isDou entries the last one
				// wins.
				result[0]=ae.slot;
			}else if(ae.slot > 0){
				// Counts are indexed by slot size, so the slot value must stay within 1 to 4.
				++result[ae.slot];
			}
		}
		//お守り
		if(charm.slot > 0){
			++result[charm.slot];
		}
		return result;
	}
	/**スキルポイントを胴とそれ以外に分けて配列化して返す*/
	public int[] getPoints(int kei){
		int[] result=new int[2];
		//防具
		for(AEquip ae:equips){
			if(ae.isDou()){
				// The dou share is kept apart so callers can scale it by the isBaika count, and
				// the charm goes with the rest.
				result[0]+=ae.getPoint(kei);
			}else{
				result[1]+=ae.getPoint(kei);
			}
		}
		//お守り
		result[1]+=charm.getPoint(kei);
		return result;
	}
	/**空きスロを返す*/
	public EmptySlot getEmptySlot(){
		EmptySlot result=new EmptySlot();
		result.baikaCount=getBaikaCount();
		//防具
		for(AEquip ae:equips){
			// The dou slot is set apart only when an isBaika piece exists; otherwise it is added
			// like any other piece.
			if(ae.isDou() & result.baikaCount > 0){
				result.dou=ae.slot;
			}else if(ae.slot > 0){
				result.add(ae.slot);
			}
		}
		//お守り
		result.add(charm.slot);
		return result;
	}
	public boolean isSkill(Skill skill){
		// The skill is active when the scaled point total reaches its required points.
		if(skill.getRequirePoint() <= getPoint(skill.kei))return true;
		else return false;
	}
	/**skillPoint1種類を返す*/
	public int getPoint(int kei){
		int result=0;
		int baikaCount=getBaikaCount();
		//防具
		for(AEquip ae:equips){
			if(ae.isDou()){
				// The isDou piece counts baikaCount+1 times, the other entries and the charm once
				// each.
				result+=ae.getPoint(kei)*(baikaCount+1);
			}else{
				result+=ae.getPoint(kei);
			}
		}
		//お守り
		result+=charm.getPoint(kei);
		return result;
	}

	public boolean isSkill(Skill skill,MHDecoResult mhd){
		if(skill.getRequirePoint() <= getPoint(skill.kei,mhd))return true;
		else return false;
	}
	/**skillPoint1種類を返す*/
	public int getPoint(int kei,MHDecoResult mhd){
		int result=0;
		int baikaCount=getBaikaCount();
		//防具
		for(AEquip ae:equips){
			if(ae.isDou()){
				result+=ae.getPoint(kei)*(baikaCount+1);
			}else{
				result+=ae.getPoint(kei);
			}
		}
		//お守り
		result+=charm.getPoint(kei);
		// Decorations follow the same rule: dou decorations are scaled by baikaCount+1 and the
		// others are added once.
		for(Deco d:mhd.getDouDecos()){
			result+=d.getPoint(kei)*(baikaCount+1);
		}
		for(Deco d:mhd.getOtherDecos()){
			result+=d.getPoint(kei);
		}
		return result;
	}
	/**足りないポイントを返す*/
	public int getZanSkillPoint(Skill skill,MHDecoResult mhd){
		// A positive value is the points still missing; zero or less means the skill is reached.
		return skill.getRequirePoint()-this.getPoint(skill.kei,mhd);
	}
	public String getKeiString(){
		StringBuilder result=new StringBuilder();
		// Totals come from a decoration result built from this result.
		int[][] keis=this.getSkillPoints(new MHDecoResult(this));
		TreeSet<Object[]> keiList=new TreeSet<Object[]>(new Comparator<Object[]>(){
			public int compare(Object[] o1, Object[] o2) {
				String s1=(String)o1[0];
				String s2=(String)o2[0];
				String k1=(String)o1[1];
				String k2=(String)o2[1];
				Integer p1=(Integer)o1[2];
				Integer p2=(Integer)o2[2];
				int z1=Math.abs(p1);
				int z2=Math.abs(p2);
				//スキル
				if(s1.equals(s2)){
					//絶対値
					if(z1 > z2)return -1;
					if(z1 < z2)return 1;
					//positive
					if(p1 > p2)return -1;
					if(p1 < p2)return 1;
					return k1.compareTo(k2);
				//非スキル
				}else{
					// Rows with different marks order ◎ first, then ×, then the blank mark. Two
					// rows that compare as 0 keep only one.
					if(s1.startsWith("◎"))return -1;
					if(s2.startsWith("◎"))return 1;
					if(s1.startsWith("×"))return -1;
					if(s2.startsWith("×"))return 1;
					return -1;
				}
			}
		});
		for(int i=0;i<keis.length;i++){
			int kei=keis[i][0];
			// Keys BAIKA_FLG and NULL_FLG are left out of the listing.
			if(kei==MHConst.BAIKA_FLG || kei==MHConst.NULL_FLG){
				continue;
			}
			String name=MHMaster.KEI_NAME.get(kei);
			int point=keis[i][1];
			// The mark is ◎ when checkSkill is positive, × when it is negative and a full-width
			// space otherwise.
			int isSkill=MHMaster.ALLKEI.get(kei).checkSkill(point);
			String skill=isSkill>0?"◎":isSkill<0?"×":"　";
			keiList.add(new Object[]{skill,name,point});
		}
		if(keiList.isEmpty()){
			// Returns the fixed string "无" when no key remains after filtering.
			return "无";
		}else{
			for(Object[] o:keiList){
				String s=(String)o[0];
				String k=(String)o[1];
				Integer p=(Integer)o[2];
				result.append(s);
				// Each line is the mark, then the name padded to width 5 with full-width spaces, a
				// space and the signed points, such as +12 or -3.
				result.append(MHUtil.padRight(k, '　', 5));
				result.append(" ");
				if(p>=0)result.append("+");
				result.append(p);
				result.append("\n");
			}
		// Removes the final newline so the text ends on the last row.
		if(result.length() > 0) result.delete(result.length()-1, result.length());
		return result.toString();
		}
	}
	public TreeMap<String,Integer> getSozaiAMap(){
		// Material names sort in natural String order, so the output is alphabetical by name.
		TreeMap<String, Integer> sozaiMap=new TreeMap<String, Integer>(new Comparator<String>(){
			public int compare(String s1, String s2) {
				return s1.compareTo(s2);
			}
		});
		for(AEquip ae:equips){
			for(int[] sozai:ae.getSozaiA()){
				// Counts are merged by name, so different IDs with the same name share one total.
				String name=MHMaster.SOZAI.get(sozai[0]);
				int count=sozai[1];
				if(sozaiMap.containsKey(name)){
					Integer cnt=sozaiMap.get(name);
					sozaiMap.put(name, cnt+count);
				}else{
					sozaiMap.put(name, count);
				}

			}
		}
		return sozaiMap;
	}
	public String getSozaiAString(){
		TreeMap<String, Integer> sozaiMap=getSozaiAMap();
		return MHUtil.formatSozai(sozaiMap);
	}
	public String getSozaiBString(){
		TreeMap<String, Integer> sozaiMap=new TreeMap<String, Integer>(new Comparator<String>(){
			public int compare(String s1, String s2) {
				return s1.compareTo(s2);
			}
		});
		for(AEquip ae:equips){
			// Uses the same merge as getSozaiAMap, but over each piece's B list.
			for(int[] sozai:ae.getSozaiB()){
				String name=MHMaster.SOZAI.get(sozai[0]);
				int count=sozai[1];
				if(sozaiMap.containsKey(name)){
					Integer cnt=sozaiMap.get(name);
					sozaiMap.put(name, cnt+count);
				}else{
					sozaiMap.put(name, count);
				}
			}
		}
		return MHUtil.formatSozai(sozaiMap);
	}
	public boolean isExistsSozaiB(){
		for(AEquip ae:equips){
			// True as soon as any entry has a non-empty sozaiB array.
			if(ae.sozaiB.length>0) return true;
		}
		return false;
	}
	public boolean isEmpty() {
		for(AEquip ae:equips){
			// Only the six entries are checked; the charm does not affect the result.
			if(!ae.isNull()) return false;
		}
		return true;
	}


}
