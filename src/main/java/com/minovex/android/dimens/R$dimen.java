/*
 * Defines 625 named int constants in a class that can be neither subclassed nor instantiated, so
 * callers read them only as static fields such as R$dimen.dp_16. All values share the upper half
 * 0x7F07, and their lower halves fill 0x011E through 0x038E with no gap and no repeat, one value
 * per field. The values rise in the string order of the field names, not in the order the fields
 * are declared, which is why neighbouring lines often hold values far apart. The class has no
 * state and no methods, and each field's value is fixed at compile time.
 */
package com.minovex.android.dimens;

/**
 * Declared final and paired with the private constructor below, so the type only groups static
 * fields: no subclass can add fields under this name, and no code outside can create an instance.
 */
public final class R$dimen {

	/**
	 * Private and empty. Every member is static, so an instance would carry nothing, and keeping
	 * the constructor private stops code outside the class from making one.
	 */
	private R$dimen() {}

	/**
	 * Each field is a static final int with a constant initializer, so the Java compiler copies
	 * its value into every class that reads it; after a number here is changed, callers that are
	 * already compiled keep the old one until they are rebuilt. This field and the next three take
	 * the lowest values, 0x7F07011E to 0x7F070121, because their names sort before dp_1: the
	 * character after dp_ is '0', which is below '1', and the next differing character (3, 5, 6,
	 * 8) orders the four among themselves.
	 */
	public static final int dp_0_33f = 0X7F07011E;
	public static final int dp_0_5f = 0X7F07011F;
	public static final int dp_0_67f = 0X7F070120;
	public static final int dp_0_8f = 0X7F070121;
	/**
	 * dp_1 holds 0x7F070122, and the next value, 0x7F070123, goes to dp_10 rather than to dp_1_3f
	 * on the following line, because in string order '0' (0x30) comes before '_' (0x5F); this is
	 * where declaration order and value order first part ways.
	 */
	public static final int dp_1 = 0X7F070122;
	/**
	 * dp_1_3f holds 0x7F070193 because '_' sorts above all ten digits, so it comes only after
	 * every name that begins dp_1 plus a digit has taken its value, the last being dp_199 at
	 * 0x7F070192. dp_1_3f, dp_1_5f and dp_2 then hold 0x193, 0x194 and 0x195, one of the few spots
	 * where adjacent lines hold adjacent values, since no other name sorts between them.
	 */
	public static final int dp_1_3f = 0X7F070193;
	public static final int dp_1_5f = 0X7F070194;
	public static final int dp_2 = 0X7F070195;
	public static final int dp_2_2 = 0X7F070204;
	public static final int dp_2_3 = 0X7F070205;
	public static final int dp_3 = 0X7F070206;
	/**
	 * dp_3_5f holds 0x7F070275 by the same rule: it waits until dp_399 has taken 0x7F070274 and
	 * then sits one below dp_4 at 0x7F070276. dp_4_5f likewise holds 0x7F0702E5, between dp_499 at
	 * 0x2E4 and dp_5 at 0x2E6.
	 */
	public static final int dp_3_5f = 0X7F070275;
	public static final int dp_4 = 0X7F070276;
	public static final int dp_4_5f = 0X7F0702E5;
	public static final int dp_5 = 0X7F0702E6;
	/**
	 * Two such names under one leading digit are ordered by the digit after their second
	 * underscore, 3 before 5. So dp_5_3f holds 0x355 and dp_5_5f holds 0x356, both above dp_599 at
	 * 0x354 and both below dp_6 at 0x357.
	 */
	public static final int dp_5_3f = 0X7F070355;
	public static final int dp_5_5f = 0X7F070356;
	public static final int dp_6 = 0X7F070357;
	/**
	 * dp_7 holds 0x7F070363, right after dp_69 at 0x362. dp_7 through dp_79 then fill 0x363 to
	 * 0x36D, which is eleven values, because no name continues dp_7 with three digits.
	 */
	public static final int dp_7 = 0X7F070363;
	/**
	 * dp_8 follows at 0x36E. dp_8 and dp_80 to dp_89 take 0x36E to 0x378, and dp_8_4 then takes
	 * 0x379, just before dp_9 at 0x37A.
	 */
	public static final int dp_8 = 0X7F07036E;
	public static final int dp_8_4 = 0X7F070379;
	public static final int dp_9 = 0X7F07037A;
	/**
	 * dp_9_4, at 0x7F070385, holds the highest value of any name whose character after dp_ is a
	 * digit, since 9 is the top digit and '_' outranks all digits. Every higher value belongs to a
	 * dp_negative_ name, because 'n' sorts above '_'.
	 */
	public static final int dp_9_4 = 0X7F070385;
	public static final int dp_10 = 0X7F070123;
	/**
	 * dp_10_7f is declared right after dp_10 yet holds 0x12E, eleven above dp_10's 0x123, because
	 * dp_100 to dp_109 sort between the two. That pushes dp_11 to 0x12F and makes the dp_10 block
	 * twelve values long instead of eleven.
	 */
	public static final int dp_10_7f = 0X7F07012E;
	public static final int dp_11 = 0X7F07012F;
	public static final int dp_12 = 0X7F07013A;
	public static final int dp_13 = 0X7F070146;
	public static final int dp_14 = 0X7F070151;
	public static final int dp_15 = 0X7F07015C;
	public static final int dp_16 = 0X7F070167;
	public static final int dp_17 = 0X7F070172;
	public static final int dp_18 = 0X7F07017D;
	public static final int dp_19 = 0X7F070188;
	/**
	 * Two-digit names are declared on adjacent lines, but their values climb in larger steps:
	 * dp_20 is 0x196, dp_21 is 0x1A1 and dp_22 is 0x1AC, eleven apart each time, because each
	 * name's ten three-digit extensions, dp_200 to dp_209 and so on, sort between it and the next.
	 */
	public static final int dp_20 = 0X7F070196;
	public static final int dp_21 = 0X7F0701A1;
	public static final int dp_22 = 0X7F0701AC;
	public static final int dp_23 = 0X7F0701B7;
	public static final int dp_24 = 0X7F0701C2;
	public static final int dp_25 = 0X7F0701CD;
	public static final int dp_26 = 0X7F0701D8;
	public static final int dp_27 = 0X7F0701E3;
	public static final int dp_28 = 0X7F0701EE;
	public static final int dp_29 = 0X7F0701F9;
	public static final int dp_30 = 0X7F070207;
	public static final int dp_31 = 0X7F070212;
	public static final int dp_32 = 0X7F07021D;
	public static final int dp_33 = 0X7F070228;
	public static final int dp_34 = 0X7F070233;
	public static final int dp_35 = 0X7F07023E;
	public static final int dp_36 = 0X7F070249;
	public static final int dp_37 = 0X7F070254;
	public static final int dp_38 = 0X7F07025F;
	public static final int dp_39 = 0X7F07026A;
	/**
	 * dp_40 holds 0x277, directly after dp_4 at 0x276 and before dp_400 at 0x278. For dp_1 through
	 * dp_6, each one-digit name, its first two-digit name and that name's first three-digit
	 * extension likewise sit on three consecutive values, for example dp_1, dp_10 and dp_100 at
	 * 0x122 to 0x124.
	 */
	public static final int dp_40 = 0X7F070277;
	public static final int dp_41 = 0X7F070282;
	public static final int dp_42 = 0X7F07028D;
	public static final int dp_43 = 0X7F070298;
	public static final int dp_44 = 0X7F0702A3;
	public static final int dp_45 = 0X7F0702AE;
	public static final int dp_46 = 0X7F0702B9;
	public static final int dp_47 = 0X7F0702C4;
	public static final int dp_48 = 0X7F0702CF;
	public static final int dp_49 = 0X7F0702DA;
	public static final int dp_50 = 0X7F0702E7;
	public static final int dp_51 = 0X7F0702F2;
	public static final int dp_52 = 0X7F0702FD;
	public static final int dp_53 = 0X7F070308;
	public static final int dp_54 = 0X7F070313;
	public static final int dp_55 = 0X7F07031E;
	public static final int dp_56 = 0X7F070329;
	public static final int dp_57 = 0X7F070334;
	public static final int dp_58 = 0X7F07033F;
	public static final int dp_59 = 0X7F07034A;
	/**
	 * dp_60 holds 0x358 and dp_61 holds 0x35A, only two apart, because dp_600 is the single name
	 * that continues dp_60 and it takes 0x359. No such extension exists for dp_61 to dp_69, so
	 * those nine names hold the consecutive values 0x35A to 0x362.
	 */
	public static final int dp_60 = 0X7F070358;
	public static final int dp_61 = 0X7F07035A;
	public static final int dp_62 = 0X7F07035B;
	public static final int dp_63 = 0X7F07035C;
	public static final int dp_64 = 0X7F07035D;
	public static final int dp_65 = 0X7F07035E;
	public static final int dp_66 = 0X7F07035F;
	public static final int dp_67 = 0X7F070360;
	public static final int dp_68 = 0X7F070361;
	public static final int dp_69 = 0X7F070362;
	public static final int dp_70 = 0X7F070364;
	public static final int dp_71 = 0X7F070365;
	public static final int dp_72 = 0X7F070366;
	public static final int dp_73 = 0X7F070367;
	public static final int dp_74 = 0X7F070368;
	public static final int dp_75 = 0X7F070369;
	public static final int dp_76 = 0X7F07036A;
	public static final int dp_77 = 0X7F07036B;
	public static final int dp_78 = 0X7F07036C;
	public static final int dp_79 = 0X7F07036D;
	public static final int dp_80 = 0X7F07036F;
	public static final int dp_81 = 0X7F070370;
	public static final int dp_82 = 0X7F070371;
	public static final int dp_83 = 0X7F070372;
	public static final int dp_84 = 0X7F070373;
	public static final int dp_85 = 0X7F070374;
	public static final int dp_86 = 0X7F070375;
	public static final int dp_87 = 0X7F070376;
	public static final int dp_88 = 0X7F070377;
	public static final int dp_89 = 0X7F070378;
	public static final int dp_90 = 0X7F07037B;
	public static final int dp_91 = 0X7F07037C;
	public static final int dp_92 = 0X7F07037D;
	public static final int dp_93 = 0X7F07037E;
	public static final int dp_94 = 0X7F07037F;
	public static final int dp_95 = 0X7F070380;
	public static final int dp_96 = 0X7F070381;
	public static final int dp_97 = 0X7F070382;
	public static final int dp_98 = 0X7F070383;
	public static final int dp_99 = 0X7F070384;
	/**
	 * dp_100 to dp_109 hold ten consecutive values, 0x124 to 0x12D, so here adjacent lines do hold
	 * adjacent values. The run for dp_110 to dp_119 begins at 0x130 rather than 0x12E, because
	 * dp_10_7f and dp_11 take the two values in between.
	 */
	public static final int dp_100 = 0X7F070124;
	public static final int dp_101 = 0X7F070125;
	public static final int dp_102 = 0X7F070126;
	public static final int dp_103 = 0X7F070127;
	public static final int dp_104 = 0X7F070128;
	public static final int dp_105 = 0X7F070129;
	public static final int dp_106 = 0X7F07012A;
	public static final int dp_107 = 0X7F07012B;
	public static final int dp_108 = 0X7F07012C;
	public static final int dp_109 = 0X7F07012D;
	public static final int dp_110 = 0X7F070130;
	public static final int dp_111 = 0X7F070131;
	public static final int dp_112 = 0X7F070132;
	public static final int dp_113 = 0X7F070133;
	public static final int dp_114 = 0X7F070134;
	public static final int dp_115 = 0X7F070135;
	public static final int dp_116 = 0X7F070136;
	public static final int dp_117 = 0X7F070137;
	public static final int dp_118 = 0X7F070138;
	public static final int dp_119 = 0X7F070139;
	public static final int dp_120 = 0X7F07013B;
	public static final int dp_121 = 0X7F07013C;
	public static final int dp_122 = 0X7F07013D;
	public static final int dp_123 = 0X7F07013E;
	public static final int dp_124 = 0X7F07013F;
	public static final int dp_125 = 0X7F070140;
	public static final int dp_126 = 0X7F070141;
	public static final int dp_127 = 0X7F070142;
	public static final int dp_128 = 0X7F070143;
	public static final int dp_129 = 0X7F070145;
	public static final int dp_130 = 0X7F070147;
	public static final int dp_131 = 0X7F070148;
	public static final int dp_132 = 0X7F070149;
	public static final int dp_133 = 0X7F07014A;
	public static final int dp_134 = 0X7F07014B;
	public static final int dp_135 = 0X7F07014C;
	public static final int dp_136 = 0X7F07014D;
	public static final int dp_137 = 0X7F07014E;
	public static final int dp_138 = 0X7F07014F;
	public static final int dp_139 = 0X7F070150;
	public static final int dp_140 = 0X7F070152;
	public static final int dp_141 = 0X7F070153;
	public static final int dp_142 = 0X7F070154;
	public static final int dp_143 = 0X7F070155;
	public static final int dp_144 = 0X7F070156;
	public static final int dp_145 = 0X7F070157;
	public static final int dp_146 = 0X7F070158;
	public static final int dp_147 = 0X7F070159;
	public static final int dp_148 = 0X7F07015A;
	public static final int dp_149 = 0X7F07015B;
	public static final int dp_150 = 0X7F07015D;
	public static final int dp_151 = 0X7F07015E;
	public static final int dp_152 = 0X7F07015F;
	public static final int dp_153 = 0X7F070160;
	public static final int dp_154 = 0X7F070161;
	public static final int dp_155 = 0X7F070162;
	public static final int dp_156 = 0X7F070163;
	public static final int dp_157 = 0X7F070164;
	public static final int dp_158 = 0X7F070165;
	public static final int dp_159 = 0X7F070166;
	public static final int dp_160 = 0X7F070168;
	public static final int dp_161 = 0X7F070169;
	public static final int dp_162 = 0X7F07016A;
	public static final int dp_163 = 0X7F07016B;
	public static final int dp_164 = 0X7F07016C;
	public static final int dp_165 = 0X7F07016D;
	public static final int dp_166 = 0X7F07016E;
	public static final int dp_167 = 0X7F07016F;
	public static final int dp_168 = 0X7F070170;
	public static final int dp_169 = 0X7F070171;
	public static final int dp_170 = 0X7F070173;
	public static final int dp_171 = 0X7F070174;
	public static final int dp_172 = 0X7F070175;
	public static final int dp_173 = 0X7F070176;
	public static final int dp_174 = 0X7F070177;
	public static final int dp_175 = 0X7F070178;
	public static final int dp_176 = 0X7F070179;
	public static final int dp_177 = 0X7F07017A;
	public static final int dp_178 = 0X7F07017B;
	public static final int dp_179 = 0X7F07017C;
	public static final int dp_180 = 0X7F07017E;
	public static final int dp_181 = 0X7F07017F;
	public static final int dp_182 = 0X7F070180;
	public static final int dp_183 = 0X7F070181;
	public static final int dp_184 = 0X7F070182;
	public static final int dp_185 = 0X7F070183;
	public static final int dp_186 = 0X7F070184;
	public static final int dp_187 = 0X7F070185;
	public static final int dp_188 = 0X7F070186;
	public static final int dp_189 = 0X7F070187;
	public static final int dp_190 = 0X7F070189;
	public static final int dp_191 = 0X7F07018A;
	public static final int dp_192 = 0X7F07018B;
	public static final int dp_193 = 0X7F07018C;
	public static final int dp_194 = 0X7F07018D;
	public static final int dp_195 = 0X7F07018E;
	public static final int dp_196 = 0X7F07018F;
	public static final int dp_197 = 0X7F070190;
	public static final int dp_198 = 0X7F070191;
	public static final int dp_199 = 0X7F070192;
	/**
	 * Each run of ten three-digit names, such as dp_200 to dp_209 at 0x197 to 0x1A0, is followed
	 * by one value held by the next two-digit name, dp_21 at 0x1A1, before the next run starts
	 * with dp_210 at 0x1A2.
	 */
	public static final int dp_200 = 0X7F070197;
	public static final int dp_201 = 0X7F070198;
	public static final int dp_202 = 0X7F070199;
	public static final int dp_203 = 0X7F07019A;
	public static final int dp_204 = 0X7F07019B;
	public static final int dp_205 = 0X7F07019C;
	public static final int dp_206 = 0X7F07019D;
	public static final int dp_207 = 0X7F07019E;
	public static final int dp_208 = 0X7F07019F;
	public static final int dp_209 = 0X7F0701A0;
	public static final int dp_210 = 0X7F0701A2;
	public static final int dp_211 = 0X7F0701A3;
	public static final int dp_212 = 0X7F0701A4;
	public static final int dp_213 = 0X7F0701A5;
	public static final int dp_214 = 0X7F0701A6;
	public static final int dp_215 = 0X7F0701A7;
	public static final int dp_216 = 0X7F0701A8;
	public static final int dp_217 = 0X7F0701A9;
	public static final int dp_218 = 0X7F0701AA;
	public static final int dp_219 = 0X7F0701AB;
	public static final int dp_220 = 0X7F0701AD;
	public static final int dp_221 = 0X7F0701AE;
	public static final int dp_222 = 0X7F0701AF;
	public static final int dp_223 = 0X7F0701B0;
	public static final int dp_224 = 0X7F0701B1;
	public static final int dp_225 = 0X7F0701B2;
	public static final int dp_226 = 0X7F0701B3;
	public static final int dp_227 = 0X7F0701B4;
	public static final int dp_228 = 0X7F0701B5;
	public static final int dp_229 = 0X7F0701B6;
	public static final int dp_230 = 0X7F0701B8;
	public static final int dp_231 = 0X7F0701B9;
	public static final int dp_232 = 0X7F0701BA;
	public static final int dp_233 = 0X7F0701BB;
	public static final int dp_234 = 0X7F0701BC;
	public static final int dp_235 = 0X7F0701BD;
	public static final int dp_236 = 0X7F0701BE;
	public static final int dp_237 = 0X7F0701BF;
	public static final int dp_238 = 0X7F0701C0;
	public static final int dp_239 = 0X7F0701C1;
	public static final int dp_240 = 0X7F0701C3;
	public static final int dp_241 = 0X7F0701C4;
	public static final int dp_242 = 0X7F0701C5;
	public static final int dp_243 = 0X7F0701C6;
	public static final int dp_244 = 0X7F0701C7;
	public static final int dp_245 = 0X7F0701C8;
	public static final int dp_246 = 0X7F0701C9;
	public static final int dp_247 = 0X7F0701CA;
	public static final int dp_248 = 0X7F0701CB;
	public static final int dp_249 = 0X7F0701CC;
	public static final int dp_250 = 0X7F0701CE;
	public static final int dp_251 = 0X7F0701CF;
	public static final int dp_252 = 0X7F0701D0;
	public static final int dp_253 = 0X7F0701D1;
	public static final int dp_254 = 0X7F0701D2;
	public static final int dp_255 = 0X7F0701D3;
	public static final int dp_256 = 0X7F0701D4;
	public static final int dp_257 = 0X7F0701D5;
	public static final int dp_258 = 0X7F0701D6;
	public static final int dp_259 = 0X7F0701D7;
	public static final int dp_260 = 0X7F0701D9;
	public static final int dp_261 = 0X7F0701DA;
	public static final int dp_262 = 0X7F0701DB;
	public static final int dp_263 = 0X7F0701DC;
	public static final int dp_264 = 0X7F0701DD;
	public static final int dp_265 = 0X7F0701DE;
	public static final int dp_266 = 0X7F0701DF;
	public static final int dp_267 = 0X7F0701E0;
	public static final int dp_268 = 0X7F0701E1;
	public static final int dp_269 = 0X7F0701E2;
	public static final int dp_270 = 0X7F0701E4;
	public static final int dp_271 = 0X7F0701E5;
	public static final int dp_272 = 0X7F0701E6;
	public static final int dp_273 = 0X7F0701E7;
	public static final int dp_274 = 0X7F0701E8;
	public static final int dp_275 = 0X7F0701E9;
	public static final int dp_276 = 0X7F0701EA;
	public static final int dp_277 = 0X7F0701EB;
	public static final int dp_278 = 0X7F0701EC;
	public static final int dp_279 = 0X7F0701ED;
	public static final int dp_280 = 0X7F0701EF;
	public static final int dp_281 = 0X7F0701F0;
	public static final int dp_282 = 0X7F0701F1;
	public static final int dp_283 = 0X7F0701F2;
	public static final int dp_284 = 0X7F0701F3;
	public static final int dp_285 = 0X7F0701F4;
	public static final int dp_286 = 0X7F0701F5;
	public static final int dp_287 = 0X7F0701F6;
	public static final int dp_288 = 0X7F0701F7;
	public static final int dp_289 = 0X7F0701F8;
	public static final int dp_290 = 0X7F0701FA;
	public static final int dp_291 = 0X7F0701FB;
	public static final int dp_292 = 0X7F0701FC;
	public static final int dp_293 = 0X7F0701FD;
	public static final int dp_294 = 0X7F0701FE;
	public static final int dp_295 = 0X7F0701FF;
	public static final int dp_296 = 0X7F070200;
	public static final int dp_297 = 0X7F070201;
	public static final int dp_298 = 0X7F070202;
	public static final int dp_299 = 0X7F070203;
	/**
	 * dp_300 holds 0x208, five above dp_299 at 0x203, because four names sort between them:
	 * dp_2_2, dp_2_3, dp_3 and dp_30, at 0x204 to 0x207.
	 */
	public static final int dp_300 = 0X7F070208;
	public static final int dp_301 = 0X7F070209;
	public static final int dp_302 = 0X7F07020A;
	public static final int dp_303 = 0X7F07020B;
	public static final int dp_304 = 0X7F07020C;
	public static final int dp_305 = 0X7F07020D;
	public static final int dp_306 = 0X7F07020E;
	public static final int dp_307 = 0X7F07020F;
	public static final int dp_308 = 0X7F070210;
	public static final int dp_309 = 0X7F070211;
	public static final int dp_310 = 0X7F070213;
	public static final int dp_311 = 0X7F070214;
	public static final int dp_312 = 0X7F070215;
	public static final int dp_313 = 0X7F070216;
	public static final int dp_314 = 0X7F070217;
	public static final int dp_315 = 0X7F070218;
	public static final int dp_316 = 0X7F070219;
	public static final int dp_317 = 0X7F07021A;
	public static final int dp_318 = 0X7F07021B;
	public static final int dp_319 = 0X7F07021C;
	public static final int dp_320 = 0X7F07021E;
	public static final int dp_321 = 0X7F07021F;
	public static final int dp_322 = 0X7F070220;
	public static final int dp_323 = 0X7F070221;
	public static final int dp_324 = 0X7F070222;
	public static final int dp_325 = 0X7F070223;
	public static final int dp_326 = 0X7F070224;
	public static final int dp_327 = 0X7F070225;
	public static final int dp_328 = 0X7F070226;
	public static final int dp_329 = 0X7F070227;
	public static final int dp_330 = 0X7F070229;
	public static final int dp_331 = 0X7F07022A;
	public static final int dp_332 = 0X7F07022B;
	public static final int dp_333 = 0X7F07022C;
	public static final int dp_334 = 0X7F07022D;
	public static final int dp_335 = 0X7F07022E;
	public static final int dp_336 = 0X7F07022F;
	public static final int dp_337 = 0X7F070230;
	public static final int dp_338 = 0X7F070231;
	public static final int dp_339 = 0X7F070232;
	public static final int dp_340 = 0X7F070234;
	public static final int dp_341 = 0X7F070235;
	public static final int dp_342 = 0X7F070236;
	public static final int dp_343 = 0X7F070237;
	public static final int dp_344 = 0X7F070238;
	public static final int dp_345 = 0X7F070239;
	public static final int dp_346 = 0X7F07023A;
	public static final int dp_347 = 0X7F07023B;
	public static final int dp_348 = 0X7F07023C;
	public static final int dp_349 = 0X7F07023D;
	public static final int dp_350 = 0X7F07023F;
	public static final int dp_351 = 0X7F070240;
	public static final int dp_352 = 0X7F070241;
	public static final int dp_353 = 0X7F070242;
	public static final int dp_354 = 0X7F070243;
	public static final int dp_355 = 0X7F070244;
	public static final int dp_356 = 0X7F070245;
	public static final int dp_357 = 0X7F070246;
	public static final int dp_358 = 0X7F070247;
	public static final int dp_359 = 0X7F070248;
	public static final int dp_360 = 0X7F07024A;
	public static final int dp_361 = 0X7F07024B;
	public static final int dp_362 = 0X7F07024C;
	public static final int dp_363 = 0X7F07024D;
	public static final int dp_364 = 0X7F07024E;
	public static final int dp_365 = 0X7F07024F;
	public static final int dp_366 = 0X7F070250;
	public static final int dp_367 = 0X7F070251;
	public static final int dp_368 = 0X7F070252;
	public static final int dp_369 = 0X7F070253;
	public static final int dp_370 = 0X7F070255;
	public static final int dp_371 = 0X7F070256;
	public static final int dp_372 = 0X7F070257;
	public static final int dp_373 = 0X7F070258;
	public static final int dp_374 = 0X7F070259;
	public static final int dp_375 = 0X7F07025A;
	public static final int dp_376 = 0X7F07025B;
	public static final int dp_377 = 0X7F07025C;
	public static final int dp_378 = 0X7F07025D;
	public static final int dp_379 = 0X7F07025E;
	public static final int dp_380 = 0X7F070260;
	public static final int dp_381 = 0X7F070261;
	public static final int dp_382 = 0X7F070262;
	public static final int dp_383 = 0X7F070263;
	public static final int dp_384 = 0X7F070264;
	public static final int dp_385 = 0X7F070265;
	public static final int dp_386 = 0X7F070266;
	public static final int dp_387 = 0X7F070267;
	public static final int dp_388 = 0X7F070268;
	public static final int dp_389 = 0X7F070269;
	public static final int dp_390 = 0X7F07026B;
	public static final int dp_391 = 0X7F07026C;
	public static final int dp_392 = 0X7F07026D;
	public static final int dp_393 = 0X7F07026E;
	public static final int dp_394 = 0X7F07026F;
	public static final int dp_395 = 0X7F070270;
	public static final int dp_396 = 0X7F070271;
	public static final int dp_397 = 0X7F070272;
	public static final int dp_398 = 0X7F070273;
	public static final int dp_399 = 0X7F070274;
	/**
	 * Among names made of dp_ and digits alone, every whole number from 1 to 600 appears exactly
	 * once, and there is no dp_0. The other 25 fields are 15 names with a second underscore
	 * segment, 9 names that begin dp_negative_, and dp_1280, which gives 625 fields for the 625
	 * values 0x11E to 0x38E.
	 */
	public static final int dp_400 = 0X7F070278;
	public static final int dp_401 = 0X7F070279;
	public static final int dp_402 = 0X7F07027A;
	public static final int dp_403 = 0X7F07027B;
	public static final int dp_404 = 0X7F07027C;
	public static final int dp_405 = 0X7F07027D;
	public static final int dp_406 = 0X7F07027E;
	public static final int dp_407 = 0X7F07027F;
	public static final int dp_408 = 0X7F070280;
	public static final int dp_409 = 0X7F070281;
	public static final int dp_410 = 0X7F070283;
	public static final int dp_411 = 0X7F070284;
	public static final int dp_412 = 0X7F070285;
	public static final int dp_413 = 0X7F070286;
	public static final int dp_414 = 0X7F070287;
	public static final int dp_415 = 0X7F070288;
	public static final int dp_416 = 0X7F070289;
	public static final int dp_417 = 0X7F07028A;
	public static final int dp_418 = 0X7F07028B;
	public static final int dp_419 = 0X7F07028C;
	public static final int dp_420 = 0X7F07028E;
	public static final int dp_421 = 0X7F07028F;
	public static final int dp_422 = 0X7F070290;
	public static final int dp_423 = 0X7F070291;
	public static final int dp_424 = 0X7F070292;
	public static final int dp_425 = 0X7F070293;
	public static final int dp_426 = 0X7F070294;
	public static final int dp_427 = 0X7F070295;
	public static final int dp_428 = 0X7F070296;
	public static final int dp_429 = 0X7F070297;
	public static final int dp_430 = 0X7F070299;
	public static final int dp_431 = 0X7F07029A;
	public static final int dp_432 = 0X7F07029B;
	public static final int dp_433 = 0X7F07029C;
	public static final int dp_434 = 0X7F07029D;
	public static final int dp_435 = 0X7F07029E;
	public static final int dp_436 = 0X7F07029F;
	public static final int dp_437 = 0X7F0702A0;
	public static final int dp_438 = 0X7F0702A1;
	public static final int dp_439 = 0X7F0702A2;
	public static final int dp_440 = 0X7F0702A4;
	public static final int dp_441 = 0X7F0702A5;
	public static final int dp_442 = 0X7F0702A6;
	public static final int dp_443 = 0X7F0702A7;
	public static final int dp_444 = 0X7F0702A8;
	public static final int dp_445 = 0X7F0702A9;
	public static final int dp_446 = 0X7F0702AA;
	public static final int dp_447 = 0X7F0702AB;
	public static final int dp_448 = 0X7F0702AC;
	public static final int dp_449 = 0X7F0702AD;
	public static final int dp_450 = 0X7F0702AF;
	public static final int dp_451 = 0X7F0702B0;
	public static final int dp_452 = 0X7F0702B1;
	public static final int dp_453 = 0X7F0702B2;
	public static final int dp_454 = 0X7F0702B3;
	public static final int dp_455 = 0X7F0702B4;
	public static final int dp_456 = 0X7F0702B5;
	public static final int dp_457 = 0X7F0702B6;
	public static final int dp_458 = 0X7F0702B7;
	public static final int dp_459 = 0X7F0702B8;
	public static final int dp_460 = 0X7F0702BA;
	public static final int dp_461 = 0X7F0702BB;
	public static final int dp_462 = 0X7F0702BC;
	public static final int dp_463 = 0X7F0702BD;
	public static final int dp_464 = 0X7F0702BE;
	public static final int dp_465 = 0X7F0702BF;
	public static final int dp_466 = 0X7F0702C0;
	public static final int dp_467 = 0X7F0702C1;
	public static final int dp_468 = 0X7F0702C2;
	public static final int dp_469 = 0X7F0702C3;
	public static final int dp_470 = 0X7F0702C5;
	public static final int dp_471 = 0X7F0702C6;
	public static final int dp_472 = 0X7F0702C7;
	public static final int dp_473 = 0X7F0702C8;
	public static final int dp_474 = 0X7F0702C9;
	public static final int dp_475 = 0X7F0702CA;
	public static final int dp_476 = 0X7F0702CB;
	public static final int dp_477 = 0X7F0702CC;
	public static final int dp_478 = 0X7F0702CD;
	public static final int dp_479 = 0X7F0702CE;
	public static final int dp_480 = 0X7F0702D0;
	public static final int dp_481 = 0X7F0702D1;
	public static final int dp_482 = 0X7F0702D2;
	public static final int dp_483 = 0X7F0702D3;
	public static final int dp_484 = 0X7F0702D4;
	public static final int dp_485 = 0X7F0702D5;
	public static final int dp_486 = 0X7F0702D6;
	public static final int dp_487 = 0X7F0702D7;
	public static final int dp_488 = 0X7F0702D8;
	public static final int dp_489 = 0X7F0702D9;
	public static final int dp_490 = 0X7F0702DB;
	public static final int dp_491 = 0X7F0702DC;
	public static final int dp_492 = 0X7F0702DD;
	public static final int dp_493 = 0X7F0702DE;
	public static final int dp_494 = 0X7F0702DF;
	public static final int dp_495 = 0X7F0702E0;
	public static final int dp_496 = 0X7F0702E1;
	public static final int dp_497 = 0X7F0702E2;
	public static final int dp_498 = 0X7F0702E3;
	public static final int dp_499 = 0X7F0702E4;
	public static final int dp_500 = 0X7F0702E8;
	public static final int dp_501 = 0X7F0702E9;
	public static final int dp_502 = 0X7F0702EA;
	public static final int dp_503 = 0X7F0702EB;
	public static final int dp_504 = 0X7F0702EC;
	public static final int dp_505 = 0X7F0702ED;
	public static final int dp_506 = 0X7F0702EE;
	public static final int dp_507 = 0X7F0702EF;
	public static final int dp_508 = 0X7F0702F0;
	public static final int dp_509 = 0X7F0702F1;
	public static final int dp_510 = 0X7F0702F3;
	public static final int dp_511 = 0X7F0702F4;
	public static final int dp_512 = 0X7F0702F5;
	public static final int dp_513 = 0X7F0702F6;
	public static final int dp_514 = 0X7F0702F7;
	public static final int dp_515 = 0X7F0702F8;
	public static final int dp_516 = 0X7F0702F9;
	public static final int dp_517 = 0X7F0702FA;
	public static final int dp_518 = 0X7F0702FB;
	public static final int dp_519 = 0X7F0702FC;
	public static final int dp_520 = 0X7F0702FE;
	public static final int dp_521 = 0X7F0702FF;
	public static final int dp_522 = 0X7F070300;
	public static final int dp_523 = 0X7F070301;
	public static final int dp_524 = 0X7F070302;
	public static final int dp_525 = 0X7F070303;
	public static final int dp_526 = 0X7F070304;
	public static final int dp_527 = 0X7F070305;
	public static final int dp_528 = 0X7F070306;
	public static final int dp_529 = 0X7F070307;
	/**
	 * Any value in this stretch can be checked by finding the name just before it in string order
	 * and adding one. dp_550 follows dp_55, which holds 0x31E, so dp_550 holds 0x31F; dp_559 at
	 * 0x328 is followed by dp_56 at 0x329.
	 */
	public static final int dp_530 = 0X7F070309;
	public static final int dp_531 = 0X7F07030A;
	public static final int dp_532 = 0X7F07030B;
	public static final int dp_533 = 0X7F07030C;
	public static final int dp_534 = 0X7F07030D;
	public static final int dp_535 = 0X7F07030E;
	public static final int dp_536 = 0X7F07030F;
	public static final int dp_537 = 0X7F070310;
	public static final int dp_538 = 0X7F070311;
	public static final int dp_539 = 0X7F070312;
	public static final int dp_540 = 0X7F070314;
	public static final int dp_541 = 0X7F070315;
	public static final int dp_542 = 0X7F070316;
	public static final int dp_543 = 0X7F070317;
	public static final int dp_544 = 0X7F070318;
	public static final int dp_545 = 0X7F070319;
	public static final int dp_546 = 0X7F07031A;
	public static final int dp_547 = 0X7F07031B;
	public static final int dp_548 = 0X7F07031C;
	public static final int dp_549 = 0X7F07031D;
	public static final int dp_550 = 0X7F07031F;
	public static final int dp_551 = 0X7F070320;
	public static final int dp_552 = 0X7F070321;
	public static final int dp_553 = 0X7F070322;
	public static final int dp_554 = 0X7F070323;
	public static final int dp_555 = 0X7F070324;
	public static final int dp_556 = 0X7F070325;
	public static final int dp_557 = 0X7F070326;
	public static final int dp_558 = 0X7F070327;
	public static final int dp_559 = 0X7F070328;
	public static final int dp_560 = 0X7F07032A;
	public static final int dp_561 = 0X7F07032B;
	public static final int dp_562 = 0X7F07032C;
	public static final int dp_563 = 0X7F07032D;
	public static final int dp_564 = 0X7F07032E;
	public static final int dp_565 = 0X7F07032F;
	public static final int dp_566 = 0X7F070330;
	public static final int dp_567 = 0X7F070331;
	public static final int dp_568 = 0X7F070332;
	public static final int dp_569 = 0X7F070333;
	public static final int dp_570 = 0X7F070335;
	public static final int dp_571 = 0X7F070336;
	public static final int dp_572 = 0X7F070337;
	public static final int dp_573 = 0X7F070338;
	public static final int dp_574 = 0X7F070339;
	public static final int dp_575 = 0X7F07033A;
	public static final int dp_576 = 0X7F07033B;
	public static final int dp_577 = 0X7F07033C;
	public static final int dp_578 = 0X7F07033D;
	public static final int dp_579 = 0X7F07033E;
	public static final int dp_580 = 0X7F070340;
	public static final int dp_581 = 0X7F070341;
	public static final int dp_582 = 0X7F070342;
	public static final int dp_583 = 0X7F070343;
	public static final int dp_584 = 0X7F070344;
	public static final int dp_585 = 0X7F070345;
	public static final int dp_586 = 0X7F070346;
	public static final int dp_587 = 0X7F070347;
	public static final int dp_588 = 0X7F070348;
	public static final int dp_589 = 0X7F070349;
	public static final int dp_590 = 0X7F07034B;
	public static final int dp_591 = 0X7F07034C;
	public static final int dp_592 = 0X7F07034D;
	public static final int dp_593 = 0X7F07034E;
	public static final int dp_594 = 0X7F07034F;
	public static final int dp_595 = 0X7F070350;
	public static final int dp_596 = 0X7F070351;
	public static final int dp_597 = 0X7F070352;
	public static final int dp_598 = 0X7F070353;
	public static final int dp_599 = 0X7F070354;
	/**
	 * dp_600 holds 0x359, between dp_60 and dp_61. Because the values have no gap, a new field
	 * placed in string order, say between dp_600 and dp_61, would force a rise in the value of
	 * every field that sorts after it, including all dp_negative_ names. Giving the new field a
	 * value already held would instead make two names yield the same number, so a lookup by value
	 * could not tell them apart.
	 */
	public static final int dp_600 = 0X7F070359;
	/**
	 * The dp_negative_ names hold the nine highest values, 0x386 to 0x38E, in string order of what
	 * follows negative_: 1, 10, 2, 20, 3, 4, 40, 51, 680. So dp_negative_1 holds 0x386 and
	 * dp_negative_680 holds 0x38E.
	 */
	public static final int dp_negative_1 = 0X7F070386;
	public static final int dp_negative_2 = 0X7F070388;
	public static final int dp_negative_4 = 0X7F07038B;
	public static final int dp_negative_40 = 0X7F07038C;
	/**
	 * dp_negative_10 is declared after dp_negative_40 yet holds 0x387, between dp_negative_1 and
	 * dp_negative_2. Reading this group's values in declaration order therefore gives 0x386,
	 * 0x388, 0x38B, 0x38C, 0x387, 0x389, 0x38A, 0x38D, 0x38E.
	 */
	public static final int dp_negative_10 = 0X7F070387;
	public static final int dp_negative_20 = 0X7F070389;
	public static final int dp_negative_3 = 0X7F07038A;
	public static final int dp_negative_51 = 0X7F07038D;
	public static final int dp_negative_680 = 0X7F07038E;
	/**
	 * dp_1280 is declared last yet holds 0x7F070144, far below the values around it in the file,
	 * because as a string it follows dp_128 at 0x143 and precedes dp_129 at 0x145. This one extra
	 * name is why the dp_12 block spans twelve values, 0x13A to 0x145.
	 */
	public static final int dp_1280 = 0X7F070144;
}
