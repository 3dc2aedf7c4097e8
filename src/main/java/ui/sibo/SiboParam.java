/*
 * Holds one set of search filters and tests equipment, charms and decorations against them. The
 * constructor does the pattern work once: it splits the sibo filter at "@" into a name pattern and
 * a material pattern, turns the kei name into a number, and resolves each material pattern to the
 * MHMaster.SOZAI indexes whose names match it. Each isTarget then requires every active check to
 * pass, except that name and material inside the sibo filter need only one match. A value of -1 or
 * null switches a check off.
 */
package ui.sibo;

import java.util.ArrayList;
import java.util.List;

import parser.AEquip;
import parser.Charm;
import parser.Deco;
import parser.MHMaster;

import util.MHConst;
import util.MHUtil;
import util.Rank;

public class SiboParam {
	private String textFilter = "";
	private String siboFilter = "";
	private String siboNameFilter = "";
	private String siboSozaiFilter = "";
	private String sozaiFilter = "";

	/**
	 * -1 means no kei filter, MHConst.BAIKA_FLG stands for the BAIKA_NAME entry, and any other
	 * value is an index into MHMaster.KEI_NAME.
	 */
	public int kei = -1;
	private int slot = -1;
	private int rare = -1;
	private Rank hunterRank = null;
	private Rank villegeRank = null;

	/**
	 * These are the indexes into MHMaster.SOZAI whose names fully match sozaiFilter; the list
	 * stays empty when no filter is set.
	 */
	private List<Integer> sozaiIndexes;
	private List<Integer> siboSozaiIndexes;

	public SiboParam(String textFilter, String siboFilter, String sozaiFilter, String kei, int slot, int rare,
	        Rank hunterRank, Rank villegeRank) {
		this.textFilter = textFilter;
		this.siboFilter = siboFilter;
		// For example, "abc@def" gives the name pattern "abc" and the material pattern "def", and
		// "@def" gives an empty name pattern. "abc@" splits to just ["abc"], which leaves no
		// material pattern. Without "@", the whole string is the name pattern.
		if (siboFilter != null && siboFilter.contains("@")) {
			String[] sibos = siboFilter.split("@");
			if (sibos.length >= 1) {
				siboNameFilter = sibos[0];
			}
			if (sibos.length >= 2) {
				siboSozaiFilter = sibos[1];
			}
		} else {
			siboNameFilter = siboFilter;
		}

		this.sozaiFilter = sozaiFilter;
		if (kei == null) {
			this.kei = -1;
		} else if (kei.equals(MHConst.BAIKA_NAME)) {
			this.kei = MHConst.BAIKA_FLG;
		} else {
			// indexOf returns -1 for an unknown name, the same value as null.
			this.kei = MHMaster.KEI_NAME.indexOf(kei);
		}
		this.slot = slot;
		this.rare = rare;
		this.hunterRank = hunterRank;
		this.villegeRank = villegeRank;

		sozaiIndexes = new ArrayList<>();
		List<String> sozai = MHMaster.SOZAI;
		if (!MHUtil.isNull(sozaiFilter)) {
			for (int i = 0; i < sozai.size(); ++i) {
				String soz = sozai.get(i);
				// String.matches needs the whole name to match, so "abc" matches only "abc", while
				// "abc.*" matches any name that starts with it.
				if (soz.matches(sozaiFilter)) {
					sozaiIndexes.add(i);
				}
			}
		}

		siboSozaiIndexes = new ArrayList<>();
		if (!MHUtil.isNull(siboSozaiFilter)) {
			for (int i = 0; i < sozai.size(); ++i) {
				String soz = sozai.get(i);
				if (soz.matches(siboSozaiFilter)) {
					siboSozaiIndexes.add(i);
				}
			}
		}
	}

	public boolean isTarget(AEquip ae) {
		if (!MHUtil.isNull(textFilter)) {
			// The text filter is a regex that must match the whole name.
			if (!ae.name.matches(textFilter)) {
				return false;
			}
		}
		if (!MHUtil.isNull(siboFilter)) {
			boolean matchName = false;
			boolean matchSozai = false;

			if (!MHUtil.isNull(siboNameFilter)) {
				matchName = ae.name.matches(siboNameFilter);
			}

			// The material side passes if any of the item's materials is among the precomputed
			// indexes.
			if (!MHUtil.isNull(siboSozaiFilter)) {
				for (Integer sozaiIndex : siboSozaiIndexes) {
					if (ae.allSozai.contains(sozaiIndex)) {
						matchSozai = true;
						break;
					}
				}
			}

			// An item passes the sibo filter when either the name pattern or the material pattern
			// matches.
			if (!matchName && !matchSozai) {
				return false;
			}
		}
		if (slot >= 0) {
			if (ae.slot != slot) {
				return false;
			}
		}
		if (rare >= 0) {
			if (ae.rare != rare) {
				return false;
			}
		}
		if (hunterRank != null) {
			if (!hunterRank.equals(ae.hunterRank)) {
				return false;
			}
		}
		if (villegeRank != null) {
			if (!villegeRank.equals(ae.villageRank)) {
				return false;
			}
		}
		// BAIKA_FLG is matched against keis like a real index; Deco checks only kei >= 0.
		if (kei >= 0 || kei == MHConst.BAIKA_FLG) {
			boolean isKei = false;
			// Only the first element of each keis row is compared with kei.
			for (int[] is : ae.keis) {
				if (is[0] == kei) {
					isKei = true;
					break;
				}
			}
			if (!isKei) {
				return false;
			}
		}

		if (!MHUtil.isNull(sozaiFilter)) {
			boolean isSozai = false;
			for (Integer sozaiIndex : sozaiIndexes) {
				if (ae.allSozai.contains(sozaiIndex)) {
					isSozai = true;
					break;
				}
			}

			if (!isSozai) {
				return false;
			}
		}
		return true;
	}

	public boolean isTarget(Charm ch) {
		if (!MHUtil.isNull(textFilter)) {
			if (!ch.name.matches(textFilter)) {
				return false;
			}
		}
		// Only the name part of the sibo filter applies to charms, and rarity, ranks and materials
		// are not checked for them.
		if (!MHUtil.isNull(siboFilter)) {
			boolean matchName = false;

			if (!MHUtil.isNull(siboNameFilter)) {
				matchName = ch.name.matches(siboNameFilter);
			}

			if (!matchName) {
				return false;
			}
		}
		if (slot >= 0) {
			if (ch.slot != slot) {
				return false;
			}
		}
		if (kei >= 0 || kei == MHConst.BAIKA_FLG) {
			boolean isKei = false;
			for (int[] is : ch.keis) {
				if (is[0] == kei) {
					isKei = true;
					break;
				}
			}
			if (!isKei) {
				return false;
			}
		}

		return true;
	}

	public boolean isTarget(Deco d) {
		if (!MHUtil.isNull(textFilter)) {
			if (!d.name.matches(textFilter)) {
				return false;
			}
		}
		if (!MHUtil.isNull(siboFilter)) {
			boolean matchName = false;
			boolean matchSozai = false;

			if (!MHUtil.isNull(siboNameFilter)) {
				matchName = d.name.matches(siboNameFilter);
			}

			if (!MHUtil.isNull(siboSozaiFilter)) {
				for (Integer sozaiIndex : siboSozaiIndexes) {
					if (d.allSozai.contains(sozaiIndex)) {
						matchSozai = true;
						break;
					}
				}
			}

			if (!matchName && !matchSozai) {
				return false;
			}
		}
		if (slot >= 0) {
			if (d.slot != slot) {
				return false;
			}
		}
		if (rare >= 0) {
			if (d.rare != rare) {
				return false;
			}
		}
		if (hunterRank != null) {
			if (!hunterRank.equals(d.hunterRank)) {
				return false;
			}
		}
		if (villegeRank != null) {
			if (!villegeRank.equals(d.villageRank)) {
				return false;
			}
		}
		if (kei >= 0) {
			boolean isKei = false;
			for (int[] is : d.keis) {
				if (is[0] == kei) {
					isKei = true;
					break;
				}
			}
			if (!isKei) {
				return false;
			}
		}

		if (!MHUtil.isNull(sozaiFilter)) {
			boolean isSozai = false;
			for (Integer sozaiIndex : sozaiIndexes) {
				if (d.allSozai.contains(sozaiIndex)) {
					isSozai = true;
					break;
				}
			}

			if (!isSozai) {
				return false;
			}
		}
		return true;
	}

	/**
	 * False for BAIKA_FLG as well as -1.
	 */
	public boolean isSelectKei() {
		if (kei >= 0) {
			return true;
		} else {
			return false;
		}
	}
}
