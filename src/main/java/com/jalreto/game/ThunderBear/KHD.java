/*
 * Holds a fixed table of 122 contiguous ranges. Entry i starts at OFFSETS[i] and spans SIZES[i]
 * units, and each range begins exactly where the previous one ends, so OFFSETS[i] equals
 * OFFSETS[i-1] plus SIZES[i-1]. Both arrays are filled once by the static initializer when the
 * class is first loaded and are read directly as public fields. Nothing here looks entries up or
 * checks an index, so callers must stay within 0 to 121. Taken together, the ranges cover
 * positions 0 up to 2120917 with no gaps or overlaps.
 */
package com.jalreto.game.ThunderBear;

public final class KHD {
	
	/**
	 * Start position of each range, indexed by entry number 0 to 121. Entry 0 is never assigned
	 * below and keeps Java's default of 0, which is where the first range begins.
	 */
	public static final int[] OFFSETS = new int[122];
	/**
	 * Length of each range, with the same indexing as OFFSETS. All 122 slots are assigned below,
	 * and a value of 0 marks an empty entry.
	 */
	public static final int[] SIZES = new int[122];
	
	static {
        // Each offset is the running sum of all earlier sizes, e.g. OFFSETS[2] = SIZES[0] +
        // SIZES[1] = 84684 + 32992 = 117676. Changing any size means shifting every later offset
        // by the same amount.
        OFFSETS[1] = 84684;
        OFFSETS[2] = 117676;
        OFFSETS[3] = 169043;
        OFFSETS[4] = 218960;
        OFFSETS[5] = 254336;
        OFFSETS[6] = 257495;
        OFFSETS[7] = 264044;
        OFFSETS[8] = 266453;
        OFFSETS[9] = 270657;
        OFFSETS[10] = 277258;
        OFFSETS[11] = 279625;
        OFFSETS[12] = 283437;
        OFFSETS[13] = 287530;
        OFFSETS[14] = 289949;
        OFFSETS[15] = 291749;
        OFFSETS[16] = 295107;
        OFFSETS[17] = 298502;
        OFFSETS[18] = 306207;
        OFFSETS[19] = 316634;
        OFFSETS[20] = 321218;
        // A small trace of the rule: OFFSETS[20] = 321218 plus SIZES[20] = 96 gives this 321314.
        OFFSETS[21] = 321314;
        OFFSETS[22] = 324001;
        OFFSETS[23] = 327576;
        OFFSETS[24] = 331937;
        OFFSETS[25] = 336846;
        OFFSETS[26] = 342280;
        OFFSETS[27] = 348181;
        OFFSETS[28] = 354571;
        OFFSETS[29] = 361325;
        OFFSETS[30] = 368422;
        OFFSETS[31] = 375794;
        OFFSETS[32] = 383480;
        OFFSETS[33] = 391515;
        OFFSETS[34] = 399800;
        OFFSETS[35] = 408395;
        OFFSETS[36] = 417299;
        OFFSETS[37] = 426411;
        OFFSETS[38] = 435732;
        OFFSETS[39] = 445293;
        OFFSETS[40] = 455025;
        OFFSETS[41] = 464875;
        OFFSETS[42] = 474860;
        OFFSETS[43] = 484868;
        OFFSETS[44] = 494886;
        OFFSETS[45] = 504724;
        OFFSETS[46] = 514178;
        OFFSETS[47] = 522655;
        OFFSETS[48] = 529633;
        OFFSETS[49] = 535420;
        OFFSETS[50] = 540575;
        OFFSETS[51] = 545286;
        OFFSETS[52] = 549325;
        OFFSETS[53] = 621021;
        OFFSETS[54] = 687788;
        OFFSETS[55] = 751635;
        OFFSETS[56] = 765646;
        OFFSETS[57] = 781358;
        OFFSETS[58] = 797115;
        OFFSETS[59] = 802879;
        OFFSETS[60] = 807804;
        OFFSETS[61] = 812868;
        OFFSETS[62] = 817882;
        OFFSETS[63] = 824647;
        OFFSETS[64] = 829551;
        OFFSETS[65] = 834604;
        OFFSETS[66] = 839618;
        OFFSETS[67] = 859066;
        OFFSETS[68] = 862058;
        OFFSETS[69] = 865105;
        OFFSETS[70] = 866975;
        OFFSETS[71] = 869255;
        OFFSETS[72] = 881485;
        OFFSETS[73] = 899208;
        OFFSETS[74] = 911438;
        OFFSETS[75] = 912263;
        OFFSETS[76] = 913064;
        OFFSETS[77] = 913611;
        OFFSETS[78] = 920032;
        OFFSETS[79] = 931187;
        OFFSETS[80] = 941961;
        OFFSETS[81] = 945273;
        OFFSETS[82] = 948450;
        OFFSETS[83] = 950767;
        OFFSETS[84] = 999087;
        OFFSETS[85] = 1039342;
        OFFSETS[86] = 1045929;
        OFFSETS[87] = 1051198;
        OFFSETS[88] = 1055620;
        OFFSETS[89] = 1066306;
        OFFSETS[90] = 1079135;
        OFFSETS[91] = 1084483;
        OFFSETS[92] = 1093028;
        OFFSETS[93] = 1102474;
        OFFSETS[94] = 1114543;
        OFFSETS[95] = 1122655;
        OFFSETS[96] = 1133663;
        OFFSETS[97] = 1138321;
        OFFSETS[98] = 1142702;
        OFFSETS[99] = 1147075;
        OFFSETS[100] = 1151026;
        OFFSETS[101] = 1154228;
        OFFSETS[102] = 1154607;
        OFFSETS[103] = 1188301;
        // Entries 103 through 115 all share offset 1188301 because entries 103 to 114 have size 0.
        // Entry 102 ends here (1154607 + 33694 = 1188301), and entry 115 is the first non-empty
        // range to start at this point.
        OFFSETS[104] = 1188301;
        OFFSETS[105] = 1188301;
        OFFSETS[106] = 1188301;
        OFFSETS[107] = 1188301;
        OFFSETS[108] = 1188301;
        OFFSETS[109] = 1188301;
        OFFSETS[110] = 1188301;
        OFFSETS[111] = 1188301;
        OFFSETS[112] = 1188301;
        OFFSETS[113] = 1188301;
        OFFSETS[114] = 1188301;
        OFFSETS[115] = 1188301;
        OFFSETS[116] = 1207245;
        OFFSETS[117] = 1212877;
        OFFSETS[118] = 1242061;
        OFFSETS[119] = 1278413;
        OFFSETS[120] = 1292237;
        // The last range starts here and, with SIZES[121] = 340480, ends at 2120917, the total
        // extent of the table.
        OFFSETS[121] = 1780437;


        // Sizes are listed in entry order. SIZES[0] equals OFFSETS[1] because the first range
        // starts at 0.
        SIZES[0] = 84684;
        SIZES[1] = 32992;
        SIZES[2] = 51367;
        SIZES[3] = 49917;
        SIZES[4] = 35376;
        SIZES[5] = 3159;
        SIZES[6] = 6549;
        SIZES[7] = 2409;
        SIZES[8] = 4204;
        SIZES[9] = 6601;
        SIZES[10] = 2367;
        SIZES[11] = 3812;
        SIZES[12] = 4093;
        SIZES[13] = 2419;
        SIZES[14] = 1800;
        SIZES[15] = 3358;
        SIZES[16] = 3395;
        SIZES[17] = 7705;
        SIZES[18] = 10427;
        SIZES[19] = 4584;
        SIZES[20] = 96;
        SIZES[21] = 2687;
        SIZES[22] = 3575;
        SIZES[23] = 4361;
        SIZES[24] = 4909;
        SIZES[25] = 5434;
        SIZES[26] = 5901;
        SIZES[27] = 6390;
        SIZES[28] = 6754;
        SIZES[29] = 7097;
        SIZES[30] = 7372;
        SIZES[31] = 7686;
        SIZES[32] = 8035;
        SIZES[33] = 8285;
        SIZES[34] = 8595;
        SIZES[35] = 8904;
        SIZES[36] = 9112;
        SIZES[37] = 9321;
        SIZES[38] = 9561;
        SIZES[39] = 9732;
        SIZES[40] = 9850;
        SIZES[41] = 9985;
        SIZES[42] = 10008;
        SIZES[43] = 10018;
        SIZES[44] = 9838;
        SIZES[45] = 9454;
        SIZES[46] = 8477;
        SIZES[47] = 6978;
        SIZES[48] = 5787;
        SIZES[49] = 5155;
        SIZES[50] = 4711;
        SIZES[51] = 4039;
        SIZES[52] = 71696;
        SIZES[53] = 66767;
        SIZES[54] = 63847;
        SIZES[55] = 14011;
        SIZES[56] = 15712;
        SIZES[57] = 15757;
        SIZES[58] = 5764;
        SIZES[59] = 4925;
        SIZES[60] = 5064;
        SIZES[61] = 5014;
        SIZES[62] = 6765;
        SIZES[63] = 4904;
        SIZES[64] = 5053;
        SIZES[65] = 5014;
        SIZES[66] = 19448;
        SIZES[67] = 2992;
        SIZES[68] = 3047;
        SIZES[69] = 1870;
        SIZES[70] = 2280;
        SIZES[71] = 12230;
        SIZES[72] = 17723;
        SIZES[73] = 12230;
        SIZES[74] = 825;
        SIZES[75] = 801;
        SIZES[76] = 547;
        SIZES[77] = 6421;
        SIZES[78] = 11155;
        SIZES[79] = 10774;
        SIZES[80] = 3312;
        SIZES[81] = 3177;
        SIZES[82] = 2317;
        SIZES[83] = 48320;
        SIZES[84] = 40255;
        SIZES[85] = 6587;
        SIZES[86] = 5269;
        SIZES[87] = 4422;
        SIZES[88] = 10686;
        SIZES[89] = 12829;
        SIZES[90] = 5348;
        SIZES[91] = 8545;
        SIZES[92] = 9446;
        SIZES[93] = 12069;
        SIZES[94] = 8112;
        SIZES[95] = 11008;
        SIZES[96] = 4658;
        SIZES[97] = 4381;
        SIZES[98] = 4373;
        SIZES[99] = 3951;
        SIZES[100] = 3202;
        SIZES[101] = 379;
        SIZES[102] = 33694;
        // These twelve empty entries add nothing to the running offset, which is why OFFSETS[103]
        // to OFFSETS[115] are equal.
        SIZES[103] = 0;
        SIZES[104] = 0;
        SIZES[105] = 0;
        SIZES[106] = 0;
        SIZES[107] = 0;
        SIZES[108] = 0;
        SIZES[109] = 0;
        SIZES[110] = 0;
        SIZES[111] = 0;
        SIZES[112] = 0;
        SIZES[113] = 0;
        SIZES[114] = 0;
        SIZES[115] = 18944;
        SIZES[116] = 5632;
        SIZES[117] = 29184;
        SIZES[118] = 36352;
        SIZES[119] = 13824;
        SIZES[120] = 488200;
        SIZES[121] = 340480;		
	}
}
