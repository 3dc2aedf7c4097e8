/*
 * Holds one piece of equipment and builds it from a comma-separated line. The line has fixed
 * columns for name, stats and resistances, then six skill name/point pairs stored as [skill index,
 * points], then material name/count pairs stored as [material index, count]. Names become indexes
 * into the shared MHMaster lists, and unseen materials are appended to MHMaster.SOZAI, so material
 * indexes depend on load order. Query methods look up points for a search's skill ids, build
 * display strings and form the key that groups interchangeable equipment.
 */
package parser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import rendavex.SearchParam;

import util.MHConst;
import util.MHUtil;
import util.Rank;

public class AEquip {
	/**
	 * Neither constructor here sets bui or ID; isDou reads bui, and toString prints both.
	 */
	public int bui, ID;

	public String name;
	public String sortName;
	public String saveName;
	public int sex;
	public int type;
	public int rare;
	public int slot;

	public Rank hunterRank;
	public Rank villageRank;
	public boolean event = false;

	public int defense;
	public int beforDefense;

	// 火
	public int resistFire;
	// 水
	public int resistWater;
	// 雷
	public int resistThunder;
	// 氷
	public int resistIce;
	// 龍
	public int resistDragon;

	/**
	 * Each row is [skill index, points]; a first row of BAIKA_FLG marks the flagged kind and
	 * carries no real skill.
	 */
	public int[][] keis;

	public int[][] sozai;
	/**
	 * Only ever set to an empty array here, so getSozaiB falls back to sozai.
	 */
	public int[][] sozaiB;

	public Set<Integer> allSozai;

	protected AEquip(){}

	// 孔数だけを持つ空装備
	protected AEquip(int slot){
		// This placeholder is named after its slot count and has zero stats and no skills or
		// materials; beforDefense stays 0, so isNoKyoka returns true.
		name = "孔数" + slot;
		sex = 0;
		type = 0;
		rare = 0;
		this.slot = slot;
		hunterRank = new Rank(0);
		villageRank = new Rank(0);

		defense = 0;
		resistFire = 0;
		resistWater = 0;
		resistIce = 0;
		resistThunder = 0;
		resistDragon = 0;

		keis = new int[0][0];

		sozai = new int[0][2];
		sozaiB = new int[0][2];

		allSozai = new TreeSet<Integer>();

		sortName = MHUtil.toSortName(name);
		saveName = name;
	}

	public AEquip(String line){

		// 装備名,性別,タイプ,レア,スロット,HR,村,強化前防御,防御,火,水,氷,雷,龍,
		// スキル1～6(名→ポイント),
		// 素材(名→個数)

		int idx = 0;
		// String.split drops trailing empty strings, so a line can be shorter than the column
		// layout, which is why the loops below check col.length.
		String[] col = line.split(",");

		// 必須項目
		name = col[idx++].trim();

		sex = Integer.parseInt(col[idx++]);
		type = Integer.parseInt(col[idx++]);
		rare = Integer.parseInt(col[idx++]);
		slot = Integer.parseInt(col[idx++]);

		hunterRank = new Rank(Integer.parseInt(col[idx++]));
		villageRank = new Rank(Integer.parseInt(col[idx++]));

		beforDefense = Integer.parseInt(col[idx++]);
		defense = Integer.parseInt(col[idx++]);

		// Resistances are read in the order fire, water, ice, thunder, dragon, which differs from
		// the field order.
		resistFire = Integer.parseInt(col[idx++]);
		resistWater = Integer.parseInt(col[idx++]);
		resistIce = Integer.parseInt(col[idx++]);
		resistThunder = Integer.parseInt(col[idx++]);
		resistDragon = Integer.parseInt(col[idx++]);

		// スキル1～6(名→ポイント)
		List<int[]> skillList = new ArrayList<int[]>();
		// The skill block always spans 12 columns (six pairs), whether or not every pair is
		// filled.
		int skillEnd = idx + 12;
		while(idx < skillEnd && idx < col.length){

			// This local name hides the field only inside the loop; sortName below still uses the
			// field.
			String name = col[idx++].trim();
			String point = col[idx++].trim();

			// A "无" or empty name ends the skill list, and any later pairs are ignored.
			if(name.equals("无") || name.length() == 0){
				break;
			}else if(name.equals(MHConst.BAIKA_NAME)){
				// BAIKA_FLG marks this entry; isBaika only checks the first entry, and parsing stops
				// after it.
				skillList.add(new int[] { MHConst.BAIKA_FLG, MHConst.BAIKA_FLG });
				break;
			}else{
				skillList.add(new int[] {
						// スキル名→スキル番号
						MHMaster.KEI_NAME.indexOf(name),
						// スキルポイント
						Integer.parseInt(point) });
			}
		}
		keis = skillList.toArray(new int[0][0]);

		// 素材
		List<int[]> sizaiList = new ArrayList<int[]>();
		// Materials always start right after the 12 skill columns, even when the skill loop
		// stopped early.
		idx = skillEnd;
		while(idx < col.length){
			String sozai = col[idx++].trim();
			if(sozai.length() == 0){
				break;
			}

			String sozaiCount = col[idx++].trim();
			// Appending before indexOf gives every material an index, and repeated names reuse the
			// first index.
			if(!MHMaster.SOZAI.contains(sozai)){
				MHMaster.SOZAI.add(sozai);
			}
			sizaiList.add(new int[] {
					MHMaster.SOZAI.indexOf(sozai),
					Integer.parseInt(sozaiCount) });

			// イベント素材を使う装備はイベント扱い
			if(MHMaster.EVENT_SOZAI.contains(sozai)){
				// A single event material is enough to mark the whole item as event-only, which
				// getRankString then shows.
				this.event = true;
			}
		}
		sozai = sizaiList.toArray(new int[0][0]);

		// 素材Bは読み込まないので空
		List<int[]> sizaiBList = new ArrayList<int[]>();
		sozaiB = sizaiBList.toArray(new int[0][0]);

		// 一応このデータの素材もセットしておく
		allSozai = new TreeSet<Integer>();
		List<int[]> allSozaiList = new ArrayList<int[]>(sizaiList);
		allSozaiList.addAll(sizaiBList);

		// allSozai keeps each material index once, in sorted order; with sizaiBList empty it
		// mirrors sozai.
		for(int i = 0; i < allSozaiList.size(); i++){
			allSozai.add(allSozaiList.get(i)[0]);
		}
		sortName = MHUtil.toSortName(name);
	}

	/**
	 * Returns true when any of the given skill ids appears on this item, regardless of its points.
	 */
	public boolean containsKei(int[] keis){
		for(int i = 0; i < keis.length; i++){
			for(int j = 0; j < this.keis.length; j++){
				if(keis[i] == this.keis[j][0]){
					return true;
				}
			}
		}
		return false;
	}

	public int[] getTargetPoints(int[] keis){
		int[] result = new int[keis.length];
		// result[i] holds the points for keis[i] and stays 0 when the item lacks that skill; for
		// example, ids {5, 9} on an item with row [9, 3] give {0, 3}.
		for(int i = 0; i < keis.length; i++){
			for(int j = 0; j < this.keis.length; j++){
				if(keis[i] == this.keis[j][0]){
					result[i] = this.keis[j][1];
					break;
				}
			}
		}
		return result;
	}

	public boolean isBaika(){
		// Only the first row is checked.
		if(keis.length != 0 && keis[0][0] == MHConst.BAIKA_FLG){
			return true;
		}
		return false;
	}

	public int[] getSkillPoint(SearchParam param){
		int[] result = new int[param.keis.length];
		for(int i = 0; i < result.length; i++){
			result[i] = getPoint(param.keis[i]);
		}
		return result;
	}

	public int getPoint(int kei){
		for(int i = 0; i < keis.length; i++){
			if(keis[i][0] == kei){
				return keis[i][1];
			}
		}
		return 0;
	}

	public boolean isNull(){ return false; }

	public boolean isAny(){ return false; }

	public boolean isDou(){
		if(this.bui == MHConst.BODY){
			return true;
		}
		return false;
	}

	public boolean isNoKyoka(){
		// Returns true when upgrading would not raise defense, which includes the slot-only
		// placeholder where both values are 0.
		if(beforDefense >= defense){ return true; }
		return false;
	}

	public String getDispSlot(){
		if(isBaika()){ return MHConst.BAIKA_NAME; }
		return Integer.toString(slot);
	}

	public String getSimpleName(){ return MHUtil.toHankaku(name); }

	public String getNameSlo(){
		StringBuilder sb = new StringBuilder();
		sb.append(name);
		if(!name.equals(MHConst.NULL_NAME)){
			sb.append("[").append(slot).append("]");
		}

		return sb.toString();
	}

	public int[][] getSozaiA(){
		// Returns a fresh empty array rather than the stored one when there are no materials.
		if(sozai.length == 0){
			return new int[0][2];
		}
		return sozai;
	}

	public int[][] getSozaiB(){
		if(sozaiB.length == 0){
			return getSozaiA();
		}
		return sozaiB;
	}

	public String getSozaiAString(){
		if(sozai.length == 0){
			return "";
		}
		return getSozaiString(getSozaiA(), "【素材A】\n");
	}

	public String getSozaiBString(){
		// Tests the field itself, so the fallback in getSozaiB never shows A materials under the B
		// title.
		if(sozaiB.length == 0){
			return "";
		}
		return getSozaiString(getSozaiB(), "【素材B】\n");
	}

	public int getTotalTaisei(){
		return resistFire +
				resistWater +
				resistThunder +
				resistIce +
				resistDragon;
	}

	public int getTotalSlot(){
		return slot;
	}

	/**
	 * Stops at the first BAIKA_FLG or NULL_FLG marker, listing nothing after it.
	 */
	public List<String> getKeiList(){
		List<String> result = new ArrayList<String>();
		for(int i = 0; i < keis.length; i++){
			int kei = keis[i][0];
			if(kei == MHConst.BAIKA_FLG){
				result.add("　身系统复制");
				return result;
			}else if(kei == MHConst.NULL_FLG){
				result.add("　无");
				return result;
			}
			String name = MHMaster.KEI_NAME.get(kei);
			int point = keis[i][1];
			int isSkill = MHMaster.ALLKEI.get(kei).checkSkill(point);
			String skill;
			// The mark follows the sign of checkSkill: negative gives ×, positive gives ◎, and
			// zero gives a blank.
			if(isSkill < 0){
				skill = "×";
			}else if(isSkill > 0){
				skill = "◎";
			}else{
				skill = "　";
			}
			StringBuilder line = new StringBuilder();
			line.append(skill);
			// Names are padded with full-width spaces to 5 characters so the points line up.
			line.append(MHUtil.padRight(name, '　', 5));
			line.append(" ");

			// 0以上には+を付ける
			if(point >= 0){
				// A point of 0 is also shown with a plus, as +0.
				line.append("+");
			}
			line.append(point);
			result.add(line.toString());
		}
		return result;
	}

	public static String getSozaiString(int[][] sizai, String title){

		StringBuilder result = new StringBuilder(title);
		for(int[] sozai : sizai){
			String name = MHMaster.SOZAI.get(sozai[0]);
			result.append(name).append(" ").append(sozai[1]).append("\n");
		}
		// Removes the last newline; with an empty list this would cut the title's own newline,
		// which callers avoid by checking for materials first.
		if(result.length() > 0){
			result.delete(result.length() - 1, result.length());
		}
		return result.toString();
	}

	// スロットとスキルポイントから検索キーを作る
	public String getSearchKey(SearchParam param){
		// Example: slot 2 with points {3, -1} gives "2[3, -1]". Items with equal keys count as the
		// same for the search, and all flagged items share "bai".
		if(isBaika()){ return "bai"; }
		return slot + Arrays.toString(getSkillPoint(param));
	}

	@Override
	public String toString(){

		StringBuilder sb = new StringBuilder();

		sb.append("ID=").append(ID).append("," +
						"部位=").append(bui).append(":").append(isDou() ? "[包括身]" : "[身以外]").append(name).
						append(",性別=").append(MHConst.SEX_NAME[sex]).append(",类型=").append(MHConst.TYPE_NAME[type]).
						append(",稀有度=").append(rare).append(",孔数=").append(slot).
						append(",防御力=").append(defense).
						append(",火=").append(resistFire).append(",水=").append(resistWater).
						append(",雷=").append(resistThunder).append(",冰=").append(resistIce).
						append(",龙=").append(resistDragon);

		// On a flagged item every row is printed under BAIKA_NAME.
		for(int[] skill : keis){
			sb.append(",").
					append(isBaika() ? MHConst.BAIKA_NAME : MHMaster.KEI_NAME.get(skill[0])).
					append("=").
					append(skill[1]);
		}

		sb.append(",素材=");
		for(int[] s : sozai){
			sb.append(MHMaster.SOZAI.get(s[0])).append("*").append(s[1]).append(",");
		}
		sb.append("素材B=");
		for(int[] s : sozaiB){
			sb.append(MHMaster.SOZAI.get(s[0])).append("*").append(s[1]).append(",");
		}

		return sb.toString();
	}

	public String getRankString(){
		StringBuilder sb = new StringBuilder();

		// Joins the hunter rank, village rank and event label with ／, skipping any rank reported
		// as impossible.
		if(!hunterRank.isImpossible()){
			sb.append(MHUtil.toHankaku(hunterRank.getHunterRankName()));
		}

		if(!villageRank.isImpossible()){
			if(sb.length() > 0){
				sb.append("／");
			}
			sb.append(MHUtil.toHankaku(villageRank.getVillageRankName()));
		}

		if(event){
			if(sb.length() > 0){
				sb.append("／");
			}
			sb.append("下载任务");
		}

		return sb.toString();
	}
}
