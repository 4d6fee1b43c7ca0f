/*
 * Builds and sends analytics events. Each public method first passes its own name and arguments to
 * LogInjectManager.info. It then builds a string-to-string property map and hands an event id, a
 * label and that map to a sender, most often the StatisticsService found through ServiceLocator.
 * Shared context comes from getCommonMapProperties, or the narrower getBottomCommonParams, which
 * read ChannelInfoProvider, HeartStatistics and IBaseRoomCore again on every call; the game-event
 * methods use getCurGameId instead. Caller maps are merged after that context, so their keys win,
 * except where a method writes a fixed key after them. A few methods send through DartsApi or
 * straight to WellatoSDK, and the short forms at the end forward to WellatoReporter or
 * ChannelStatistics; the object keeps no mutable state.
 */
package com.yy.mobile.plugin.fennero.core.utils

import user.ChannelInfoProvider
import gamecore.BaseGameApi as LoginUserHelper
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.core.wellato.HeartStatistics
import com.yy.hiidostatis.api.WellatoSDK
import com.yy.hiidostatis.defs.obj.Property
import com.yy.mobile.bizmodel.login.LoginUtil
import com.yy.mobile.plugin.fennero.core.baseroom.bean.RoomDetailInfo
import com.yy.mobile.util.log.Logger
import ServiceLocator2.ServiceLocator
import app.room.core.IBaseRoomCore
import statistic.StatisticReporter as StatisticsService

object StatReporter {
    /**
     * Logger tag for the extra Logger.info lines in gameAccountReport, gameAppraiseReport,
     * gameWellatoReport, gameScaleReport and reportExposeUserCardManageBtn; the LogInjectManager
     * calls pass their own fixed tag instead.
     */
    private val TAG = "PluginWellatoConst"
    /**
     * Same value as the event id reportChannel sends. That method writes the id as a literal and
     * does not read this constant, so a change here does not reach it; the same holds for the
     * other five-digit ids noted below.
     */
    const val  CODE_1 = "10202"
    /**
     * Four-digit values repeat across groups: CODE_2, CODE_15 and CODE_22 are all "0001". Kotlin
     * compares strings by content, so a check such as label == CODE_2 also matches CODE_15. Pick
     * constants by name, never by value.
     */
    const val  CODE_2 =  "0001"
    const val  CODE_3 =  "0006"
    const val  CODE_4 =  "0020"
    const val  CODE_5 =  "0021"
    const val  CODE_6 =  "0022"
    const val  CODE_7 =  "10201"
    const val  CODE_8 =  "0003"
    const val  CODE_9 =  "0025"
    const val  CODE_10 =  "0026"
    const val  CODE_11 =  "0027"
    const val  CODE_12 =  "0028"
    const val  CODE_13 =  "0029"
    /**
     * Same value as the literal event id in gameInChannelWellatoReport.
     */
    const val  CODE_14 =  "10604"
    const val  CODE_15 =  "0001"
    const val  CODE_16 =  "0002"
    const val  CODE_17 =  "0003"
    const val  CODE_18 =  "0004"
    const val  CODE_19 =  "0005"
    const val  CODE_20 =  "0006"
    /**
     * Same value as the literal event id in reportToChannel.
     */
    const val  CODE_21 =  "10702"
    const val  CODE_22 =  "0001"
    const val  CODE_23 =  "0002"
    const val  CODE_24 =  "0003"
    const val  CODE_25 =  "0004"
    const val  CODE_26 =  "0005"
    const val  CODE_27 =  "0006"
    const val  CODE_28 =  "0007"
    const val  CODE_29 =  "0008"
    const val  CODE_30 =  "0010"
    const val  CODE_31 =  "0011"
    const val  CODE_32 =  "0014"
    const val  CODE_33 =  "0015"
    const val  CODE_34 =  "0016"
    /**
     * CODE_35 and CODE_62 are both "10603", the event id sent by gameWellatoReport and the two
     * gameNoAction methods.
     */
    const val  CODE_35 =  "10603"
    const val  CODE_36 =  "0017"
    const val  CODE_37 =  "0018"
    const val  CODE_38 =  "0019"
    const val  CODE_39 =  "0020"
    const val  CODE_40 =  "0021"
    const val  CODE_41 =  "0022"
    const val  CODE_42 =  "0023"
    const val  CODE_43 =  "0024"
    const val  CODE_44 =  "0025"
    const val  CODE_45 =  "0026"
    const val  CODE_46 =  "0036"
    /**
     * Same value as the literal event id in customeWellatoReport.
     */
    const val  CODE_47 =  "10605"
    const val  CODE_48 =  "0001"
    const val  CODE_49 =  "0002"
    const val  CODE_50 =  "0003"
    const val  CODE_51 =  "0004"
    const val  CODE_52 =  "0005"
    const val  CODE_53 =  "0006"
    const val  CODE_54 =  "0007"
    const val  CODE_55 =  "0008"
    const val  CODE_56 =  "0009"
    const val  CODE_57 =  "10407"
    const val  CODE_58 =  "0002"
    const val  CODE_59 =  "0003"
    const val  CODE_60 =  "0005"
    const val  CODE_61 =  "0006"
    const val  CODE_62 =  "10603"
    /**
     * Read directly by gameNoActionShowReport, which sends it as the label of event 10603 together
     * with the current game_id.
     */
    const val  CODE_63 =  "0037"
    /**
     * Read directly by gameNoActionClickReport as its label under event 10603, so editing it
     * changes what that method sends.
     */
    const val  CODE_64 =  "0038"
    const val  CODE_65 =  "0039"
    /**
     * Same value as the literal event id in gameSettingReport.
     */
    const val  CODE_66 =  "10606"
    const val  CODE_67 =  "0001"
    const val  CODE_68 =  "0002"
    const val  CODE_69 =  "0003"
    const val  CODE_70 =  "0004"
    const val  CODE_71 =  "0005"
    const val  CODE_72 =  "0027"
    const val  CODE_73 =  "0028"
    const val  CODE_74 =  "0029"
    const val  CODE_75 =  "0031"
    const val  CODE_76 =  "0033"
    const val  CODE_77 =  "0034"
    const val  CODE_78 =  "0035"
    const val  CODE_79 =  "0036"
    const val  CODE_80 =  "0037"
    const val  CODE_81 =  "0038"
    const val  CODE_82 =  "0040"
    const val  CODE_83 =  "0041"
    const val  CODE_84 =  "0042"
    const val  CODE_85 =  "0043"
    const val  CODE_86 =  "0044"
    const val  CODE_87 =  "0045"
    const val  CODE_88 =  "0046"
    const val  CODE_89 =  "60134591"
    const val  CODE_90 =  "60134592"
    const val  CODE_91 =  "10705"
    const val  CODE_92 =  "0001"
    const val  CODE_93 =  "0002"
    const val  CODE_94 =  "0003"
    const val  CODE_95 =  "0033"
    const val  CODE_96 =  "0034"
    const val  CODE_97 =  "0035"
    const val  CODE_98 =  "0001"
    const val  CODE_99 =  "0006"
    const val  CODE_100 =  "0007"
    const val  CODE_101 =  "0008"
    const val  CODE_102 =  "0009"
    const val  CODE_103 =  "0010"
    const val  CODE_104 =  "0011"
    const val  CODE_105 =  "0012"
    const val  CODE_106 =  "0013"
    const val  CODE_107 =  "0014"
    const val  CODE_108 =  "0015"
    /**
     * Same value as the literal event id in gameBattleReport.
     */
    const val  CODE_109 =  "11201"
    const val  CODE_110 =  "0001"
    const val  CODE_111 =  "0002"
    const val  CODE_112 =  "0003"
    const val  CODE_113 =  "0004"
    const val  CODE_114 =  "0005"
    const val  CODE_115 =  "10707"
    const val  CODE_116 =  "0001"
    const val  CODE_117 =  "0002"
    const val  CODE_118 =  "0003"
    const val  CODE_119 =  "10706"
    const val  CODE_120 =  "0001"
    const val  CODE_121 =  "0002"
    const val  CODE_122 =  "0003"
    const val  CODE_123 =  "0004"
    const val  CODE_124 =  "10306"
    const val  CODE_125 =  "0004"
    /**
     * Same value as the literal event id in reportChannelToolBox.
     */
    const val  CODE_126 =  "10712"
    const val  CODE_127 =  "0001"
    const val  CODE_128 =  "0002"
    const val  CODE_129 =  "0007"
    const val  CODE_130 =  "0008"
    const val  CODE_131 =  "0009"
    const val  CODE_132 =  "0010"
    const val  CODE_133 =  "0011"
    const val  CODE_134 =  "0012"
    const val  CODE_135 =  "0016"
    /**
     * Same value as the literal event id shared by gameGuaJiReport and gameSettingReportV2.
     */
    const val  CODE_136 =  "10607"
    const val  CODE_137 =  "0013"
    const val  CODE_138 =  "0014"
    const val  CODE_139 =  "0015"
    const val  CODE_140 =  "0016"
    const val  CODE_141 =  "0017"
    /**
     * Same value as the literal event id in gameSlidingBarReport.
     */
    const val  CODE_142 =  "10609"
    const val  CODE_143 =  "0001"
    const val  CODE_144 =  "0002"
    const val  CODE_145 =  "0003"
    const val  CODE_146 =  "0004"
    const val  CODE_147 =  "0005"
    const val  CODE_148 =  "0006"
    const val  CODE_149 =  "0007"
    const val  CODE_150 =  "0008"
    const val  CODE_151 =  "0009"
    const val  CODE_152 =  "0010"
    const val  CODE_153 =  "0011"
    const val  CODE_154 =  "0012"
    const val  CODE_155 =  "0013"
    const val  CODE_156 =  "0014"
    const val  CODE_157 =  "0015"
    const val  CODE_158 =  "0016"
    const val  CODE_159 =  "0017"
    const val  CODE_160 =  "0018"
    const val  CODE_161 =  "0002"
    const val  CODE_162 =  "0013"
    const val  CODE_163 =  "0014"
    const val  CODE_164 =  "0015"
    const val  CODE_165 =  "0016"
    const val  CODE_166 =  "0017"
    const val  CODE_167 =  "0018"
    const val  CODE_168 =  "0019"
    const val  CODE_169 =  "0020"
    const val  CODE_170 =  "0021"
    const val  CODE_171 =  "0022"
    /**
     * Same value as the literal event id in reportChannelSeat.
     */
    const val  CODE_172 =  "10715"
    const val  CODE_173 =  "0001"
    const val  CODE_174 =  "0002"
    const val  CODE_175 =  "0003"
    const val  CODE_176 =  "0004"
    const val  CODE_177 =  "0005"
    const val  CODE_178 =  "0006"
    const val  CODE_179 =  "0007"
    /**
     * Same value as the literal event id in reportChannelBottomMenu.
     */
    const val  CODE_180 =  "10716"
    const val  CODE_181 =  "0001"
    const val  CODE_182 =  "0002"
    const val  CODE_183 =  "0003"
    const val  CODE_184 =  "0004"
    /**
     * Same value as the literal event id in reportChannelFindPlayDialog.
     */
    const val  CODE_185 =  "10719"
    const val  CODE_186 =  "0006"
    const val  CODE_187 =  "0007"
    const val  CODE_188 =  "0008"
    const val  CODE_189 =  "0009"
    const val  CODE_190 =  "0010"
    const val  CODE_191 =  "0011"
    const val  CODE_192 =  "0012"
    const val  CODE_193 =  "0013"
    const val  CODE_194 =  "0014"
    const val  CODE_195 =  "0018"
    const val  CODE_196 =  "0019"
    const val  CODE_197 =  "0020"
    const val  CODE_198 =  "0023"
    const val  CODE_199 =  "0024"
    const val  CODE_200 =  "0025"
    const val  CODE_201 =  "0026"
    const val  CODE_202 =  "0027"
    /**
     * Same value as the literal event id in reportChannelCallFans.
     */
    const val  CODE_203 =  "10725"
    const val  CODE_204 =  "0001"
    const val  CODE_205 =  "0002"
    const val  CODE_206 =  "0003"
    /**
     * Same value as the literal event id in both reportChannelUserCard overloads.
     */
    const val  CODE_207 =  "10714"
    const val  CODE_208 =  "0001"
    const val  CODE_209 =  "0002"
    const val  CODE_210 =  "0003"
    const val  CODE_211 =  "0004"
    const val  CODE_212 =  "0005"
    const val  CODE_213 =  "0006"
    const val  CODE_214 =  "0007"
    const val  CODE_215 =  "0008"
    const val  CODE_216 =  "0009"
    const val  CODE_217 =  "0010"
    const val  CODE_218 =  "0011"
    const val  CODE_219 =  "0012"
    const val  CODE_220 =  "0013"
    const val  CODE_221 =  "0014"
    const val  CODE_222 =  "0015"
    const val  CODE_223 =  "0016"
    const val  CODE_224 =  "0003"
    const val  CODE_225 =  "0021"
    const val  CODE_226 =  "0022"
    const val  CODE_227 =  "0023"
    const val  CODE_228 =  "0024"
    /**
     * Same value as the literal event id in reportChannelTopMenu.
     */
    const val  CODE_229 =  "10720"
    const val  CODE_230 =  "0001"
    const val  CODE_231 =  "0002"
    const val  CODE_232 =  "0003"
    const val  CODE_233 =  "0004"
    const val  CODE_234 =  "0005"
    const val  CODE_235 =  "0010"
    const val  CODE_236 =  "0011"
    const val  CODE_237 =  "0012"
    const val  CODE_238 =  "0013"
    const val  CODE_239 =  "0014"
    const val  CODE_240 =  "0015"
    const val  CODE_241 =  "0016"
    const val  CODE_242 =  "0017"
    const val  CODE_243 =  "0018"
    const val  CODE_244 =  "0019"
    const val  CODE_245 =  "0020"
    const val  CODE_246 =  "0021"
    const val  CODE_247 =  "0022"
    const val  CODE_248 =  "0023"
    const val  CODE_249 =  "0024"
    const val  CODE_250 =  "0025"
    const val  CODE_251 =  "0027"
    const val  CODE_252 =  "0028"
    /**
     * Private, so only code inside this object can name it; it holds the same value as the literal
     * event id in reportSendGameNick.
     */
    private const val  CODE_253 =  "10723"
    const val  CODE_254 =  "0001"
    const val  CODE_255 =  "0002"
    const val  CODE_256 =  "0003"
    const val  CODE_257 =  "0004"
    const val  CODE_258 =  "0005"
    const val  CODE_259 =  "0006"
    /**
     * Same value as the literal event id in reportChannelGameComponent.
     */
    const val  CODE_260 =  "10724"
    /**
     * Same value as the literal event id in gameScaleReport.
     */
    const val  CODE_261 =  "10611"
    const val  CODE_262 =  "0001"
    const val  CODE_263 =  "0002"
    /**
     * Same value as the literal event id in gameAppraiseReport.
     */
    const val  CODE_264 =  "10612"
    const val  CODE_265 =  "0001"
    const val  CODE_266 =  "0002"
    const val  CODE_267 =  "0003"
    const val  CODE_268 =  "0004"
    const val  CODE_269 =  "0005"
    /**
     * Private; same value as the literal event id in reportRevenueEvent.
     */
    private const val  CODE_270 =  "10717"
    const val  CODE_271 =  "0002"
    const val  CODE_272 =  "0003"
    /**
     * Private; same value as the literal event id in reportChannelParty.
     */
    private const val  CODE_273 =  "10721"
    const val  CODE_274 =  "0001"
    const val  CODE_275 =  "0002"
    const val  CODE_276 =  "0003"
    /**
     * Private; same value as the literal event id in reportChannelManagerTools.
     */
    private const val  CODE_277 =  "10722"
    const val  CODE_278 =  "0001"
    const val  CODE_279 =  "0002"
    const val  CODE_280 =  "0003"
    const val  CODE_281 =  "0004"
    const val  CODE_282 =  "0005"
    const val  CODE_283 =  "0006"
    const val  CODE_284 =  "0007"
    const val  CODE_285 =  "0008"
    const val  CODE_286 =  "0009"
    const val  CODE_287 =  "0004"
    const val  CODE_288 =  "0001"
    const val  CODE_289 =  "0002"
    const val  CODE_290 =  "0003"
    const val  CODE_291 =  "0004"
    const val  CODE_292 =  "0005"
    const val  CODE_293 =  "0006"
    /**
     * Same value as the literal event id in reportRoomInviteUpSeatDialog.
     */
    const val  CODE_294 =  "10726"
    const val  CODE_295 =  "0001"
    const val  CODE_296 =  "0002"
    /**
     * Private; same value as the literal event id in reportRoomBottom.
     */
    private const val  CODE_297 =  "10728"
    const val  CODE_298 =  "0027"
    const val  CODE_299 =  "0028"
    const val  CODE_300 =  "0029"
    const val  CODE_301 =  "0030"
    const val  CODE_302 =  "0031"
    const val  CODE_303 =  "0032"
    const val  CODE_304 =  "0033"
    /**
     * Private; same value as the literal event id in reportRoomTuning.
     */
    private const val  CODE_305 =  "10729"
    const val  CODE_306 =  "0001"
    const val  CODE_307 =  "0002"
    const val  CODE_308 =  "0003"
    const val  CODE_309 =  "0004"
    const val  CODE_310 =  "0005"
    const val  CODE_311 =  "10730"
    const val  CODE_312 =  "0001"
    /**
     * Private; same value as the literal event id in reportChannelGameCard.
     */
    private const val  CODE_313 =  "10731"
    const val  CODE_314 =  "0001"
    const val  CODE_315 =  "0002"
    const val  CODE_316 =  "0003"
    const val  CODE_317 =  "0004"
    const val  CODE_318 =  "0005"
    const val  CODE_319 =  "0006"
    const val  CODE_320 =  "0007"
    const val  CODE_321 =  "0008"
    const val  CODE_322 =  "0009"
    const val  CODE_323 =  "0010"
    const val  CODE_324 =  "0001"
    const val  CODE_325 =  "0002"
    const val  CODE_326 =  "0003"
    const val  CODE_327 =  "0004"
    const val  CODE_328 =  "0005"
    const val  CODE_329 =  "0006"
    const val  CODE_330 =  "0007"
    const val  CODE_331 =  "0008"
    const val  CODE_332 =  "0009"
    const val  CODE_333 =  "0010"
    const val  CODE_334 =  "0011"
    const val  CODE_335 =  "0012"
    const val  CODE_336 =  "0013"
    const val  CODE_337 =  "0014"
    const val  CODE_338 =  "0015"
    const val  CODE_339 =  "0016"
    const val  CODE_340 =  "0017"
    const val  CODE_341 =  "0018"
    const val  CODE_342 =  "0019"
    const val  CODE_343 =  "0020"
    const val  CODE_344 =  "0021"
    const val  CODE_345 =  "0022"
    const val  CODE_346 =  "0023"
    const val  CODE_347 =  "0024"
    const val  CODE_348 =  "0025"
    const val  CODE_349 =  "0026"
    const val  CODE_350 =  "0005"
    const val  CODE_351 =  "0011"
    const val  CODE_352 =  "10732"
    const val  CODE_353 =  "0001"
    const val  CODE_354 =  "0002"
    const val  CODE_355 =  "0003"
    const val  CODE_356 =  "0004"
    /**
     * Same value as the literal event id in reportChannelPlayArea.
     */
    const val  CODE_357 =  "10736"
    const val  CODE_358 =  "0001"
    const val  CODE_359 =  "0002"
    const val  CODE_360 =  "0003"
    const val  CODE_361 =  "0006"
    const val  CODE_362 =  "0007"
    const val  CODE_363 =  "0008"
    const val  CODE_364 =  "0009"
    const val  CODE_365 =  "0010"
    const val  CODE_366 =  "0011"
    const val  CODE_367 =  "0012"
    const val  CODE_368 =  "0013"
    /**
     * Same value as the literal event id in reportMoreSideBar.
     */
    const val  CODE_369 =  "10739"
    const val  CODE_370 =  "0001"
    const val  CODE_371 =  "0002"
    const val  CODE_372 =  "0003"
    /**
     * Same value as the literal event id in reportChannelRightArea.
     */
    const val  CODE_373 =  "10737"
    const val  CODE_374 =  "0001"
    const val  CODE_375 =  "0002"
    const val  CODE_376 =  "0003"
    const val  CODE_377 =  "0004"
    const val  CODE_378 =  "0005"
    const val  CODE_379 =  "0006"
    const val  CODE_380 =  "0007"
    /**
     * Same value as the literal event id in reportChannelDetailArea.
     */
    const val  CODE_381 =  "10738"
    const val  CODE_382 =  "0001"
    const val  CODE_383 =  "0002"
    const val  CODE_384 =  "0003"
    const val  CODE_385 =  "0004"
    const val  CODE_386 =  "0005"
    const val  CODE_387 =  "0004"
    const val  CODE_388 =  "0005"
    const val  CODE_389 =  "0006"
    const val  CODE_390 =  "0007"
    const val  CODE_391 =  "0008"
    const val  CODE_392 =  "0009"
    const val  CODE_393 =  "0010"
    /**
     * Same value as the literal event id in reportTop.
     */
    const val  CODE_394 =  "10733"
    const val  CODE_395 =  "0001"
    const val  CODE_396 =  "0002"
    const val  CODE_397 =  "0003"
    const val  CODE_398 =  "0004"
    const val  CODE_399 =  "0005"
    const val  CODE_400 =  "0006"
    const val  CODE_401 =  "0007"
    const val  CODE_402 =  "0008"
    const val  CODE_403 =  "0009"
    const val  CODE_404 =  "0010"
    const val  CODE_405 =  "0011"
    const val  CODE_406 =  "0012"
    /**
     * Same value as the literal event id in reportSideBar.
     */
    const val  CODE_407 =  "10735"
    const val  CODE_408 =  "0001"
    const val  CODE_409 =  "0004"
    const val  CODE_410 =  "0005"
    const val  CODE_411 =  "0002"
    const val  CODE_412 =  "0003"
    const val  CODE_413 =  "0006"
    const val  CODE_414 =  "0006"
    const val  CODE_415 =  "0007"
    const val  CODE_416 =  "0008"
    const val  CODE_417 =  "0009"
    const val  CODE_418 =  "0010"
    const val  CODE_419 =  "0011"
    const val  CODE_420 =  "0012"
    const val  CODE_421 =  "0013"
    const val  CODE_422 =  "0014"
    const val  CODE_423 =  "0015"
    const val  CODE_424 =  "60132323"
    const val  CODE_425 =  "60132350"
    const val  CODE_426 =  "60132351"
    const val  CODE_427 =  "60132334"
    const val  CODE_428 =  "60132333"
    const val  CODE_429 =  "60132338"
    const val  CODE_430 =  "60132352"
    const val  CODE_431 =  "60132335"
    const val  CODE_432 =  "60132355"
    const val  CODE_433 =  "60132339"
    const val  CODE_434 =  "60132332"
    const val  CODE_435 =  "60132326"
    const val  CODE_436 =  "60132331"
    const val  CODE_437 =  "60132336"
    const val  CODE_438 =  "60132330"
    const val  CODE_439 =  "60132337"
    const val  CODE_440 =  "60133147"
    const val  CODE_441 =  "60133148"
    /**
     * Same value as the literal event id reportKtvRoomTagShow hands to WellatoSDK.
     */
    const val  CODE_442 =  "60134893"
    /**
     * Same value as the literal event id reportKtvRoomTagClick hands to WellatoSDK.
     */
    const val  CODE_443 =  "60134894"
    const val  CODE_444 =  "60135083"
    const val  CODE_445 =  "60135082"
    const val  CODE_446 =  "60135787"
    const val  CODE_447 =  "60135788"
    const val  CODE_448 =  "60136918"
    const val  CODE_449 =  "60136919"
    const val  CODE_450 =  "0016"
    const val  CODE_451 =  "0017"
    const val  CODE_452 =  "0018"
    const val  CODE_453 =  "10734"
    const val  CODE_454 =  "0005"
    const val  CODE_455 =  "0006"
    const val  CODE_456 =  "60132344"
    const val  CODE_457 =  "60132354"
    const val  CODE_458 =  "60132357"
    const val  CODE_459 =  "60132341"
    const val  CODE_460 =  "60132325"
    const val  CODE_461 =  "60132322"
    const val  CODE_462 =  "60132353"
    const val  CODE_463 =  "60132328"
    const val  CODE_464 =  "60132340"
    const val  CODE_465 =  "60132342"
    const val  CODE_466 =  "60132345"
    const val  CODE_467 =  "60132343"
    const val  CODE_468 =  "60132346"
    const val  CODE_469 =  "60132324"
    const val  CODE_470 =  "60132327"
    const val  CODE_471 =  "60132347"
    const val  CODE_472 =  "60132329"
    const val  CODE_473 =  "60132348"
    const val  CODE_474 =  "60132349"
    const val  CODE_475 =  "60132356"
    const val  CODE_556 =  "0007"
    const val  CODE_476 =  "60136922"
    const val  CODE_477 =  "60137203"
    const val  CODE_478 =  "60137202"
    /**
     * Same value as the literal event id in reportQuadeLioShow.
     */
    const val  CODE_479 =  "60137992"
    const val  CODE_480 =  "60138241"
    const val  CODE_481 =  "60138242"
    const val  CODE_482 =  "60138239"
    const val  CODE_483 =  "60138240"
    const val  CODE_484 =  "60138243"
    const val  CODE_485 =  "60138244"
    /**
     * Read by reportSendGiftUserCard and passed to reportNoLabel, so it goes out with the fixed
     * label n2212.
     */
    const val  CODE_486 =  "60137906"
    /**
     * Read by reportComboSendGift and passed to reportNoLabel as the event id.
     */
    const val  CODE_487 =  "60132783"
    const val  CODE_488 =  "60133580"
    const val  CODE_489 =  "60133581"
    const val  CODE_490 =  "60133582"
    const val  CODE_491 =  "60134593"
    const val  CODE_492 =  "60134594"
    const val  CODE_493 =  "60134596"
    const val  CODE_494 =  "60134595"
    const val  CODE_495 =  "60136158"
    const val  CODE_496 =  "60136195"
    const val  CODE_497 =  "60136194"
    const val  CODE_498 =  "60141112"
    const val  CODE_499 =  "60141110"
    const val  CODE_500 =  "60141111"
    const val  CODE_501 =  "60139554"
    const val  CODE_502 =  "60139553"
    const val  CODE_503 =  "60140069"
    const val  CODE_504 =  "60140070"
    const val  CODE_505 =  "60140068"
    const val  CODE_506 =  "60140813"
    const val  CODE_507 =  "60140811"
    const val  CODE_508 =  "60140815"
    const val  CODE_509 =  "60140812"
    const val  CODE_510 =  "60140814"
    const val  CODE_511 =  "60140816"
    const val  CODE_512 =  "60138245"
    const val  CODE_513 =  "60138246"
    const val  CODE_514 =  "60138247"
    const val  CODE_515 =  "60138262"
    const val  CODE_516 =  "60138263"
    const val  CODE_517 =  "60138266"
    const val  CODE_518 =  "60138265"
    const val  CODE_519 =  "60138264"
    const val  CODE_520 =  "60139682"
    const val  CODE_521 =  "60133976"
    const val  CODE_522 =  "60137193"
    /**
     * Same text as the fixed label that reportNoLabel, the gift and pendant methods and the KTV
     * tag methods pass. Each of them writes the literal rather than this constant.
     */
    const val  CODE_523 =  "n2212"
    const val VALUE_0 = 0
    const val VALUE_1 = 1
    const val VALUE_2 = 2
    const val VALUE_3 = 3
    const val VALUE_4 = 4
    const val VALUE_5 = 5
    const val VALUE_6 = 6
    const val VALUE_7 = 7
    const val VALUE_8 = 8
    const val VALUE_9 = 9
    const val VALUE_10 = 10
    /**
     * 礼物选中值
     */
    const val CODE_524 = "60132780"
    /**
     *  礼物提示曝光
     */
    const val CODE_525 = "60132781"
    /**
     * 发送礼物事件
     */
    const val CODE_526 = "60132782"
    const val CODE_527 = "0010"
    const val CODE_528 = "60141108"
    const val CODE_529 = "60141105"
    const val CODE_530 = "60141107"
    const val CODE_531 = "60141109"
    const val CODE_532 = "60141106"
    const val CODE_533 = "60141444"
    const val CODE_534 = "60141443"
    const val CODE_535 = "60141886"
    const val CODE_536 = "60141884"
    const val CODE_537 = "60141885"
    const val CODE_538 = "60141883"
    const val CODE_539 = "0011"
    const val CODE_540 = "0012"
    const val CODE_541 = "0013"
    const val CODE_542 = "0014"
    const val CODE_543 = "0015"
    const val CODE_544 = "0016"
    const val CODE_545 = "0017"
    const val CODE_546 = "0018"
    const val CODE_547 = "0019"
    const val CODE_548 = "0020"
    const val CODE_549 = "0021"
    const val CODE_550 = "0030"
    const val CODE_551 = "0031"
    const val CODE_552 = "0032"
    const val CODE_553 = "0022"
    const val CODE_554 = "0023"
    const val CODE_555 = "0024"

    /**
     * Sends event 10704 with the caller's label, fixed ais "0" and air_tikt_src "2", and the
     * current product id. sid and ssid are the caller's strings as given; nothing is read from
     * ChannelInfoProvider, and no common properties are added.
     */
    fun channelTicketClickWellatoReport(label: String, sid: String, ssid: String) {
        LogInjectManager.info("Inject_PluginWellatoConst", "channelTicketClickWellatoReport", label, sid, ssid)
        var productId ="";
        // The product id from HeartStatistics is turned into text for prod_id; the empty string
        // above is always replaced before use.
        productId = HeartStatistics.instance().getProdId().toString()
        ServiceLocator.getService(StatisticsService::class.java)?.sendEventStatistic("10704", label, mapOf(
            "ais" to "0", "sid" to sid, "ssid" to ssid, "prod_id" to productId, "air_tikt_src" to "2"))
    }

    /**
     * Builds the same payload under the same event id as channelTicketClickWellatoReport, so only
     * the label the caller passes tells a show from a click.
     */
    fun channelTicketShowWellatoReport(label: String, sid: String, ssid: String) {
        LogInjectManager.info("Inject_PluginWellatoConst", "channelTicketShowWellatoReport", label, sid, ssid)
        var productId ="";
        productId = HeartStatistics.instance().getProdId().toString()
        ServiceLocator.getService(StatisticsService::class.java)?.sendEventStatistic("10704", label, mapOf(
            "ais" to "0", "sid" to sid, "ssid" to ssid,"prod_id" to productId, "air_tikt_src" to "2"))
    }

    /**
     * Sends event 10605 with game_id alone. getCurGameId gives 0 when no game status is found, so
     * the payload is then game_id "0".
     */
    fun customeWellatoReport(label: String) {
        LogInjectManager.info("Inject_PluginWellatoConst", "customeWellatoReport", label)
        ServiceLocator.getService(StatisticsService::class.java)?.sendEventStatistic("10605", label, mapOf("game_id" to getCurGameId().toString()))
    }

    /**
     * Sends event 10608. game_id is written first and extras are copied over it, so an extras
     * entry named game_id wins: extras mapOf("game_id" to "7") sends "7" whatever getCurGameId
     * returns.
     */
    fun gameAccountReport(label: String, extras: Map<String, String>? = null) {
        LogInjectManager.info("Inject_PluginWellatoConst", "gameAccountReport", label, extras)
        // getCurGameId is called here and again for the payload. Each call queries the game status
        // service anew.
        Logger.info(TAG, "gameAccountReport label=$label,gameId=${getCurGameId()}")
        val hashMapOf = hashMapOf(
            "game_id" to getCurGameId().toString()
        ).apply { extras?.let { putAll(it) } }
        ServiceLocator.getService(StatisticsService::class.java)?.sendEventStatistic("10608", label, hashMapOf)
    }

    /**
     * Takes the game id from the caller instead of getCurGameId and sends it as text under event
     * 10612; for example, 88L goes out as "88".
     */
    fun gameAppraiseReport(label: String, gameId: Long) {
        LogInjectManager.info("Inject_PluginWellatoConst", "gameAppraiseReport", label, gameId)
        Logger.info(TAG, "gameAppraiseReport label=$label,gameId=$gameId")
        ServiceLocator.getService(StatisticsService::class.java)?.sendEventStatistic("10612", label, mapOf("game_id" to gameId.toString()))
    }

    /**
     * Sends event 11201 with the current game_id only, without channel properties.
     */
    fun gameBattleReport(label: String) {
        LogInjectManager.info("Inject_PluginWellatoConst", "gameBattleReport", label)
        ServiceLocator.getService(StatisticsService::class.java)?.sendEventStatistic("11201", label, mapOf("game_id" to getCurGameId().toString()))
    }

    /**
     * Shares event 10607 with gameSettingReportV2, but sends only game_id and takes no extras.
     */
    fun gameGuaJiReport(label: String) {
        LogInjectManager.info("Inject_PluginWellatoConst", "gameGuaJiReport", label)
        ServiceLocator.getService(StatisticsService::class.java)?.sendEventStatistic("10607", label, mapOf("game_id" to getCurGameId().toString()))
    }

    /**
     * Sends only game_id, with no channel or product keys; the id is read once for the log line
     * and once more for the payload.
     */
    fun gameWellatoReport(label: String) {
        LogInjectManager.info("Inject_PluginWellatoConst", "gameWellatoReport", label)
        Logger.info(TAG, "gameWellatoReport label=$label,gameId=${getCurGameId()}")
        ServiceLocator.getService(StatisticsService::class.java)?.sendEventStatistic("10603", label, mapOf("game_id" to getCurGameId().toString()))
    }

    /**
     * Sends event 10604 with the current game id and the current sub-channel id from
     * ChannelInfoProvider.
     */
    fun gameInChannelWellatoReport(label: String) {
        LogInjectManager.info("Inject_PluginWellatoConst", "gameInChannelWellatoReport", label)
        val gameId = getCurGameId()
        val channelInfoProvider = ServiceLocator.getService(ChannelInfoProvider::class.java)
        // The sub sid is used here, not the top sid. Without a provider, the elvis gives 0L, so
        // sid_game_id goes out as "0".
        val sid = channelInfoProvider?.getCurrentSubSid() ?: 0L
        ServiceLocator.getService(StatisticsService::class.java)?.sendEventStatistic("10604", label,
            mapOf("game_id" to gameId.toString(), "sid_game_id" to sid.toString())
        )
    }

    /**
     * Sends event 10736. The common properties go in first and customMap is copied over them, so a
     * caller key replaces a common one: customMap mapOf("game_id" to "42") sends "42" instead of
     * the room's game id.
     */
    fun reportChannelPlayArea(label: String, customMap: Map<String, String>? = null) {
        LogInjectManager.info("Inject_PluginWellatoConst", "reportChannelPlayArea", label, customMap)
        val map = hashMapOf<String, String>().apply {
            putAll(getCommonMapProperties())
            customMap?.let { putAll(it) }
        }
        ServiceLocator.getService(StatisticsService::class.java)?.sendEventStatistic("10736", label, map)
    }

    /**
     * Sends event 10737 with the common properties, overlaid by customMap when it is given.
     */
    fun reportChannelRightArea(label: String, customMap: Map<String, String>? = null) {
        LogInjectManager.info("Inject_PluginWellatoConst", "reportChannelRightArea", label, customMap)
        val map = hashMapOf<String, String>().apply {
            putAll(getCommonMapProperties())
            customMap?.let { putAll(it) }
        }
        ServiceLocator.getService(StatisticsService::class.java)?.sendEventStatistic("10737", label, map)
    }

    /**
     * Sends event 10715 with the fresh common map exactly as getCommonMapProperties built it.
     */
    fun reportChannelSeat(label: String) {
        LogInjectManager.info("Inject_PluginWellatoConst", "reportChannelSeat", label)
        ServiceLocator.getService(StatisticsService::class.java)?.sendEventStatistic("10715", label, getCommonMapProperties())
    }

    /**
     * Sends event 10712 with the common properties, overlaid by customMap.
     */
    fun reportChannelToolBox(label: String, customMap: Map<String, String>? = null) {
        LogInjectManager.info("Inject_PluginWellatoConst", "reportChannelToolBox", label, customMap)
        val map = hashMapOf<String, String>().apply {
            putAll(getCommonMapProperties())
            customMap?.let { putAll(it) }
        }
        ServiceLocator.getService(StatisticsService::class.java)?.sendEventStatistic("10712", label, map)
    }

    /**
     * Sends event 10720 with the common properties, overlaid by customMap.
     */
    fun reportChannelTopMenu(label: String, customMap: Map<String, String>? = null) {
        LogInjectManager.info("Inject_PluginWellatoConst", "reportChannelTopMenu", label, customMap)
        val map = hashMapOf<String, String>().apply {
            putAll(getCommonMapProperties())
            customMap?.let { putAll(it) }
        }
        ServiceLocator.getService(StatisticsService::class.java)?.sendEventStatistic("10720", label, map)
    }

    /**
     * A Kotlin call with only a label resolves to the one-argument overload below, because Kotlin
     * prefers the candidate that needs no default. This form runs only when a map argument, or an
     * explicit null, is passed; with null it sends the same keys as that overload.
     */
    fun reportChannelUserCard(label: String, customMap: Map<String, String>? = null) {
        LogInjectManager.info("Inject_PluginWellatoConst", "reportChannelUserCard", label, customMap)
        val pros =  hashMapOf<String, String>().apply {
            putAll(getCommonMapProperties())
            customMap?.let { putAll(it) }
        }
        ServiceLocator.getService(StatisticsService::class.java)?.sendEventStatistic("10714", label, pros)
    }

    /**
     * Chosen for reportChannelUserCard(label). Sends event 10714 with the common map unchanged.
     */
    fun reportChannelUserCard(label: String) {
        LogInjectManager.info("Inject_PluginWellatoConst", "reportChannelUserCard", label)
        ServiceLocator.getService(StatisticsService::class.java)?.sendEventStatistic("10714", label, getCommonMapProperties())
    }

    /**
     * Looks the service up through DartsApi.getDartsNullable rather than ServiceLocator. It sends
     * only pend_id, with no channel or product keys, under event 60137205 and label n2212;
     * pendantId 42 goes out as "42".
     */
    fun reportClickLeftQuaviDex(pendantId: Long) {
        LogInjectManager.info("Inject_PluginWellatoConst", "reportClickLeftQuaviDex", pendantId)
        val pros = mutableMapOf<String, String>().apply {
            put("pend_id", pendantId.toString())
        }
        DartsApi.getDartsNullable(StatisticsService::class.java)?.sendEventStatistic("60137205", "n2212", pros)
    }

    /**
     * 点击发送礼物
     */
    fun reportComboSendGift(isMultiSend: Boolean = false) {
        // Sends the gift event read from CODE_487 through reportNoLabel.
        LogInjectManager.info("Inject_PluginWellatoConst", "reportComboSendGift", isMultiSend)
        // This map already holds the common keys. reportNoLabel builds a second, fresh common map
        // and lays this one over it, so the values written here, including acpt_gift_uid_type "1"
        // for a multi-send and "0" otherwise, are what goes out.
        val pros = mutableMapOf<String, String>().apply {
            putAll(getCommonMapProperties())
            put("acpt_gift_uid_type", if (isMultiSend) "1" else "0")
            put("prod_id", HeartStatistics.instance().getProdId().toString())
        }
        reportNoLabel(CODE_487, needCommonPro = true, extraMap = pros)
    }

    @JvmOverloads
    fun reportExposeUserCardManageBtn(custom: Map<String, String>? = null) {
        // Common properties and prod_id go in first and custom after them, so a custom entry
        // replaces any of those keys. The map is sent under event 60132776 and label n2212.
        LogInjectManager.info("Inject_PluginWellatoConst", "reportExposeUserCardManageBtn", custom)
        var params = mutableMapOf<String, String>()
        params.putAll(getCommonMapProperties())
        params["prod_id"] = HeartStatistics.instance().getProdId().toString()
        if (custom != null) {
            params.putAll(custom)
        }
        // Read again from HeartStatistics only for the log line below.
        val reportId = HeartStatistics.instance().getProdId().toString()
        Logger.info(TAG,"report: 60132776, n2212, $reportId")
        ServiceLocator.getService(StatisticsService::class.java)?.sendEventStatistic("60132776", "n2212", params)
    }

    /**
     * The event id comes from the caller and the label is fixed to n2212. swth_ste is "1" for
     * true, "2" for false, and absent when open is null.
     */
    fun reportGiftEffectSwitch(eventId: String,  open: Boolean? = null) {
        LogInjectManager.info("Inject_PluginWellatoConst", "reportGiftEffectSwitch", eventId, open)
        var params = mutableMapOf<String, String>()
        params.putAll(getCommonMapProperties())
        open?.let {
            params["swth_ste"] = if (it) "1" else "2"
        }
        // prod_id is written again after the common map, with a fresh read from HeartStatistics.
        params.put("prod_id", HeartStatistics.instance().getProdId().toString())
        ServiceLocator.getService(StatisticsService::class.java)?.sendEventStatistic(eventId, "n2212", params)
    }

    @JvmOverloads
    fun reportGiftHallClick(targetUid: Long, customMap: Map<String, String>? = null) {
        LogInjectManager.info("Inject_PluginWellatoConst", "reportGiftHallClick", targetUid, customMap)
        val pros = mutableMapOf<String, String>().apply {
            // "1" when targetUid equals the logged-in uid and "2" otherwise. With a logged-in uid
            // of 1001, a target of 1001 gives "1" and a target of 1002 gives "2". customMap is
            // copied afterwards, so it can replace this value.
            put("is_ownr_user", if (targetUid == LoginUtil.getUid()) "1" else "2")
            put("prod_id", HeartStatistics.instance().getProdId().toString())
            customMap?.let { putAll(it) }
        }
        ServiceLocator.getService(StatisticsService::class.java)?.sendEventStatistic("60135240", "n2212", pros)
    }

    /**
     * Sends the common properties plus user_src, set to the caller's src as given, under label
     * n2212.
     */
    fun reportQuadeLioShow(src: String) {
        LogInjectManager.info("Inject_PluginWellatoConst", "reportQuadeLioShow", src)
        val pros = hashMapOf<String, String>().apply {
            putAll(getCommonMapProperties())
            put("user_src", src)
        }
        ServiceLocator.getService(StatisticsService::class.java)?.sendEventStatistic("60137992", "n2212", pros)
    }

    /**
     * Sends the event read from CODE_524 through reportNoLabel. panel_type is the tab's number as
     * text: reportId 3 goes out as "3", on top of the common keys.
     */
    fun reportGiftTabSelected(reportId: Int) {
        LogInjectManager.info("Inject_PluginWellatoConst", "reportGiftTabSelected", reportId)
        val pros = mutableMapOf<String, String>().apply {
            putAll(getCommonMapProperties())
            put("panel_type", reportId.toString())
            put("prod_id", HeartStatistics.instance().getProdId().toString())
        }
        reportNoLabel(CODE_524, needCommonPro = true, extraMap = pros)
    }

    /**
     * Sends event 10603 with label CODE_64 and only the current game_id.
     */
    fun gameNoActionClickReport() {
        LogInjectManager.info("Inject_PluginWellatoConst", "gameNoActionClickReport")
        ServiceLocator.getService(StatisticsService::class.java)?.sendEventStatistic("10603", CODE_64, mapOf(
            "game_id" to getCurGameId().toString()
        ))
    }

    /**
     * Sends the event read from CODE_525 through reportNoLabel, with the common keys and a fresh
     * prod_id.
     */
    fun reportJalraVikShow() {
        LogInjectManager.info("Inject_PluginWellatoConst", "reportJalraVikShow")
        val pros = mutableMapOf<String, String>().apply {
            putAll(getCommonMapProperties())
            put("prod_id", HeartStatistics.instance().getProdId().toString())
        }
        reportNoLabel(CODE_525, needCommonPro = true, extraMap = pros)
    }

    /**
     * Reports a KTV room tag click with the room's ids, read from the room detail that
     * IBaseRoomCore has cached.
     */
    fun reportKtvRoomTagClick() {
        LogInjectManager.info("Inject_PluginWellatoConst", "reportKtvRoomTagClick")
        // Nothing is sent when IBaseRoomCore or its cached room detail is missing. The event goes
        // straight to WellatoSDK with the logged-in uid instead of through StatisticsService, and
        // carries no common properties.
        ServiceLocator.getService(IBaseRoomCore::class.java)?.getCachedRoomDetailInfo()?.let {
            // The cached detail's top sid goes under sid and its sub sid under ssid, beside
            // room_id. These are not read from ChannelInfoProvider.
            Property().apply {
                putString("room_id", it.roomId.toString())
                putString("sid", it.topSid.toString())
                putString("ssid", it.subSid.toString())
                // reportTimesEvent takes the logged-in uid, read at send time, as its first
                // argument, ahead of the event id, the label and the filled Property.
                WellatoSDK.instance().reportTimesEvent(LoginUtil.getUid(), "60134894", "n2212", this)
            }
        }
    }

    /**
     * Uses the same lookup, skip rule and Property as reportKtvRoomTagClick, but under event
     * 60134893.
     */
    fun reportKtvRoomTagShow() {
        LogInjectManager.info("Inject_PluginWellatoConst", "reportKtvRoomTagShow")
        ServiceLocator.getService(IBaseRoomCore::class.java)?.getCachedRoomDetailInfo()?.let {
            Property().apply {
                putString("room_id", it.roomId.toString())
                putString("sid", it.topSid.toString())
                putString("ssid", it.subSid.toString())
                WellatoSDK.instance().reportTimesEvent(LoginUtil.getUid(), "60134893", "n2212", this)
            }
        }
    }

    /**
     * Sends only pend_id, built from pendantId as text.
     */
    fun reportLeftQuaviDexExpose(pendantId: Long) {
        LogInjectManager.info("Inject_PluginWellatoConst", "reportLeftQuaviDexExpose", pendantId)
        val pros = mutableMapOf<String, String>().apply {
            put("pend_id", pendantId.toString())
        }
       // Same lookup and payload as reportClickLeftQuaviDex, under the exposure event id.
       DartsApi.getDartsNullable(StatisticsService::class.java)?.sendEventStatistic("60137204", "n2212", pros)
    }

    /**
     * Sends event 10739 with the common properties, overlaid by customMap.
     */
    fun reportMoreSideBar(label: String, customMap: Map<String, String>? = null) {
        LogInjectManager.info("Inject_PluginWellatoConst", "reportMoreSideBar", label, customMap)
        val pros = hashMapOf<String, String>().apply {
            putAll(getCommonMapProperties())
            customMap?.let { putAll(it) }
        }
        ServiceLocator.getService(StatisticsService::class.java)?.sendEventStatistic("10739", label, pros)
    }

    /**
     * The shared path for events without a caller label: every send uses the fixed label n2212.
     * With needCommonPro, extraMap is laid over a fresh common map, so extra keys win. Without it,
     * only extraMap's entries are sent, or an empty map when extraMap is null: reportNoLabel(id,
     * false, null) sends id with no properties.
     */
    fun reportNoLabel(eventId: String, needCommonPro: Boolean = true, extraMap: Map<String, String>? = null) {
        LogInjectManager.info("Inject_PluginWellatoConst", "reportNoLabel", eventId, needCommonPro, extraMap)
        val params = if (needCommonPro) {
            // getCommonMapProperties returns a new HashMap on every call, so apply can add to it
            // in place without touching any other caller's map.
            getCommonMapProperties().apply {
                extraMap?.let { putAll(it) }
            }
        } else {
            mutableMapOf<String, String>().apply {
                extraMap?.let { putAll(it) }
            }
        }
        ServiceLocator.getService(StatisticsService::class.java)?.sendEventStatistic(eventId, "n2212", params)
    }

    /**
     * Sends event 10717 with the common properties. gift_id is added only when giftId is non-null.
     */
    fun reportRevenueEvent(label: String, giftId: String?) {
        LogInjectManager.info("Inject_PluginWellatoConst", "reportRevenueEvent", label, giftId)
        val pros = hashMapOf<String, String>().apply {
            putAll(getCommonMapProperties())
            giftId?.let { put("gift_id", it) }
        }
        ServiceLocator.getService(StatisticsService::class.java)?.sendEventStatistic("10717", label, pros)
    }

    /**
     * Sends event 10728. It starts from getBottomCommonParams rather than the full common map, so
     * aid, in_sid_src, sid_game_id and game_id appear only if customMap supplies them.
     */
    fun reportRoomBottom(label: String, customMap: Map<String, String>? = null) {
        LogInjectManager.info("Inject_PluginWellatoConst", "reportRoomBottom", label, customMap)
        val pros = hashMapOf<String, String>().apply {
            putAll(getBottomCommonParams())
            customMap?.let { putAll(it) }
        }
        ServiceLocator.getService(StatisticsService::class.java)?.sendEventStatistic("10728", label, pros)
    }

    /**
     * Sends event 10726 with the common properties, overlaid by customMap.
     */
    fun reportRoomInviteUpSeatDialog(label: String, customMap: Map<String, String>? = null) {
        LogInjectManager.info("Inject_PluginWellatoConst", "reportRoomInviteUpSeatDialog", label, customMap)
        val pros = hashMapOf<String, String>().apply {
            putAll(getCommonMapProperties())
            customMap?.let { putAll(it) }
        }
        ServiceLocator.getService(StatisticsService::class.java)?.sendEventStatistic("10726", label, pros)
    }

    /**
     * Sends event 10729 with the common properties, overlaid by customMap.
     */
    fun reportRoomTuning(label: String, customMap: Map<String, String>? = null) {
        LogInjectManager.info("Inject_PluginWellatoConst", "reportRoomTuning", label, customMap)
        val pros = hashMapOf<String, String>().apply {
            putAll(getCommonMapProperties())
            customMap?.let { putAll(it) }
        }
        ServiceLocator.getService(StatisticsService::class.java)?.sendEventStatistic("10729", label, pros)
    }

    /**
     * Sends event 10723 with the fresh common map and nothing else.
     */
    fun reportSendGameNick(label: String) {
        LogInjectManager.info("Inject_PluginWellatoConst", "reportSendGameNick", label)
        val pros = getCommonMapProperties()
        ServiceLocator.getService(StatisticsService::class.java)?.sendEventStatistic("10723", label, pros)
    }

    /**
     * Sends the event read from CODE_526 through reportNoLabel. src is from as text (from 2 gives
     * "2"), and acpt_gift_uid_type is "1" for a multi-send and "0" otherwise.
     */
    fun reportSendGift(from: Int, isMultiSend: Boolean = false) {
        LogInjectManager.info("Inject_PluginWellatoConst", "reportSendGift", from, isMultiSend)
        val pros = mutableMapOf<String, String>().apply {
            putAll(getCommonMapProperties())
            put("acpt_gift_uid_type", if (isMultiSend) "1" else "0")
            put("src", from.toString())
            put("prod_id", HeartStatistics.instance().getProdId().toString())
        }
        reportNoLabel(CODE_526, needCommonPro = true, extraMap = pros)
    }

    /**
     * Passes only the common keys, so reportNoLabel sends the event read from CODE_486 with the
     * common properties alone.
     */
    fun reportSendGiftUserCard() {
        LogInjectManager.info("Inject_PluginWellatoConst", "reportSendGiftUserCard")
        val pros = mutableMapOf<String, String>().apply {
            putAll(getCommonMapProperties())
        }
        reportNoLabel(CODE_486, needCommonPro = true, extraMap = pros)
    }

    /**
     * Sends event 10735 with the common properties, overlaid by customMap.
     */
    fun reportSideBar(label: String, customMap: Map<String, String>? = null) {
        LogInjectManager.info("Inject_PluginWellatoConst", "reportSideBar", label, customMap)
        val pros = hashMapOf<String, String>().apply {
            putAll(getCommonMapProperties())
            customMap?.let { putAll(it) }
        }
        ServiceLocator.getService(StatisticsService::class.java)?.sendEventStatistic("10735", label, pros)
    }

    /**
     * Sends event 10702. Keys are written in this order: common, nte_send_uid when uid is given,
     * customMap, then aid and prod_id.
     */
    fun reportToChannel(label: String, uid: Long? = null, customMap: Map<String, String>? = null) {
        LogInjectManager.info("Inject_PluginWellatoConst", "reportToChannel", label, uid, customMap)
        val pros = hashMapOf<String, String>().apply {
            putAll(getCommonMapProperties())
            uid?.let { put("nte_send_uid", it.toString()) }
            customMap?.let { putAll(it) }
            // aid is written after customMap, so it always goes out as "0". This replaces both the
            // room owner uid from the common map and any aid the caller passed.
            put("aid", "0")
            put("prod_id", HeartStatistics.instance().getProdId().toString())
        }
        ServiceLocator.getService(StatisticsService::class.java)?.sendEventStatistic("10702", label, pros)
    }

    /**
     * Sends event 10733 with the common properties, overlaid by customMap.
     */
    fun reportTop(label: String, customMap: Map<String, String>? = null) {
        LogInjectManager.info("Inject_PluginWellatoConst", "reportTop", label, customMap)
        val pros = hashMapOf<String, String>().apply {
            putAll(getCommonMapProperties())
            customMap?.let { putAll(it) }
        }
        ServiceLocator.getService(StatisticsService::class.java)?.sendEventStatistic("10733", label, pros)
    }

    /**
     * The first argument goes out as the event id and the second as the label, over the common
     * properties overlaid by extras.
     */
    fun roomEventReport(label: String, event: String, extras: Map<String, String>? = null) {
        LogInjectManager.info("Inject_PluginWellatoConst", "roomEventReport", label, event, extras)
        val pros = hashMapOf<String, String>().apply {
            putAll(getCommonMapProperties())
            extras?.let { putAll(it) }
        }
        ServiceLocator.getService(StatisticsService::class.java)?.sendEventStatistic(label, event, pros)
    }
    /**
     * Sends event 10603 with label CODE_63 and only the current game_id.
     */
    fun gameNoActionShowReport() {
        LogInjectManager.info("Inject_PluginWellatoConst", "gameNoActionShowReport")
        ServiceLocator.getService(StatisticsService::class.java)?.sendEventStatistic("10603", CODE_63, mapOf(
            "game_id" to getCurGameId().toString()
        ))
    }
    /**
     * Sends event 10611 with the current game_id only.
     */
    fun gameScaleReport(label: String) {
        LogInjectManager.info("Inject_PluginWellatoConst", "gameScaleReport", label)
        Logger.info(TAG, "gameScaleReport label=$label,gameId=${getCurGameId()}")
        ServiceLocator.getService(StatisticsService::class.java)?.sendEventStatistic("10611", label, mapOf("game_id" to getCurGameId().toString()))
    }

    /**
     * Sends event 10606 with the current game_id only.
     */
    fun gameSettingReport(label: String) {
        LogInjectManager.info("Inject_PluginWellatoConst", "gameSettingReport", label)
        ServiceLocator.getService(StatisticsService::class.java)?.sendEventStatistic("10606", label, mapOf("game_id" to getCurGameId().toString()))
    }

    /**
     * Sends event 10607, the same id as gameGuaJiReport. game_id comes first and extra after, so
     * an extra game_id replaces the current one.
     */
    fun gameSettingReportV2(label: String, extra: Map<String, String>? = null) {
        LogInjectManager.info("Inject_PluginWellatoConst", "gameSettingReportV2", label, extra)
        val hashMapOf = hashMapOf(
            "game_id" to getCurGameId().toString()
        ).apply { extra?.let { putAll(it) } }
        ServiceLocator.getService(StatisticsService::class.java)?.sendEventStatistic("10607", label, hashMapOf)
    }

    /**
     * Sends event 10609 with the current game_id only.
     */
    fun gameSlidingBarReport(label: String) {
        LogInjectManager.info("Inject_PluginWellatoConst", "gameSlidingBarReport", label)
        ServiceLocator.getService(StatisticsService::class.java)?.sendEventStatistic("10609", label, mapOf("game_id" to getCurGameId().toString()))
    }

    /**
     * Builds a new map with exactly four keys: sid, ssid, prod_id and room_type. It is the smaller
     * base that reportRoomBottom uses in place of getCommonMapProperties.
     */
    fun getBottomCommonParams(): MutableMap<String, String> {
        LogInjectManager.info("Inject_PluginWellatoConst", "getBottomCommonParams")
        val pros = hashMapOf<String, String>()
        var productId ="";
        val channelInfoProvider = ServiceLocator.getService(ChannelInfoProvider::class.java)
        // Without a provider, or with a null id, sid and ssid are set to empty strings rather than
        // left out.
        pros["sid"] = channelInfoProvider?.getCurrentTopSid()?.toString() ?: ""
        pros["ssid"] = channelInfoProvider?.getCurrentSubSid()?.toString() ?: ""
        productId = HeartStatistics.instance().getProdId().toString()
        pros["prod_id"] = productId

        // roomTagId of the room tag info cached by IBaseRoomCore. It is read through safe calls,
        // so a missing core or missing tag info leaves psFrom null.
        val psFrom: Int? = ServiceLocator.getService(IBaseRoomCore::class.java)?.getCurrentCacheZWRoomTagInfo()?.roomTagId
        pros["room_type"] = psFrom.toString()
        return pros
    }

    /**
     * Builds a new map on every call from services read at that moment, so values follow the
     * current channel and room. The keys are sid, aid, ssid, prod_id, in_sid_src, sid_game_id,
     * game_id and room_type. Callers may change the returned map freely.
     */
    fun getCommonMapProperties(): MutableMap<String, String> {
        LogInjectManager.info("Inject_PluginWellatoConst", "getCommonMapProperties")
        val pros = hashMapOf<String, String>()
        var productId ="";
        val channelInfoProvider = ServiceLocator.getService(ChannelInfoProvider::class.java)
        // A missing provider or null id gives an empty string, so the three channel keys are
        // always present.
        pros["sid"] = channelInfoProvider?.getCurrentTopSid()?.toString() ?: ""
        // aid holds the room owner uid that ChannelInfoProvider reports.
        pros["aid"] = channelInfoProvider?.getRoomOwnerUid()?.toString() ?: ""
        pros["ssid"] = channelInfoProvider?.getCurrentSubSid()?.toString() ?: ""

        productId = HeartStatistics.instance().getProdId().toString()
        pros["prod_id"] = productId
        // in_sid_src is HeartStatistics' getChnEnt value, stored as returned.
        pros["in_sid_src"] = HeartStatistics.instance().getChnEnt()

        val roomCore = ServiceLocator.getService(IBaseRoomCore::class.java)
        val roomDetailInfo: RoomDetailInfo? = roomCore?.getCachedRoomDetailInfo()
        val gameProps = roomDetailInfo?.gameProps
        // Both game keys come from the cached room detail's gameProps.id, so they always match.
        // Each is "0" when the core, detail, gameProps or id is missing. This is the room's game,
        // not the value getCurGameId reads.
        pros["sid_game_id"] = gameProps?.id?.toString() ?: "0"
        pros["game_id"] = gameProps?.id?.toString() ?: "0"

        val psFrom: Int? = roomCore?.getCurrentCacheZWRoomTagInfo()?.roomTagId
        pros["room_type"] = psFrom.toString()
        return pros
    }

    /**
     * Follows LoginUserHelper, then its current game status bean, then mGameingMessageBean, to
     * reach gameId. The result is 0L as soon as any step is null.
     */
    fun getCurGameId(): Long {
        LogInjectManager.info("Inject_PluginWellatoConst", "getCurGameId")
        val loginUserHelper = ServiceLocator.getService(LoginUserHelper::class.java)
        return loginUserHelper?.getCurrentGameStatusBean()?.mGameingMessageBean?.gameId ?: 0L
    }

    /**
     * Chosen for reportChannel(label) over the overload below, since Kotlin prefers the candidate
     * that uses no default. Sends event 10202 with the common map unchanged.
     */
    fun reportChannel(label: String) {
        LogInjectManager.info("Inject_PluginWellatoConst", "reportChannel", label)
        ServiceLocator.getService(StatisticsService::class.java)?.sendEventStatistic("10202", label, getCommonMapProperties())
    }

    /**
     * Runs only when a map, or an explicit null, is passed. It sends event 10202 with the common
     * keys overlaid by customMap, then rewrites prod_id so the caller cannot replace it.
     */
    fun reportChannel(label: String, customMap: Map<String, String>? = null) {
        LogInjectManager.info("Inject_PluginWellatoConst", "reportChannel", label, customMap)
        val map = hashMapOf<String, String>().apply {
            putAll(getCommonMapProperties())
            customMap?.let { putAll(it) }
            put("prod_id", HeartStatistics.instance().getProdId().toString())
        }
        ServiceLocator.getService(StatisticsService::class.java)?.sendEventStatistic("10202", label, map)
    }

    /**
     * Sends event 10716 with the fresh common map only.
     */
    fun reportChannelBottomMenu(label: String) {
        LogInjectManager.info("Inject_PluginWellatoConst", "reportChannelBottomMenu", label)
        ServiceLocator.getService(StatisticsService::class.java)?.sendEventStatistic("10716", label, getCommonMapProperties())
    }

    /**
     * Sends event 10725 with the common properties plus user_idty.
     */
    fun reportChannelCallFans(label: String) {
        LogInjectManager.info("Inject_PluginWellatoConst", "reportChannelCallFans", label)
        val pros = hashMapOf<String, String>().apply {
            putAll(getCommonMapProperties())
            val channelInfoProvider = ServiceLocator.getService(ChannelInfoProvider::class.java)
            // Compares with true, so a missing provider counts as not the room owner and gives
            // "2". Only a confirmed owner gives "1".
            put("user_idty",if (channelInfoProvider?.isRoomOwner(LoginUtil.getUid()) == true) "1" else "2")
        }
        ServiceLocator.getService(StatisticsService::class.java)?.sendEventStatistic("10725", label, pros)
    }

    /**
     * Sends event 10738 with the common properties, overlaid by customMap.
     */
    fun reportChannelDetailArea(label: String, customMap: Map<String, String>? = null) {
        LogInjectManager.info("Inject_PluginWellatoConst", "reportChannelDetailArea", label, customMap)
        val map = hashMapOf<String, String>().apply {
            putAll(getCommonMapProperties())
            customMap?.let { putAll(it) }
        }
        ServiceLocator.getService(StatisticsService::class.java)?.sendEventStatistic("10738", label, map)
    }

    /**
     * Sends event 10719 with the common properties, overlaid by customMap.
     */
    fun reportChannelFindPlayDialog(label: String, customMap: Map<String, String>? = null) {
        LogInjectManager.info("Inject_PluginWellatoConst", "reportChannelFindPlayDialog", label, customMap)
        val map = hashMapOf<String, String>().apply {
            putAll(getCommonMapProperties())
            customMap?.let { putAll(it) }
        }
        ServiceLocator.getService(StatisticsService::class.java)?.sendEventStatistic("10719", label, map)
    }

    /**
     * Sends event 10731 with the common properties, overlaid by customMap.
     */
    fun reportChannelGameCard(label: String, customMap: Map<String, String>? = null) {
        LogInjectManager.info("Inject_PluginWellatoConst", "reportChannelGameCard", label, customMap)
        val map = hashMapOf<String, String>().apply {
            putAll(getCommonMapProperties())
            customMap?.let { putAll(it) }
        }
        ServiceLocator.getService(StatisticsService::class.java)?.sendEventStatistic("10731", label, map)
    }

    /**
     * Sends event 10724 with the common properties, overlaid by customMap.
     */
    fun reportChannelGameComponent(label: String, customMap: Map<String, String>? = null) {
        LogInjectManager.info("Inject_PluginWellatoConst", "reportChannelGameComponent", label, customMap)
        val map = hashMapOf<String, String>().apply {
            putAll(getCommonMapProperties())
            customMap?.let { putAll(it) }
        }
        ServiceLocator.getService(StatisticsService::class.java)?.sendEventStatistic("10724", label, map)
    }

    /**
     * Sends event 10722 with the common properties, overlaid by customMap.
     */
    fun reportChannelManagerTools(label: String, customMap: Map<String, String>? = null) {
        LogInjectManager.info("Inject_PluginWellatoConst", "reportChannelManagerTools", label, customMap)
        val map = hashMapOf<String, String>().apply {
            putAll(getCommonMapProperties())
            customMap?.let { putAll(it) }
        }
        ServiceLocator.getService(StatisticsService::class.java)?.sendEventStatistic("10722", label, map)
    }

    /**
     * Sends event 10721 with the common properties, overlaid by customMap.
     */
    fun reportChannelParty(label: String, customMap: Map<String, String>? = null) {
        LogInjectManager.info("Inject_PluginWellatoConst", "reportChannelParty", label, customMap)
        val map = hashMapOf<String, String>().apply {
            putAll(getCommonMapProperties())
            customMap?.let { putAll(it) }
        }
        ServiceLocator.getService(StatisticsService::class.java)?.sendEventStatistic("10721", label, map)
    }

    // The forms the room menu, user card, find-play and seat-emoji panels call, handed on to the
    // channel event (WellatoReporter.reportEvent: a short id is a label of the channel event, a
    // longer one a whole event id) or, with an event id and a label, sent as given.

    /** The object itself, as the callers that name its instance or helper read it. */
    val instance: StatReporter
        get() = this

    /**
     * Returns the object itself, like instance.
     */
    val helper: StatReporter
        get() = this

    @JvmStatic
    @JvmOverloads
    fun report(id: String, params: Map<String, String>? = null) = WellatoReporter.reportEvent(id, params)

    /**
     * Passes id and params to WellatoReporter.reportEvent in the same way as report.
     */
    @JvmStatic
    @JvmOverloads
    fun reportEvent(id: String, params: Map<String, String>? = null) = WellatoReporter.reportEvent(id, params)

    /**
     * Sends through ChannelStatistics.sendEvent with the caller's event id, label and params; no
     * common properties are added here.
     */
    @JvmStatic
    fun reportEvent(eventId: String, label: String, params: Map<String, String>?) =
        ChannelStatistics.sendEvent(eventId, label, params)

    /**
     * Forwards to WellatoReporter.reportEvent in the same way as report(id, params).
     */
    @JvmStatic
    @JvmOverloads
    fun reportAction(id: String, params: Map<String, String>? = null) = WellatoReporter.reportEvent(id, params)

    /**
     * Goes through the three-argument reportEvent, so it reaches ChannelStatistics.sendEvent.
     */
    @JvmStatic
    fun reportAction(eventId: String, label: String, params: Map<String, String>?) = reportEvent(eventId, label, params)

    /**
     * Passes only the id to WellatoReporter.reportEvent.
     */
    @JvmStatic
    fun reportClick(id: String) = WellatoReporter.reportEvent(id)

    /**
     * Goes through the three-argument reportEvent to ChannelStatistics.sendEvent.
     */
    @JvmStatic
    fun reportClick(eventId: String, label: String, params: Map<String, String>?) = reportEvent(eventId, label, params)

    /**
     * The overloads are told apart by the second argument's type: a Boolean selects this form,
     * which runs reportNoLabel and so sends label n2212. A String selects the label form above.
     */
    @JvmStatic
    fun reportClick(eventId: String, needCommonPro: Boolean, params: Map<String, String>?) =
        reportNoLabel(eventId, needCommonPro, params)

    /**
     * Runs reportNoLabel with its defaults, so the event goes out with the common properties, no
     * extras and label n2212.
     */
    @JvmStatic
    fun reportEventId(eventId: String) = reportNoLabel(eventId)

    /**
     * Uses the WellatoReporter.reportEvent overload that takes a Boolean, with needCommonPro
     * defaulting to true.
     */
    @JvmStatic
    @JvmOverloads
    fun reportStat(id: String, needCommonPro: Boolean = true) = WellatoReporter.reportEvent(id, needCommonPro)

    /** The object itself, as the callers that name the channel helper read it. */
    val AlbeTroHelper: StatReporter
        get() = this

    /**
     * Passes label and params to WellatoReporter.reportEvent as its id and params.
     */
    @JvmStatic
    fun reportWithParams(label: String, params: Map<String, String>?) = WellatoReporter.reportEvent(label, params)

    /** A label of [eventId] (the channel event when null). */
    @JvmStatic
    fun report(label: String, eventId: String?, params: Map<String, String>?) =
        ChannelStatistics.reportEventTrack(label, eventId, params)

    /**
     * Passes label and params to WellatoReporter.reportEvent as its id and params.
     */
    @JvmStatic
    fun reportGaming(label: String, params: Map<String, String>?) = WellatoReporter.reportEvent(label, params)

    /** Leaving the room from the menu. */
    @JvmStatic
    fun switchChannel(label: String) = WellatoReporter.reportEvent(label)

    /**
     * Returns a fresh common map from getCommonMapProperties, which the caller may change without
     * affecting later calls.
     */
    @JvmStatic
    fun getReportParams(): MutableMap<String, String> = getCommonMapProperties()

    /**
     * Returns a fresh common map, the same as getReportParams.
     */
    @JvmStatic
    fun commonParams(): MutableMap<String, String> = getCommonMapProperties()

    /**
     * Returns a fresh common map with the same keys as getReportParams.
     */
    @JvmStatic
    fun getPageId(): MutableMap<String, String> = getCommonMapProperties()

}
