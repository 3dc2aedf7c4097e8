/*
 * Holds one combination of decorations for an equipment result, split into body-slot decorations
 * and the rest, and derives display text, slot usage, skill points and material totals from them.
 * Instances are built empty, from arrays, or by concatenating two combinations with
 * getMargeInstance. createSkills must then be called to fill the cached skill set, plus and minus
 * counts, leftover-skill list and skill table, which the later getters only return. Containment
 * between combinations, used for pruning, compares per-name counts across both arrays.
 */
package rendavex;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import parser.Deco;
import parser.MHMaster;
import parser.Skill;

import util.MHUtil;

/**
 * 
 * 装備結果(MHResult)に付ける装飾品の組み合わせ
 *
 */
public class MHDecoResult {

	/**
	 * Equipment result the decorations attach to; skill and material totals are delegated to it.
	 */
	private MHResult mhr;

	/**
	 * 胴（身）に付ける装飾品の配列
	 */
	private Deco[] douDecos;
	/**
	 * その他の装飾品の配列
	 */
	private Deco[] otherDecos;
	
	/**
	 * コンストラクタ
	 * 装飾品なしで初期化する。<br>
	 * 
	 * @param mhr
	 */
	public MHDecoResult(MHResult mhr){
		this.mhr = mhr;
		this.douDecos = new Deco[0];
		this.otherDecos = new Deco[0];
	}
	
	/**
	 * Stores the given arrays by reference, without copying; the skill caches stay unset until
	 * createSkills.
	 */
	public MHDecoResult(Deco[] douDecos,Deco[] otherDecos,MHResult mhr){
		this.mhr = mhr;
		this.douDecos = douDecos;
		this.otherDecos = otherDecos;
	}
	
	/**
	 * 同じ装飾品を保持するインスタンスを返す
	 * 
	 * @return
	 */
	public MHDecoResult copy(){
		// The new instance shares this one's decoration arrays but gets mhr.copy(), and its skill
		// caches are filled before it is returned.
		MHDecoResult copy = new MHDecoResult(douDecos,otherDecos,mhr.copy());
		copy.createSkills();
		return copy;
	}
	
	/**
	 * slotサイズを返す。
	 */
	public int getSlot(){
		int result = 0;
		// Sums the slot sizes of both arrays; an empty combination gives 0.
		for(Deco deco : douDecos){
			result += deco.slot;
		}
		for(Deco deco : otherDecos){
			result += deco.slot;
		}
		return result;
	}
	
	
	public String toString(){
		// An empty combination returns a fixed placeholder string rather than an empty one.
		if(this.isEmpty()){
			return "\u65e0";
		}
		Map<String,Integer> douNames = this.getDouNameCountMap();
		Map<String,Integer> otherNames = this.getOtherNameCountMap();
		
		StringBuilder result = new StringBuilder();
		
		// Name order follows HashMap iteration, so it is not fixed. Each body name gets the body
		// suffix, and a count above 1 adds a multiplier, e.g. two body decorations named A give
		// A×2（身）.
		for(String name : douNames.keySet()){
			if(result.length() > 0){
				result.append("、");
			}
			result.append(name);
			Integer count = douNames.get(name);
			if(count > 1){
				result.append("×");
				result.append(count);
			}
			result.append("（身）");
		}
		// Other decorations use the same format without the body suffix, appended after the body
		// entries.
		for(String name : otherNames.keySet()){
			if(result.length() > 0){
				result.append("、");
			}
			result.append(name);
			Integer count = otherNames.get(name);
			if(count > 1){
				result.append("×");
				result.append(count);
			}
		}
		return result.toString();
	}
	
	//簡易データ出しを行う
	public String toSimpleString(){
		
		// An empty combination gives an empty string here, not the placeholder from toString.
		if(this.isEmpty()){
			return "";
		}
		
		String result = this.toString();

		//記号を簡易表記用の文字に置き換える
		result = result.replaceAll("珠","");
		result = result.replaceAll("×","*");
		result = result.replaceAll("、",",");
		result = result.replaceAll("（","[");
		result = result.replaceAll("）","]");
		
		
		return MHUtil.toHankaku(result);
	
	}
	/**
	 * Counts occurrences per decoration name in the body array only.
	 */
	private Map<String,Integer> getDouNameCountMap(){
		Map<String,Integer> douNames = new HashMap<String,Integer>();
		for(Deco deco : douDecos){
			String name = deco.name;
			if(douNames.containsKey(name)){
				Integer count = douNames.get(name);
				douNames.put(name,count + 1);
			}else{
				douNames.put(name,1);
			}
		}
		return douNames;
	}
	
	private Map<String,Integer> getOtherNameCountMap(){
		Map<String,Integer> otherNames = new HashMap<String,Integer>();
		for(Deco deco : otherDecos){
			String name = deco.name;
			if(otherNames.containsKey(name)){
				Integer count = otherNames.get(name);
				otherNames.put(name,count + 1);
			}else{
				otherNames.put(name,1);
			}
		}
		return otherNames;
	}
	
	/**
	 * Counts are merged across both arrays, so a name used in body and other slots adds up into
	 * one entry.
	 */
	public Map<String,Integer> getAllNamesCountMap(){
		Map<String,Integer> names = new HashMap<String,Integer>();
		for(Deco deco : douDecos){
			String name = deco.name;
			if(names.containsKey(name)){
				Integer count = names.get(name);
				names.put(name,count + 1);
			}else{
				names.put(name,1);
			}
		}
		for(Deco deco : otherDecos){
			String name = deco.name;
			if(names.containsKey(name)){
				Integer count = names.get(name);
				names.put(name,count + 1);
			}else{
				names.put(name,1);
			}
		}
		return names;
	}
	/**
	 * mhdの装飾品を全て同数以上含んでいればtrueを返す。
	 *
	 */
	public boolean isKai(MHDecoResult mhd){
		return this.isKai(this.getAllNamesCountMap(),mhd.getAllNamesCountMap());
	}
	
	/**
	 * True when every name in right appears in left with at least the same count; extra names in
	 * left are ignored and an empty right gives true. Example: left {A:2,B:1} with right {A:1}
	 * gives true, with right {A:1,C:1} gives false because C is missing.
	 */
	public static boolean isKai(Map<String,Integer> left,Map<String,Integer> right){
		for(String rightKey : right.keySet()){
			if(! left.containsKey(rightKey)){
				return false;
			}
			Integer leftCount = left.get(rightKey);
			Integer rightCount = right.get(rightKey);
			if(leftCount < rightCount){
				return false;
			}
		}
		return true;
	}

	
	public Deco[] getDouDecos() {
		return douDecos;
	}

	public Deco[] getOtherDecos() {
		return otherDecos;
	}

	/**
	 * douDecos,otherDecosの珠を全て返す
	 * @return
	 */
	public Deco[] getAllDecos(){
		Deco[] result = new Deco[douDecos.length + otherDecos.length];
		System.arraycopy(douDecos,0,result,0,douDecos.length);
		System.arraycopy(otherDecos,0,result,douDecos.length,otherDecos.length);
		return result;
	}
	
	/**
	 * 同じ名前の装飾品を一つにまとめたSetを返す。
	 * 名前順に整列されて返ってくる。
	 * 
	 * @return
	 */
	public Set<Deco> getMargeDecos(){
		// The comparator looks at names only, so TreeSet.add ignores a later decoration whose name
		// is already present; the body instance of a name is the one kept.
		Set<Deco> result = new TreeSet<Deco>(new Comparator<Deco>(){
			@Override
			public int compare(Deco o1, Deco o2) {
				return o1.name.compareTo(o2.name);
			}			
		});
		for(Deco d : douDecos){
			result.add(d);
		}
		for(Deco d : otherDecos){
			result.add(d);
		}
		return result;
	}
	
	
	/**
	 * douDecosのスキルポイントの合計を返す
	 * @param skill
	 * @return
	 */
	public int getDouPoint(Skill skill){
		int result = 0;
		for(Deco deco : douDecos){
			// Each decoration adds its raw point for the skill's kei value; no body multiplier is
			// applied here.
			result += deco.getPoint(skill.kei);
		}
		return result;
	}
	
	/**
	 * otherDecos のスキルポイントの合計を返す。<br>
	 * 
	 * douDecosの値はプラスしない。
	 * 
	 * @param skill
	 * @return
	 */
	public int getPoint(Skill skill){
		int result = 0;
		for(Deco deco : otherDecos){
			result += deco.getPoint(skill.kei);
		}
		return result;
	}
	
	/**
	 * Concatenates the body and other arrays, this instance's entries first, and keeps this.mhr;
	 * the result's skill caches stay unset until createSkills is called on it.
	 */
	public MHDecoResult getMargeInstance(MHDecoResult mhd){
		Deco[] margeDou = new Deco[douDecos.length + mhd.douDecos.length];
		System.arraycopy(douDecos,0,margeDou,0,douDecos.length);
		System.arraycopy(mhd.douDecos,0,margeDou,douDecos.length,mhd.douDecos.length);
		Deco[] margeOther = new Deco[otherDecos.length + mhd.otherDecos.length];
		System.arraycopy(otherDecos,0,margeOther,0,otherDecos.length);
		System.arraycopy(mhd.otherDecos,0,margeOther,otherDecos.length,mhd.otherDecos.length);
		
		return new MHDecoResult(margeDou,margeOther,this.mhr);
	}


	public boolean isEmpty() {
		if(douDecos.length == 0 && otherDecos.length == 0){
			return true;
		}else{
			return false;
		}
	}

	public int size(){
		return douDecos.length + otherDecos.length;
	}
	
	/**
	 * Caches filled by createSkills; null or 0 until then.
	 */
	private String[][] tabledata = null;
	private Set<Skill> skills = null;
	private String skillString = null;
	private int plusSkill = 0;
	private int minusSkill = 0;
	private List<Skill> hoka = null;

	
	public void createSkills(){
		// Each row of skillPoints is read as [index into MHMaster.KEI_NAME, point total]; the rows
		// are sorted in place below.
		int[][] skillPoints = mhr.getSkillPoints(this);
		
		skills = this.getSkillSet();
		skillString = MHUtil.toString(skills);
		plusSkill = 0;
		minusSkill = 0;
		hoka = new ArrayList<Skill>();
		// Skills that mhr.param does not target go to hoka; every skill is counted as either minus
		// or plus.
		for(Skill s : skills){
			if(mhr.param.isTarget(s) == false){
				hoka.add(s);
			}
			if(s.isMinus()){
				minusSkill++;
			}else{
				plusSkill++;
			}
		}
		
		
		// Sorts rows by point total, highest first; equal totals keep their relative order because
		// Arrays.sort on objects is stable.
		Arrays.sort(skillPoints,new Comparator<int[]>(){
			@Override
			public int compare(int[] o1, int[] o2) {
				if(o1[1] < o2[1]){
					return 1;
				}else if(o1[1] > o2[1]){
					return -1;
				}else{
					return 0;
				}
			}
		});
		
		List<String[]> skillArray = new ArrayList<String[]>();
		for(int i = 0; i < skillPoints.length;i++){
			// Rows with a negative index get no table entry.
			if(skillPoints[i][0] < 0){
				continue;
			}
			skillArray.add(new String[]{
					MHMaster.KEI_NAME.get(skillPoints[i][0]),
					Integer.toString(skillPoints[i][1])
						});
		}
		
		// Packs entries two per row into four columns; an odd count leaves the last row's right
		// pair null. Example: 5 entries give (5+1)/2 = 3 rows, and the third row holds only the
		// fifth entry.
		tabledata = new String[(skillArray.size() + 1) / 2][4];
		for(int i = 0; i < tabledata.length;i++){
			tabledata[i][0] = skillArray.get(i*2)[0];
			tabledata[i][1] = skillArray.get(i*2)[1];
			if(i*2+1 < skillArray.size()){
				tabledata[i][2] = skillArray.get(i*2+1)[0];
				tabledata[i][3] = skillArray.get(i*2+1)[1];
			}
		}
		
	
		
	}
	
	public String getHokaString(){
		StringBuilder sb = new StringBuilder();
		// Needs createSkills to have run, since hoka is null before it; menu names are joined with
		// a fixed separator.
		for(Skill s : hoka){
			if(sb.length() != 0){
				sb.append("\u3000");
			}
			sb.append(s.getMenuName());
		}
		return sb.toString();
	}
	
	public Set<Skill> getSkillSet(){
		return mhr.getSkillList(this);
	}
	
	public String getSkillString() {
		return skillString;
	}

	public String[][] getSkillTableData(){
		return this.tabledata;
	}
	/**
	 * 装備と装飾品の生産に必要な素材をMapで返す。
	 * ＃Key：素材名[String]、Value：個数[Integer]
	 * @return
	 */
	public Map<String,Integer> getSozaiAMap(){
		// Starts from mhr's material map and adds each decoration's first material list into it;
		// each row is [index into MHMaster.SOZAI, count], and repeated names are summed.
		Map<String,Integer> sozaiMap = mhr.getSozaiAMap();
		
		
		
		Deco[] decos = this.getAllDecos();
		for(Deco deco : decos){
			int[][] sozaiList = deco.getSozaiA();
			for(int[] sozai : sozaiList){
				String name = MHMaster.SOZAI.get(sozai[0]);
				int count = sozai[1];
				if(sozaiMap.containsKey(name)){
					Integer cnt = sozaiMap.get(name);
					sozaiMap.put(name,cnt + count);
				}else{
					sozaiMap.put(name,count);
				}
			}
		}
		return sozaiMap;
	}
	public Map<String,Integer> getSozaiBMap(){
		// Adds each decoration's second material list onto the map returned by mhr.getSozaiAMap().
		Map<String,Integer> sozaiMap = mhr.getSozaiAMap();

		Deco[] decos = this.getAllDecos();
		for(Deco deco : decos){
			int[][] sozaiList = deco.getSozaiB();
			for(int[] sozai : sozaiList){
				String name = MHMaster.SOZAI.get(sozai[0]);
				int count = sozai[1];
				if(sozaiMap.containsKey(name)){
					Integer cnt = sozaiMap.get(name);
					sozaiMap.put(name,cnt + count);
				}else{
					sozaiMap.put(name,count);
				}
			}
		}
		return sozaiMap;
	}

	

	/**
	 * 合計素材の情報を文字列で返す
	 * 
	 * 
	 */
	public String getSozaiString(){
		StringBuilder sb = new StringBuilder();
		// The second section is only written inside the first, so it needs both isDecoSozaiA and
		// isDecoSozaiB to be true.
		if(this.isDecoSozaiA()){
			sb.append("\u3010\u5408\u8ba1\u7d20\u6750\uff11\u3011\n");
			sb.append(MHUtil.formatSozai2(this.getSozaiAMap()));
			sb.append("\n--------------------");
			if(this.isDecoSozaiB()){
				sb.append("\n\u3010\u5408\u8ba1\u7d20\u6750\uff12\u3011\n");
				sb.append(MHUtil.formatSozai2(this.getSozaiBMap()));
				sb.append("\n--------------------");
			}
		}
		return sb.toString();
	}
	
	public boolean isDecoSozaiA(){
		// Depends only on mhr's materials, not on the decorations.
		return !this.mhr.getSozaiAMap().isEmpty();
	}
	/**
	 * 珠Bの素材があるか否かをbooleanで返す。
	 * 全珠を検索にかけ、一つでもBがあったらtrueを返す
	 * 
	 */
	public boolean isDecoSozaiB(){
		Deco[] decos = this.getAllDecos();
		for(Deco deco : decos){
			if(deco.sozaiB.length != 0){
				return true;
			}
		}
		return false;
	}

	public void dump(){
		System.out.println("★【"+(skillString!= null? skillString : "")+"】");
		System.out.println(toString());
	}

	public int getPlusSkill() {
		return plusSkill;
	}

	public int getMinusSkill() {
		return minusSkill;
	}
	public MHResult getMHResult() {
		return mhr;
	}
	
}
