/*
 * Builds maps of statistic parameters from the current room and game state and sends them as
 * events. Most reports go through the StatisticReporter service found by ServiceLocator; the
 * pendant reports go through DartsApi and the room-id report goes through WellatoSDK. Most senders
 * start from buildCommonParams or buildSidParams, which read the room's sids, owner uid, game
 * props and tag info at the moment of the call. They then lay the caller's map over that base, so
 * a caller key replaces a common one. If a service lookup returns null, the safe-call chain drops
 * the report with no log or error. The reportEvent family at the end sends ids of four characters
 * or fewer to ChannelStatistics and longer ids to reportEventWithOptionalCommon.
 */
package com.yy.mobile.plugin.fennero.core.utils

import user.ChannelInfoProvider
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.core.wellato.HeartStatistics
import com.yy.hiidostatis.api.WellatoSDK
import com.yy.hiidostatis.defs.obj.Property
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.plugin.fennero.core.pk.PkStateApi
import com.yy.mobile.util.log.Logger
import gamecore.BaseGameApi as DialogManager
import app.channel.room.RoomController
import ServiceLocator2.ServiceLocator
import statistic.StatisticReporter

/**
 * Wellato 数据上报 API
 *
 * 负责将各种事件上报到 Wellato 服务
 */
object WellatoReporter {

    /**
     * Log tag for the Logger.i lines in reportNoteStatistic, reportGameAccount, reportGameScale,
     * reportGameAppraise and reportWellatoGame10603.
     */
    private const val TAG = "PluginWellatoConst"

    // 事件码常量
    const val CODE_1 = "10202"
    const val CODE_2 = "0001"
    const val CODE_3 = "0006"
    const val CODE_4 = "0020"
    const val CODE_5 = "0021"
    const val CODE_6 = "0022"
    const val CODE_7 = "10201"
    const val CODE_8 = "0003"
    const val CODE_9 = "0025"
    const val CODE_10 = "0026"
    const val CODE_11 = "0027"
    const val CODE_12 = "0028"
    const val CODE_13 = "0029"
    /**
     * Event id of reportWellatoGame10604, whose map puts the sub sid under sid_game_id next to
     * game_id.
     */
    const val CODE_14 = "10604"
    const val CODE_15 = "0001"
    const val CODE_16 = "0002"
    const val CODE_17 = "0003"
    const val CODE_18 = "0004"
    const val CODE_19 = "0005"
    const val CODE_20 = "0006"
    /**
     * Event id of reportEvent10702.
     */
    const val CODE_21 = "10702"
    const val CODE_22 = "0001"
    const val CODE_23 = "0002"
    const val CODE_24 = "0003"
    const val CODE_25 = "0004"
    const val CODE_26 = "0005"
    const val CODE_27 = "0006"
    const val CODE_28 = "0007"
    const val CODE_29 = "0008"
    const val CODE_30 = "0010"
    const val CODE_31 = "0011"
    const val CODE_32 = "0014"
    const val CODE_33 = "0015"
    const val CODE_34 = "0016"
    /**
     * Event id of reportWellatoGame10603; CODE_62 holds the same text.
     */
    const val CODE_35 = "10603"
    const val CODE_36 = "0017"
    const val CODE_37 = "0018"
    const val CODE_38 = "0019"
    const val CODE_39 = "0020"
    const val CODE_40 = "0021"
    const val CODE_41 = "0022"
    const val CODE_42 = "0023"
    const val CODE_43 = "0024"
    const val CODE_44 = "0025"
    const val CODE_45 = "0026"
    const val CODE_46 = "0036"
    /**
     * Event id of reportGameAction, which sends only game_id.
     */
    const val CODE_47 = "10605"
    const val CODE_48 = "0001"
    const val CODE_49 = "0002"
    const val CODE_50 = "0003"
    const val CODE_51 = "0004"
    const val CODE_52 = "0005"
    const val CODE_53 = "0006"
    const val CODE_54 = "0007"
    const val CODE_55 = "0008"
    const val CODE_56 = "0009"
    const val CODE_57 = "10407"
    const val CODE_58 = "0002"
    const val CODE_59 = "0003"
    const val CODE_60 = "0005"
    const val CODE_61 = "0006"
    const val CODE_62 = "10603"
    /**
     * CODE_63 and CODE_64 are the fixed labels that reportEvent10603Label0037 and
     * reportEvent10603Label0038 send under CODE_62, each with only the current game_id.
     */
    const val CODE_63 = "0037"
    const val CODE_64 = "0038"
    const val CODE_65 = "0039"
    const val CODE_66 = "10606"
    const val CODE_67 = "0001"
    const val CODE_68 = "0002"
    const val CODE_69 = "0003"
    const val CODE_70 = "0004"
    const val CODE_71 = "0005"
    const val CODE_72 = "0027"
    const val CODE_73 = "0028"
    const val CODE_74 = "0029"
    const val CODE_75 = "0031"
    const val CODE_76 = "0033"
    const val CODE_77 = "0034"
    const val CODE_78 = "0035"
    const val CODE_79 = "0036"
    const val CODE_80 = "0037"
    const val CODE_81 = "0038"
    const val CODE_82 = "0040"
    const val CODE_83 = "0041"
    const val CODE_84 = "0042"
    const val CODE_85 = "0043"
    const val CODE_86 = "0044"
    const val CODE_87 = "0045"
    const val CODE_88 = "0046"
    const val CODE_89 = "60134591"
    const val CODE_90 = "60134592"
    const val CODE_91 = "10705"
    const val CODE_92 = "0001"
    const val CODE_93 = "0002"
    const val CODE_94 = "0003"
    const val CODE_95 = "0033"
    const val CODE_96 = "0034"
    const val CODE_97 = "0035"
    const val CODE_98 = "0001"
    const val CODE_99 = "0006"
    const val CODE_100 = "0007"
    const val CODE_101 = "0008"
    const val CODE_102 = "0009"
    const val CODE_103 = "0010"
    const val CODE_104 = "0011"
    const val CODE_105 = "0012"
    const val CODE_106 = "0013"
    const val CODE_107 = "0014"
    const val CODE_108 = "0015"
    /**
     * Event id of reportEvent11201.
     */
    const val CODE_109 = "11201"
    const val CODE_110 = "0001"
    const val CODE_111 = "0002"
    const val CODE_112 = "0003"
    const val CODE_113 = "0004"
    const val CODE_114 = "0005"
    const val CODE_115 = "10707"
    const val CODE_116 = "0001"
    const val CODE_117 = "0002"
    const val CODE_118 = "0003"
    const val CODE_119 = "10706"
    const val CODE_120 = "0001"
    const val CODE_121 = "0002"
    const val CODE_122 = "0003"
    const val CODE_123 = "0004"
    const val CODE_124 = "10306"
    const val CODE_125 = "0004"
    /**
     * Event id of reportRoomGiftAction.
     */
    const val CODE_126 = "10712"
    const val CODE_127 = "0001"
    const val CODE_128 = "0002"
    const val CODE_129 = "0007"
    const val CODE_130 = "0008"
    const val CODE_131 = "0009"
    const val CODE_132 = "0010"
    const val CODE_133 = "0011"
    const val CODE_134 = "0012"
    const val CODE_135 = "0016"
    /**
     * Event id shared by reportGameEvent10607 and reportEvent10607; only the latter accepts extra
     * keys.
     */
    const val CODE_136 = "10607"
    const val CODE_137 = "0013"
    const val CODE_138 = "0014"
    const val CODE_139 = "0015"
    const val CODE_140 = "0016"
    const val CODE_141 = "0017"
    /**
     * Event id of reportEvent10609.
     */
    const val CODE_142 = "10609"
    const val CODE_143 = "0001"
    const val CODE_144 = "0002"
    const val CODE_145 = "0003"
    const val CODE_146 = "0004"
    const val CODE_147 = "0005"
    const val CODE_148 = "0006"
    const val CODE_149 = "0007"
    const val CODE_150 = "0008"
    const val CODE_151 = "0009"
    const val CODE_152 = "0010"
    const val CODE_153 = "0011"
    const val CODE_154 = "0012"
    const val CODE_155 = "0013"
    const val CODE_156 = "0014"
    const val CODE_157 = "0015"
    const val CODE_158 = "0016"
    const val CODE_159 = "0017"
    const val CODE_160 = "0018"
    const val CODE_161 = "0002"
    const val CODE_162 = "0013"
    const val CODE_163 = "0014"
    const val CODE_164 = "0015"
    const val CODE_165 = "0016"
    const val CODE_166 = "0017"
    const val CODE_167 = "0018"
    const val CODE_168 = "0019"
    const val CODE_169 = "0020"
    const val CODE_170 = "0021"
    const val CODE_171 = "0022"
    /**
     * Event id of reportRoomGift, which sends the common keys unchanged.
     */
    const val CODE_172 = "10715"
    const val CODE_173 = "0001"
    const val CODE_174 = "0002"
    const val CODE_175 = "0003"
    const val CODE_176 = "0004"
    const val CODE_177 = "0005"
    const val CODE_178 = "0006"
    const val CODE_179 = "0007"
    /**
     * Event id of reportEvent10716.
     */
    const val CODE_180 = "10716"
    const val CODE_181 = "0001"
    const val CODE_182 = "0002"
    const val CODE_183 = "0003"
    const val CODE_184 = "0004"
    /**
     * Event id of reportEvent10719.
     */
    const val CODE_185 = "10719"
    const val CODE_186 = "0006"
    const val CODE_187 = "0007"
    const val CODE_188 = "0008"
    const val CODE_189 = "0009"
    const val CODE_190 = "0010"
    const val CODE_191 = "0011"
    const val CODE_192 = "0012"
    const val CODE_193 = "0013"
    const val CODE_194 = "0014"
    const val CODE_195 = "0018"
    const val CODE_196 = "0019"
    const val CODE_197 = "0020"
    const val CODE_198 = "0023"
    const val CODE_199 = "0024"
    const val CODE_200 = "0025"
    const val CODE_201 = "0026"
    const val CODE_202 = "0027"
    /**
     * Event id of reportEvent10725, which adds the user_idty flag.
     */
    const val CODE_203 = "10725"
    const val CODE_204 = "0001"
    const val CODE_205 = "0002"
    const val CODE_206 = "0003"
    /**
     * Event id used by both reportRoomSkill and reportRoomSkillAction.
     */
    const val CODE_207 = "10714"
    const val CODE_208 = "0001"
    const val CODE_209 = "0002"
    const val CODE_210 = "0003"
    const val CODE_211 = "0004"
    const val CODE_212 = "0005"
    const val CODE_213 = "0006"
    const val CODE_214 = "0007"
    const val CODE_215 = "0008"
    const val CODE_216 = "0009"
    const val CODE_217 = "0010"
    const val CODE_218 = "0011"
    const val CODE_219 = "0012"
    const val CODE_220 = "0013"
    const val CODE_221 = "0014"
    const val CODE_222 = "0015"
    const val CODE_223 = "0016"
    const val CODE_224 = "0003"
    const val CODE_225 = "0021"
    const val CODE_226 = "0022"
    const val CODE_227 = "0023"
    const val CODE_228 = "0024"
    /**
     * Event id of reportEvent10720.
     */
    const val CODE_229 = "10720"
    const val CODE_230 = "0001"
    const val CODE_231 = "0002"
    const val CODE_232 = "0003"
    const val CODE_233 = "0004"
    const val CODE_234 = "0005"
    const val CODE_235 = "0010"
    const val CODE_236 = "0011"
    const val CODE_237 = "0012"
    const val CODE_238 = "0013"
    const val CODE_239 = "0014"
    const val CODE_240 = "0015"
    const val CODE_241 = "0016"
    const val CODE_242 = "0017"
    const val CODE_243 = "0018"
    const val CODE_244 = "0019"
    const val CODE_245 = "0020"
    const val CODE_246 = "0021"
    const val CODE_247 = "0022"
    const val CODE_248 = "0023"
    const val CODE_249 = "0024"
    const val CODE_250 = "0025"
    const val CODE_251 = "0027"
    const val CODE_252 = "0028"
    /**
     * Private, and sent only by reportEvent10723. The other private ids below (CODE_270, CODE_273,
     * CODE_277, CODE_297, CODE_305, CODE_313) are each sent by a single method of this object and
     * cannot be read from outside it.
     */
    private const val CODE_253 = "10723"
    const val CODE_254 = "0001"
    const val CODE_255 = "0002"
    const val CODE_256 = "0003"
    const val CODE_257 = "0004"
    const val CODE_258 = "0005"
    const val CODE_259 = "0006"
    /**
     * Event id of reportEvent10724.
     */
    const val CODE_260 = "10724"
    /**
     * Event id of reportGameScale.
     */
    const val CODE_261 = "10611"
    const val CODE_262 = "0001"
    const val CODE_263 = "0002"
    /**
     * Event id of reportGameAppraise, which takes the game id from its caller.
     */
    const val CODE_264 = "10612"
    const val CODE_265 = "0001"
    const val CODE_266 = "0002"
    const val CODE_267 = "0003"
    const val CODE_268 = "0004"
    const val CODE_269 = "0005"
    private const val CODE_270 = "10717"
    const val CODE_271 = "0002"
    const val CODE_272 = "0003"
    private const val CODE_273 = "10721"
    const val CODE_274 = "0001"
    const val CODE_275 = "0002"
    const val CODE_276 = "0003"
    private const val CODE_277 = "10722"
    const val CODE_278 = "0001"
    const val CODE_279 = "0002"
    const val CODE_280 = "0003"
    const val CODE_281 = "0004"
    const val CODE_282 = "0005"
    const val CODE_283 = "0006"
    const val CODE_284 = "0007"
    const val CODE_285 = "0008"
    const val CODE_286 = "0009"
    const val CODE_287 = "0004"
    const val CODE_288 = "0001"
    const val CODE_289 = "0002"
    const val CODE_290 = "0003"
    const val CODE_291 = "0004"
    const val CODE_292 = "0005"
    const val CODE_293 = "0006"
    /**
     * Event id of reportEvent10726.
     */
    const val CODE_294 = "10726"
    const val CODE_295 = "0001"
    const val CODE_296 = "0002"
    private const val CODE_297 = "10728"
    const val CODE_298 = "0027"
    const val CODE_299 = "0028"
    const val CODE_300 = "0029"
    const val CODE_301 = "0030"
    const val CODE_302 = "0031"
    const val CODE_303 = "0032"
    const val CODE_304 = "0033"
    private const val CODE_305 = "10729"
    const val CODE_306 = "0001"
    const val CODE_307 = "0002"
    const val CODE_308 = "0003"
    const val CODE_309 = "0004"
    const val CODE_310 = "0005"
    const val CODE_311 = "10730"
    const val CODE_312 = "0001"
    private const val CODE_313 = "10731"
    const val CODE_314 = "0001"
    const val CODE_315 = "0002"
    const val CODE_316 = "0003"
    const val CODE_317 = "0004"
    const val CODE_318 = "0005"
    const val CODE_319 = "0006"
    const val CODE_320 = "0007"
    const val CODE_321 = "0008"
    const val CODE_322 = "0009"
    const val CODE_323 = "0010"
    const val CODE_324 = "0001"
    const val CODE_325 = "0002"
    const val CODE_326 = "0003"
    const val CODE_327 = "0004"
    const val CODE_328 = "0005"
    const val CODE_329 = "0006"
    const val CODE_330 = "0007"
    const val CODE_331 = "0008"
    const val CODE_332 = "0009"
    const val CODE_333 = "0010"
    const val CODE_334 = "0011"
    const val CODE_335 = "0012"
    const val CODE_336 = "0013"
    const val CODE_337 = "0014"
    const val CODE_338 = "0015"
    const val CODE_339 = "0016"
    const val CODE_340 = "0017"
    const val CODE_341 = "0018"
    const val CODE_342 = "0019"
    const val CODE_343 = "0020"
    const val CODE_344 = "0021"
    const val CODE_345 = "0022"
    const val CODE_346 = "0023"
    const val CODE_347 = "0024"
    const val CODE_348 = "0025"
    const val CODE_349 = "0026"
    const val CODE_350 = "10732"
    const val CODE_351 = "0001"
    const val CODE_352 = "0002"
    const val CODE_353 = "0003"
    const val CODE_354 = "0004"
    /**
     * Event id of reportEvent10736.
     */
    const val CODE_355 = "10736"
    const val CODE_356 = "0001"
    const val CODE_357 = "0002"
    const val CODE_358 = "0003"
    const val CODE_359 = "0006"
    const val CODE_360 = "0007"
    const val CODE_361 = "0008"
    const val CODE_362 = "0009"
    const val CODE_363 = "0010"
    const val CODE_364 = "0011"
    const val CODE_365 = "0012"
    const val CODE_366 = "0013"
    /**
     * Event id of reportGameEvent10739.
     */
    const val CODE_367 = "10739"
    const val CODE_368 = "0001"
    const val CODE_369 = "0002"
    const val CODE_370 = "0003"
    /**
     * Event id of reportMusiceEvent.
     */
    const val CODE_371 = "10737"
    const val CODE_372 = "0001"
    const val CODE_373 = "0002"
    const val CODE_374 = "0003"
    const val CODE_375 = "0004"
    const val CODE_376 = "0005"
    const val CODE_377 = "0006"
    const val CODE_378 = "0007"
    /**
     * Event id of reportEvent10738.
     */
    const val CODE_379 = "10738"
    const val CODE_380 = "0001"
    const val CODE_381 = "0002"
    const val CODE_382 = "0003"
    const val CODE_383 = "0004"
    const val CODE_384 = "0005"
    const val CODE_385 = "0004"
    const val CODE_386 = "0005"
    const val CODE_387 = "0006"
    const val CODE_388 = "0007"
    const val CODE_389 = "0008"
    const val CODE_390 = "0009"
    const val CODE_391 = "0010"
    /**
     * Event id of reportEvent10733.
     */
    const val CODE_392 = "10733"
    const val CODE_393 = "0001"
    const val CODE_394 = "0002"
    const val CODE_395 = "0003"
    const val CODE_396 = "0004"
    const val CODE_397 = "0005"
    const val CODE_398 = "0006"
    const val CODE_399 = "0007"
    const val CODE_400 = "0008"
    const val CODE_401 = "0009"
    const val CODE_402 = "0010"
    const val CODE_403 = "0011"
    const val CODE_404 = "0012"
    /**
     * Event id of reportEvent10735.
     */
    const val CODE_405 = "10735"
    const val CODE_406 = "0001"
    const val CODE_407 = "0004"
    const val CODE_408 = "0005"
    const val CODE_409 = "0002"
    const val CODE_410 = "0003"
    const val CODE_411 = "0006"
    const val CODE_412 = "0006"
    const val CODE_413 = "0007"
    const val CODE_414 = "0008"
    const val CODE_415 = "0009"
    const val CODE_416 = "0010"
    const val CODE_417 = "0011"
    const val CODE_418 = "0012"
    const val CODE_419 = "0013"
    const val CODE_420 = "0014"
    const val CODE_421 = "0015"

    /**
     * Eight-digit values like these are whole event ids. When passed through reportEvent or
     * reportEventWithOptionalCommon, they are sent with the fixed label CODE_526 instead of being
     * used as the label of a five-digit event.
     */
    const val CODE_422 = "60132323"
    const val CODE_423 = "60132350"
    const val CODE_424 = "60132351"
    const val CODE_425 = "60132334"
    const val CODE_426 = "60132333"
    const val CODE_427 = "60132338"
    const val CODE_428 = "60132352"
    const val CODE_429 = "60132335"
    const val CODE_430 = "60132355"
    const val CODE_431 = "60132339"
    const val CODE_432 = "60132332"

    const val CODE_433 = "60132326"
    const val CODE_434 = "60132331"
    const val CODE_435 = "60132336"
    const val CODE_436 = "60132330"
    const val CODE_437 = "60132337"
    const val CODE_438 = "60133147"
    const val CODE_439 = "60133148"

    const val CODE_440 = "60134593"
    const val CODE_441 = "60134594"

    /**
     * CODE_442 is the event id of reportRoomIdStatistic and CODE_443 that of
     * reportRoomIdStatisticAlt; both go to WellatoSDK.reportTimesEvent.
     */
    const val CODE_442 = "60134893"
    const val CODE_443 = "60134894"

    const val CODE_444 = "60135787"
    const val CODE_445 = "60135788"

    const val CODE_446 = "60136918"
    const val CODE_447 = "60136919"

    const val CODE_448 = "0005"
    const val CODE_449 = "0011"
    const val CODE_450 = "60135083"
    const val CODE_451 = "60135082"
    const val CODE_452 = "0016"
    const val CODE_453 = "0017"
    const val CODE_454 = "0018"
    const val CODE_455 = "10734"
    const val CODE_456 = "0005"
    const val CODE_457 = "0006"
    const val CODE_458 = "60132344"
    const val CODE_459 = "60132354"
    const val CODE_460 = "60132357"
    const val CODE_461 = "60132341"
    const val CODE_462 = "60132325"
    const val CODE_463 = "60132322"
    const val CODE_464 = "60132353"
    const val CODE_465 = "60132328"
    const val CODE_466 = "60132340"
    const val CODE_467 = "60132342"
    const val CODE_468 = "60132345"
    const val CODE_469 = "60132343"
    const val CODE_470 = "60132346"
    const val CODE_471 = "60132324"
    const val CODE_472 = "60132327"
    const val CODE_473 = "60132347"
    const val CODE_474 = "60132329"
    const val CODE_475 = "60132348"
    const val CODE_476 = "60132349"
    const val CODE_477 = "60132356"
    const val CODE_478 = "0007"
    const val CODE_479 = "60136922"
    const val CODE_480 = "60137203"
    const val CODE_481 = "60137202"
    /**
     * Event id of reportUserSource.
     */
    const val CODE_482 = "60137992"
    const val CODE_483 = "60138241"
    const val CODE_484 = "60138242"
    const val CODE_485 = "60138239"
    const val CODE_486 = "60138240"
    const val CODE_487 = "60138243"
    const val CODE_488 = "60138244"
    const val CODE_489 = "60136194"
    const val CODE_490 = "60141112"
    const val CODE_491 = "60141110"
    const val CODE_492 = "60141111"
    const val CODE_493 = "60139554"
    const val CODE_494 = "60139553"
    const val CODE_495 = "60140069"
    const val CODE_496 = "60140070"
    const val CODE_497 = "60140068"
    const val CODE_498 = "60140813"
    const val CODE_499 = "60140811"
    const val CODE_500 = "60140815"
    const val CODE_501 = "60140812"
    const val CODE_502 = "60140814"
    const val CODE_503 = "60140816"
    const val CODE_504 = "60141108"
    const val CODE_505 = "60141105"
    const val CODE_506 = "60141107"
    const val CODE_507 = "60141109"
    const val CODE_508 = "60141106"
    const val CODE_509 = "60141444"
    const val CODE_510 = "60141443"
    const val CODE_511 = "60141886"
    const val CODE_512 = "60141884"
    const val CODE_513 = "60141885"
    const val CODE_514 = "60141883"
    const val CODE_515 = "60138245"
    const val CODE_516 = "60138246"
    const val CODE_517 = "60138247"
    const val CODE_518 = "60138262"
    const val CODE_519 = "60138263"
    const val CODE_520 = "60138266"
    const val CODE_521 = "60138265"
    const val CODE_522 = "60138264"
    const val CODE_523 = "60139682"
    const val CODE_524 = "60133976"
    const val CODE_525 = "60137193"
    /**
     * The fixed label sent with whole event ids. reportEventWithOptionalCommon,
     * reportNoteStatistic, reportSwitch, reportOwnerUserWithExtra, reportUserSource, both pendant
     * reports and both room-id reports pass it.
     */
    const val CODE_526 = "n2212"
    /**
     * CODE_527 to CODE_531, in order, are the event ids of reportPanelType, reportEvent60132781,
     * reportGiftSourceEvent, reportEvent60137906 and reportGiftMultiSend.
     */
    const val CODE_527 = "60132780"
    const val CODE_528 = "60132781"
    const val CODE_529 = "60132782"
    const val CODE_530 = "60137906"
    const val CODE_531 = "60132783"
    const val CODE_532 = "60133580"
    const val CODE_533 = "60133581"
    const val CODE_534 = "60133582"
    const val CODE_535 = "60134596"
    const val CODE_536 = "60134595"
    const val CODE_537 = "60136158"
    const val CODE_538 = "60136195"
    const val CODE_539 = "0010"
    const val CODE_540 = "0011"
    const val CODE_541 = "0012"
    const val CODE_542 = "0013"
    const val CODE_543 = "0014"
    const val CODE_544 = "0015"
    const val CODE_545 = "0016"
    const val CODE_546 = "0017"
    const val CODE_547 = "0018"
    const val CODE_548 = "0019"
    const val CODE_549 = "0020"
    const val CODE_550 = "0021"
    const val CODE_551 = "0030"
    const val CODE_552 = "0031"
    const val CODE_553 = "0032"
    const val CODE_554 = "0022"
    const val CODE_555 = "0023"
    const val CODE_556 = "0024"

    /**
     * 通用事件上报方法
     */
    fun reportCustomEvent(label: String, event: String, extras: Map<String, String>? = null) {
        // Common keys go in first and extras second, so an extras key such as sid replaces the
        // room's value. For example, common sid "123" with extras {sid: "9"} sends "9". label and
        // event are passed to sendEventStatistic in the slots other methods use for event id and
        // label. If no StatisticReporter is registered, nothing is sent.
        val params = HashMap<String, String>()
        params.putAll(buildCommonParams())
        extras?.let { params.putAll(it) }
        ServiceLocator.getService(StatisticReporter::class.java)?.sendEventStatistic(label, event, params)
    }

    /**
     * 发送事件统计
     */
    @JvmOverloads
    fun reportNoteStatistic(custom: Map<String, String>? = null) {
        val params = mutableMapOf<String, String>()
        params.putAll(buildCommonParams())
        // prod_id is already in the common map from the same HeartStatistics source. It is written
        // again before custom is applied, so custom is the only input that can change it.
        params["prod_id"] = HeartStatistics.instance().getProdId().toString()
        if (custom != null) {
            params.putAll(custom)
        }
        // The log line names the event id and label sent below, and reads the product id again.
        Logger.i(TAG, "report: 60132776, n2212, ${HeartStatistics.instance().getProdId()}")
        ServiceLocator.getService(StatisticReporter::class.java)?.sendEventStatistic(
            "60132776",
            CODE_526,
            params
        )
    }

    /**
     * 发送开关事件统计
     */
    fun reportSwitch(eventId: String, open: Boolean? = null) {
        val params = mutableMapOf<String, String>()
        params.putAll(buildCommonParams())
        // swth_ste is "1" for open and "2" for closed. When open is null the key is left out, and
        // the event carries only the common keys and prod_id.
        if (open != null) {
            params["swth_ste"] = if (open) "1" else "2"
        }
        params["prod_id"] = HeartStatistics.instance().getProdId().toString()
        ServiceLocator.getService(StatisticReporter::class.java)?.sendEventStatistic(
            eventId,
            CODE_526,
            params
        )
    }

    /**
     * 发送用户身份事件统计
     */
    fun reportOwnerUser(targetUid: Long) {
        // Delegates with no extras, so only is_ownr_user and prod_id are sent.
        reportOwnerUserWithExtra(targetUid, null)
    }

    /**
     * 发送用户身份事件统计（带额外参数）
     */
    fun reportOwnerUserWithExtra(targetUid: Long, customMap: Map<String, String>? = null) {
        // Compares the target with the logged-in uid: with a local uid of 100, a target of 100
        // gives is_ownr_user "1" and a target of 200 gives "2". No common keys are added.
        // customMap is applied last, so its keys can replace both the flag and prod_id.
        val localUid = LoginHelper.getUid()
        val identity = if (targetUid == localUid) "1" else "2"
        val params = mutableMapOf<String, String>()
        params["is_ownr_user"] = identity
        params["prod_id"] = HeartStatistics.instance().getProdId().toString()
        if (customMap != null) {
            params.putAll(customMap)
        }
        ServiceLocator.getService(StatisticReporter::class.java)?.sendEventStatistic(
            "60135240",
            CODE_526,
            params
        )
    }

    /**
     * 发送礼物多人送上报
     */
    fun reportGiftMultiSend(isMultiSend: Boolean = false) {
        val params = mutableMapOf<String, String>()
        params.putAll(buildCommonParams())
        // This map already holds the common keys. reportEventWithOptionalCommon builds them again
        // and lays this map on top, so the values read here are the ones sent, and
        // acpt_gift_uid_type ("1" for multi, "0" for single) is kept.
        params["acpt_gift_uid_type"] = if (isMultiSend) "1" else "0"
        params["prod_id"] = HeartStatistics.instance().getProdId().toString()
        reportEventWithOptionalCommon(CODE_531, true, params)
    }

    /**
     * 发送礼物事件统计
     */
    fun reportGiftEvent(label: String, giftId: String?) {
        val params = HashMap<String, String>()
        params.putAll(buildCommonParams())
        // gift_id is added only when giftId is non-null. The event id is the private CODE_270, and
        // the label comes from the caller.
        if (giftId != null) {
            params["gift_id"] = giftId
        }
        ServiceLocator.getService(StatisticReporter::class.java)?.sendEventStatistic(
            CODE_270,
            label,
            params
        )
    }

    /**
     * 上报游戏事件10605
     */
    fun reportGameAction(label: String) {
        // Only game_id is sent, from getCurrentGameId, so it is "0" whenever the game status chain
        // has no game id. No room keys are attached.
        ServiceLocator.getService(StatisticReporter::class.java)?.sendEventStatistic(
            CODE_47,
            label,
            mapOf("game_id" to getCurrentGameId().toString())
        )
    }

    /**
     * 上报游戏账号事件10608
     */
    fun reportGameAccount(label: String, extras: Map<String, String>? = null) {
        // The event id is a literal here, not a constant. extras are applied after game_id, so an
        // extras game_id replaces the current one.
        Logger.i(TAG, "gameAccountReport label=$label,gameId=${getCurrentGameId()}")
        val params = HashMap<String, String>()
        params["game_id"] = getCurrentGameId().toString()
        extras?.let { params.putAll(it) }
        ServiceLocator.getService(StatisticReporter::class.java)?.sendEventStatistic(
            "10608",
            label,
            params
        )
    }

    /**
     * 上报游戏事件11201
     */
    fun reportEvent11201(label: String) {
        // Same shape as reportGameAction: only game_id, under CODE_109 with the caller's label.
        ServiceLocator.getService(StatisticReporter::class.java)?.sendEventStatistic(
            CODE_109,
            label,
            mapOf("game_id" to getCurrentGameId().toString())
        )
    }

    /**
     * panel_type holds reportId as decimal text. The map then passes through
     * reportEventWithOptionalCommon, which builds the common keys again underneath it.
     */
    fun reportPanelType(reportId: Int) {
        val params = mutableMapOf<String, String>()
        params.putAll(buildCommonParams())
        params["panel_type"] = reportId.toString()
        params["prod_id"] = HeartStatistics.instance().getProdId().toString()
        reportEventWithOptionalCommon(CODE_527, true, params)
    }

    /**
     * Sends only the common keys and prod_id, under CODE_528 with the label CODE_526.
     */
    fun reportEvent60132781() {
        val params = mutableMapOf<String, String>()
        params.putAll(buildCommonParams())
        params["prod_id"] = HeartStatistics.instance().getProdId().toString()
        reportEventWithOptionalCommon(CODE_528, true, params)
    }

    /**
     * 用户来源上报
     */
    fun reportUserSource(src: String) {
        // Sends the common keys plus user_src, under CODE_482 with the label CODE_526.
        val params = HashMap<String, String>()
        params.putAll(buildCommonParams())
        params["user_src"] = src
        ServiceLocator.getService(StatisticReporter::class.java)?.sendEventStatistic(
            CODE_482,
            CODE_526,
            params
        )
    }

    /**
     * 上报游戏事件10611
     */
    fun reportGameScale(label: String) {
        // Logs first, then sends only game_id under CODE_261. The game id is read separately for
        // the log and for the map.
        Logger.i(TAG, "gameScaleReport label=$label,gameId=${getCurrentGameId()}")
        ServiceLocator.getService(StatisticReporter::class.java)?.sendEventStatistic(
            CODE_261,
            label,
            mapOf("game_id" to getCurrentGameId().toString())
        )
    }

    /**
     * 游戏评价上报事件
     */
    fun reportGameAppraise(label: String, gameId: Long) {
        // Unlike the other game reports, the game id comes from the caller instead of
        // getCurrentGameId.
        Logger.i(TAG, "gameAppraiseReport label=$label,gameId=$gameId")
        ServiceLocator.getService(StatisticReporter::class.java)?.sendEventStatistic(
            CODE_264,
            label,
            mapOf("game_id" to gameId.toString())
        )
    }

    /**
     * Common keys first, then customMap on top, under the private CODE_273 with the caller's
     * label.
     */
    fun reportRoomAction(label: String, customMap: Map<String, String>? = null) {
        val params = HashMap<String, String>()
        params.putAll(buildCommonParams())
        customMap?.let { params.putAll(it) }
        ServiceLocator.getService(StatisticReporter::class.java)?.sendEventStatistic(
            CODE_273,
            label,
            params
        )
    }

    /**
     * buildCommonParams returns a new map on each call, so passing it straight to the reporter
     * shares no map with other reports.
     */
    fun reportRoomGift(label: String) {
        ServiceLocator.getService(StatisticReporter::class.java)?.sendEventStatistic(
            CODE_172,
            label,
            buildCommonParams()
        )
    }

    /**
     * Same layering as reportRoomAction, under CODE_126.
     */
    fun reportRoomGiftAction(label: String, customMap: Map<String, String>? = null) {
        val params = HashMap<String, String>()
        params.putAll(buildCommonParams())
        customMap?.let { params.putAll(it) }
        ServiceLocator.getService(StatisticReporter::class.java)?.sendEventStatistic(
            CODE_126,
            label,
            params
        )
    }

    /**
     * Shares CODE_207 with reportRoomSkillAction, but adds no caller keys.
     */
    fun reportRoomSkill(label: String) {
        ServiceLocator.getService(StatisticReporter::class.java)?.sendEventStatistic(
            CODE_207,
            label,
            buildCommonParams()
        )
    }

    fun reportRoomSkillAction(label: String, customMap: Map<String, String>? = null) {
        val params = HashMap<String, String>()
        params.putAll(buildCommonParams())
        customMap?.let { params.putAll(it) }
        ServiceLocator.getService(StatisticReporter::class.java)?.sendEventStatistic(
            CODE_207,
            label,
            params
        )
    }

    /**
     * 挂件上报
     */
    fun reportPendant(pendantId: Long) {
        // Built from the pendant id alone, with no common keys, and sent through
        // DartsApi.getDartsNullable rather than ServiceLocator; a null lookup drops the report.
        // The linked map keeps key order.
        val params = linkedMapOf<String, String>()
        params["pend_id"] = pendantId.toString()
        val statisticReporter = DartsApi.getDartsNullable(StatisticReporter::class.java)
        statisticReporter?.sendEventStatistic(
            "60137205",
            CODE_526,
            params
        )
    }

    /**
     * Common keys with customMap on top, under CODE_367.
     */
    fun reportGameEvent10739(label: String, customMap: Map<String, String>? = null) {
        val params = HashMap<String, String>()
        params.putAll(buildCommonParams())
        customMap?.let { params.putAll(it) }
        ServiceLocator.getService(StatisticReporter::class.java)?.sendEventStatistic(
            CODE_367,
            label,
            params
        )
    }

    /**
     * 发送事件统计（带可选通用参数）
     */
    fun reportEventWithOptionalCommon(eventId: String, needCommonPro: Boolean = true, extraMap: Map<String, String>? = null) {
        // needCommonPro picks the base: a fresh common map, or an empty mutable map. Each extraMap
        // entry is then written over the base, so common sid "123" with extraMap {sid: "9"} sends
        // sid "9". With needCommonPro false and no extraMap, the event is sent with an empty map.
        val params = if (needCommonPro) {
            buildCommonParams()
        } else {
            mutableMapOf<String, String>()
        }
        extraMap?.forEach { params[it.key] = it.value }
        ServiceLocator.getService(StatisticReporter::class.java)?.sendEventStatistic(
            eventId,
            CODE_526,
            params
        )
    }

    /**
     * 使用 sid 参数的事件上报
     */
    fun reportSkinExtendedPanel(label: String, customMap: Map<String, String>? = null) {
        // Starts from buildSidParams, so it carries sid, ssid, prod_id and room_type, but not aid,
        // in_sid_src or the game ids.
        val params = HashMap<String, String>()
        params.putAll(buildSidParams())
        customMap?.let { params.putAll(it) }
        ServiceLocator.getService(StatisticReporter::class.java)?.sendEventStatistic(
            CODE_297,
            label,
            params
        )
    }

    /**
     * Common keys with customMap on top, under CODE_371.
     */
    fun reportMusiceEvent(label: String, customMap: Map<String, String>? = null) {
        val params = HashMap<String, String>()
        params.putAll(buildCommonParams())
        customMap?.let { params.putAll(it) }
        ServiceLocator.getService(StatisticReporter::class.java)?.sendEventStatistic(
            CODE_371,
            label,
            params
        )
    }

    /**
     * Common keys with customMap on top, under CODE_405.
     */
    fun reportEvent10735(label: String, customMap: Map<String, String>? = null) {
        val params = HashMap<String, String>()
        params.putAll(buildCommonParams())
        customMap?.let { params.putAll(it) }
        ServiceLocator.getService(StatisticReporter::class.java)?.sendEventStatistic(
            CODE_405,
            label,
            params
        )
    }

    /**
     * Common keys with customMap on top, under CODE_392.
     */
    fun reportEvent10733(label: String, customMap: Map<String, String>? = null) {
        val params = HashMap<String, String>()
        params.putAll(buildCommonParams())
        customMap?.let { params.putAll(it) }
        ServiceLocator.getService(StatisticReporter::class.java)?.sendEventStatistic(
            CODE_392,
            label,
            params
        )
    }

    /**
     * Common keys with customMap on top, under CODE_185.
     */
    fun reportEvent10719(label: String, customMap: Map<String, String>? = null) {
        val params = HashMap<String, String>()
        params.putAll(buildCommonParams())
        customMap?.let { params.putAll(it) }
        ServiceLocator.getService(StatisticReporter::class.java)?.sendEventStatistic(
            CODE_185,
            label,
            params
        )
    }

    /**
     * Common keys with customMap on top, under the private CODE_313.
     */
    fun reportEvent10731(label: String, customMap: Map<String, String>? = null) {
        val params = HashMap<String, String>()
        params.putAll(buildCommonParams())
        customMap?.let { params.putAll(it) }
        ServiceLocator.getService(StatisticReporter::class.java)?.sendEventStatistic(
            CODE_313,
            label,
            params
        )
    }

    fun reportEvent10725(label: String) {
        val params = HashMap<String, String>()
        params.putAll(buildCommonParams())
        // 查询用户是否是房主
        val isAnchor = ServiceLocator.getService(ChannelInfoProvider::class.java)?.isRoomOwner(LoginHelper.getUid()) ?: false
        // user_idty is "1" when the logged-in uid is the room owner, and "2" otherwise, including
        // when ChannelInfoProvider is not registered.
        params["user_idty"] =  if (isAnchor) "1" else "2"
        ServiceLocator.getService(StatisticReporter::class.java)?.sendEventStatistic(
            CODE_203,
            label,
            params
        )
    }

    /**
     * Sends the common keys unchanged under the private CODE_253.
     */
    fun reportEvent10723(label: String) {
        ServiceLocator.getService(StatisticReporter::class.java)?.sendEventStatistic(
            CODE_253,
            label,
            buildCommonParams()
        )
    }

    /**
     * 上报游戏事件10603
     */
    fun reportWellatoGame10603(label: String) {
        // Logs the label and current game id, then sends only game_id under CODE_35.
        Logger.i(TAG, "gameWellatoReport label=$label,gameId=${getCurrentGameId()}")
        ServiceLocator.getService(StatisticReporter::class.java)?.sendEventStatistic(
            CODE_35,
            label,
            mapOf("game_id" to getCurrentGameId().toString())
        )
    }

    /**
     * CODE_62 holds the same event id as CODE_35, so this report and reportWellatoGame10603 share
     * one event id.
     */
    fun reportEvent10603Label0037() {
        ServiceLocator.getService(StatisticReporter::class.java)?.sendEventStatistic(
            CODE_62,
            CODE_63,
            mapOf("game_id" to getCurrentGameId().toString())
        )
    }

    fun reportEvent10603Label0038() {
        ServiceLocator.getService(StatisticReporter::class.java)?.sendEventStatistic(
            CODE_62,
            CODE_64,
            mapOf("game_id" to getCurrentGameId().toString())
        )
    }

    /**
     * 上报游戏事件10604
     */
    fun reportWellatoGame10604(label: String) {
        // Here sid_game_id holds the current sub sid (0 when the provider is missing), whereas
        // buildCommonParams puts the game id under that key. No common keys are sent with this
        // event.
        val gameId = getCurrentGameId()
        val subSid = ServiceLocator.getService(ChannelInfoProvider::class.java)?.getCurrentSubSid() ?: 0L
        ServiceLocator.getService(StatisticReporter::class.java)?.sendEventStatistic(
            CODE_14,
            label,
            mapOf("game_id" to gameId.toString(), "sid_game_id" to subSid.toString())
        )
    }

    /**
     * Only game_id, under CODE_66 with the caller's label.
     */
    fun reportEvent10606(label: String) {
        ServiceLocator.getService(StatisticReporter::class.java)?.sendEventStatistic(
            CODE_66,
            label,
            mapOf("game_id" to getCurrentGameId().toString())
        )
    }

    /**
     * Only game_id, under CODE_136; reportEvent10607 sends the same event with optional extra
     * keys.
     */
    fun reportGameEvent10607(label: String) {
        ServiceLocator.getService(StatisticReporter::class.java)?.sendEventStatistic(
            CODE_136,
            label,
            mapOf("game_id" to getCurrentGameId().toString())
        )
    }

    fun reportEvent10607(label: String, extra: Map<String, String>? = null) {
        val params = HashMap<String, String>()
        params["game_id"] = getCurrentGameId().toString()
        // extra is applied after game_id, so an extra game_id replaces the current one.
        if (extra != null) {
            params.putAll(extra)
        }
        ServiceLocator.getService(StatisticReporter::class.java)?.sendEventStatistic(
            CODE_136,
            label,
            params
        )
    }

    /**
     * 发送事件统计
     */
    fun reportEvent10704(label: String, sid: String, ssid: String) {
        // No common keys. ais and air_tikt_src are fixed values, sid and ssid come from the caller
        // as text, and prod_id comes from HeartStatistics.
        val params = mutableMapOf<String, String>()
        params["ais"] = "0"
        params["sid"] = sid
        params["ssid"] = ssid
        params["prod_id"] = HeartStatistics.instance().getProdId().toString()
        params["air_tikt_src"] = "2"
        ServiceLocator.getService(StatisticReporter::class.java)?.sendEventStatistic(
            "10704",
            label,
            params
        )
    }

    /**
     * 发送事件统计
     */
    fun reportEvent10704Alt(label: String, sid: String, ssid: String) {
        // Builds the same map as reportEvent10704 and sends it under the same literal event id and
        // the caller's label.
        val params = mutableMapOf<String, String>()
        params["ais"] = "0"
        params["sid"] = sid
        params["ssid"] = ssid
        params["prod_id"] = HeartStatistics.instance().getProdId().toString()
        params["air_tikt_src"] = "2"
        ServiceLocator.getService(StatisticReporter::class.java)?.sendEventStatistic(
            "10704",
            label,
            params
        )
    }

    /**
     * 上报游戏事件10609
     */
    fun reportEvent10609(label: String) {
        ServiceLocator.getService(StatisticReporter::class.java)?.sendEventStatistic(
            CODE_142,
            label,
            mapOf("game_id" to getCurrentGameId().toString())
        )
    }

    /**
     * 礼物来源上报事件
     */
    fun reportGiftSourceEvent(from: Int, isMultiSend: Boolean = false) {
        val params = mutableMapOf<String, String>()
        params.putAll(buildCommonParams())
        params["acpt_gift_uid_type"] = if(isMultiSend) "1" else "0"
        // src is the caller's int as decimal text. The map then passes through
        // reportEventWithOptionalCommon, which builds the common keys again underneath it.
        params["src"] = from.toString()
        params["prod_id"] = HeartStatistics.instance().getProdId().toString()
        reportEventWithOptionalCommon(CODE_529, true, params)
    }

    /**
     * Sends only the common keys, under CODE_530.
     */
    fun reportEvent60137906() {
        val params = mutableMapOf<String, String>()
        params.putAll(buildCommonParams())
        reportEventWithOptionalCommon(CODE_530, true, params)
    }

    /**
     * 上报房间类型及 PK 类型
     */
    fun reportTypeAndPkType(eventId: String) {
        val params = mutableMapOf<String, String>()
        // type is 2 in a WeldaZo room and 1 otherwise. pk_type comes from getPkReportType.
        // needCommonPro keeps its default of true, so the common keys are added underneath.
        params["type"] = getWeldaZoType().toString()
        params["pk_type"] = getPkReportType().toString()
        reportEventWithOptionalCommon(eventId, extraMap = params)
    }

    private fun getPkReportType(): Int {
        // A missing PkStateApi, and any exception it throws, both count as scene type 0.
        val sceneType = try {
            ServiceLocator.getService(PkStateApi::class.java)?.getPkSceneType() ?: 0
        } catch (e: Exception) {
            0
        }
        // Scene type 1 maps to 3 and scene type 2 maps to 4, before any room check. Other values
        // fall through to the game-props check.
        when (sceneType) {
            1 -> return 3
            2 -> return 4
        }

        val roomController = ServiceLocator.getService(RoomController::class.java)
        // id stays 0 when there is no RoomController, no cached room detail or no gameProps id.
        var id = 0

        if (roomController != null) {
           val data =  roomController.getCachedRoomDetailInfo()

            if (data != null) {
                id = data.gameProps?.id ?: 0
            }
        }

        // A cached game props id of 33 gives 2; every other id, including 0, gives 1. So the
        // method returns only 3, 4, 2 or 1.
        if (id == 33){
            return 2
        }

        return 1
    }

    private fun getWeldaZoType(): Int {
        val templateManager = DartsApi.getDartsNullable(ITemplateManager::class.java)
        // Returns 2 only when the template manager is found and reports true; a missing manager or
        // false gives 1.
        return if (templateManager?.isWeldaZoRoom() == true) 2 else 1
    }

    fun reportEvent10702(label: String, uid: Long?= null, customMap: Map<String, String>? = null) {
        val params = HashMap<String, String>()
        params.putAll(buildCommonParams())
        // nte_send_uid is present only when uid is non-null.
        uid?.let {
            params["nte_send_uid"] =  uid.toString()
        }

        customMap?.let { params.putAll(it) }
        // aid and prod_id are written after customMap. So "0" replaces the room owner uid that
        // buildCommonParams put under aid, and a caller-supplied aid or prod_id has no effect.
        params["aid"] = "0"
        params["prod_id"] = HeartStatistics.instance().getProdId().toString()
        ServiceLocator.getService(StatisticReporter::class.java)?.sendEventStatistic(
            CODE_21,
            label,
            params
        )
    }

    /**
     * Common keys with customMap on top, under CODE_355.
     */
    fun reportEvent10736(label: String, customMap: Map<String, String>? = null) {
        val params = HashMap<String, String>()
        params.putAll(buildCommonParams())
        customMap?.let { params.putAll(it) }
        ServiceLocator.getService(StatisticReporter::class.java)?.sendEventStatistic(
            CODE_355,
            label,
            params
        )
    }

    /**
     * Common keys with customMap on top, under the private CODE_277.
     */
    fun reportEvent10722(label: String, customMap: Map<String, String>? = null) {
        val params = HashMap<String, String>()
        params.putAll(buildCommonParams())
        customMap?.let { params.putAll(it) }
        ServiceLocator.getService(StatisticReporter::class.java)?.sendEventStatistic(
            CODE_277,
            label,
            params
        )
    }

    /**
     * Common keys with customMap on top, under the private CODE_305.
     */
    fun reportEvent10729(label: String, customMap: Map<String, String>? = null) {
        val params = HashMap<String, String>()
        params.putAll(buildCommonParams())
        customMap?.let { params.putAll(it) }
        ServiceLocator.getService(StatisticReporter::class.java)?.sendEventStatistic(
            CODE_305,
            label,
            params
        )
    }


    fun reportEvent10724(label: String, customMap: Map<String, String>? = null) {
        val params = HashMap<String, String>()
        params.putAll(buildCommonParams())
        customMap?.let { params.putAll(it) }
        ServiceLocator.getService(StatisticReporter::class.java)?.sendEventStatistic(
            CODE_260,
            label,
            params
        )
    }

    /**
     * Common keys with customMap on top, under CODE_294.
     */
    fun reportEvent10726(label: String, customMap: Map<String, String>? = null) {
        val params = HashMap<String, String>()
        params.putAll(buildCommonParams())
        customMap?.let { params.putAll(it) }
        ServiceLocator.getService(StatisticReporter::class.java)?.sendEventStatistic(
            CODE_294,
            label,
            params
        )
    }

    fun reportEvent10738(label: String, customMap: Map<String, String>? = null) {
        val params = HashMap<String, String>()
        params.putAll(buildCommonParams())
        customMap?.let { params.putAll(it) }
        ServiceLocator.getService(StatisticReporter::class.java)?.sendEventStatistic(
            CODE_379,
            label,
            params
        )
    }

    fun reportEvent10720(label: String, customMap: Map<String, String>? = null) {
        val params = HashMap<String, String>()
        params.putAll(buildCommonParams())
        customMap?.let { params.putAll(it) }
        ServiceLocator.getService(StatisticReporter::class.java)?.sendEventStatistic(
            CODE_229,
            label,
            params
        )
    }

    /**
     * Sends the common keys unchanged under CODE_180.
     */
    fun reportEvent10716(label: String) {
        ServiceLocator.getService(StatisticReporter::class.java)?.sendEventStatistic(
            CODE_180,
            label,
            buildCommonParams()
        )
    }

    /**
     * Sends the common keys unchanged under CODE_1; reportEvent10202WithExtra adds caller keys to
     * the same event.
     */
    fun reportEvent10202(label: String) {
        ServiceLocator.getService(StatisticReporter::class.java)?.sendEventStatistic(
            CODE_1,
            label,
            buildCommonParams()
        )
    }

    fun reportEvent10202WithExtra(label: String, customMap: Map<String, String>? = null) {
        val params = HashMap<String, String>()
        params.putAll(buildCommonParams())
        customMap?.let { params.putAll(it) }
        // prod_id is set after customMap, so the HeartStatistics value is always the one sent for
        // that key.
        params["prod_id"] = HeartStatistics.instance().getProdId().toString()
        ServiceLocator.getService(StatisticReporter::class.java)?.sendEventStatistic(
            CODE_1,
            label,
            params
        )
    }

    /**
     * 构建包含 sid 和 prodId 的公共参数
     */
    fun buildSidParams(): MutableMap<String, String> {
        val params = HashMap<String, String>()
        // A missing ChannelInfoProvider or sid gives empty text, not a missing key.
        params["sid"] = ServiceLocator.getService(ChannelInfoProvider::class.java)?.getCurrentTopSid()?.toString()?:""
        params["ssid"] = ServiceLocator.getService(ChannelInfoProvider::class.java)?.getCurrentSubSid()?.toString() ?: ""
        params["prod_id"] = HeartStatistics.instance().getProdId().toString()

        // room_type is the tag id as text. With no RoomController or no tag info, Kotlin's
        // toString on null produces the text "null".
        val tagInfo = ServiceLocator.getService(RoomController::class.java)?.getCurrentCacheZWRoomTagInfo()
        val tagId = tagInfo?.roomTagId
        params["room_type"] = tagId.toString()
        return params
    }

    /**
     * 构建包含 sid 和 prodId 的公共参数
     */
    fun buildCommonParams(): MutableMap<String, String> {
        // Returns a new HashMap on each call, so callers can add to it without affecting other
        // reports.
        val params = HashMap<String, String>()
        params["sid"] = ServiceLocator.getService(ChannelInfoProvider::class.java)?.getCurrentTopSid()?.toString() ?:""
        // aid is the room owner uid, or empty text when the provider or uid is missing.
        params["aid"] = ServiceLocator.getService(ChannelInfoProvider::class.java)?.getRoomOwnerUid()?.toString() ?:""
        params["ssid"] = ServiceLocator.getService(ChannelInfoProvider::class.java)?.getCurrentSubSid()?.toString() ?:""
        params["prod_id"] = HeartStatistics.instance().getProdId().toString()
        // in_sid_src is stored exactly as getChnEnt returns it.
        params["in_sid_src"] = HeartStatistics.instance().getChnEnt()

        val roomDetailInfo = ServiceLocator.getService(RoomController::class.java)?.getCachedRoomDetailInfo()
        // Both game keys come from the cached room detail's gameProps id: sid_game_id falls back
        // to 0 and game_id to "0". With no cached room both read "0"; with id 12 both read "12".
        val gameId = roomDetailInfo?.gameProps?.id?:0
        val sidGameId = "$gameId"
        val gameId1 = roomDetailInfo?.gameProps?.id?:"0"
        val gameId2 = "$gameId1"

        params["sid_game_id"] = sidGameId
        params["game_id"] = gameId2

        val tagId = ServiceLocator.getService(RoomController::class.java)?.getCurrentCacheZWRoomTagInfo()?.roomTagId
        // Same room_type rule as buildSidParams, so a missing tag gives "null".
        params["room_type"] = tagId.toString()
        return params
    }

    fun getCurrentGameId(): Long {
        // Follows the game api (imported as DialogManager) to the current gaming message's game
        // id; any null link along the way gives 0.
        return ServiceLocator.getService(DialogManager::class.java)?.getCurrentGameStatusBean()?.mGameingMessageBean?.gameId ?: 0L
    }


    /**
     * 上报当前房间信息
     */
    fun reportRoomIdStatistic() {
        // 获取房间控制器
        val roomController = ServiceLocator.getService(RoomController::class.java)
        // Nothing is sent when RoomController or its cached room detail is null. Unlike the
        // StatisticReporter paths, this one passes the logged-in uid to
        // WellatoSDK.reportTimesEvent and sends only room_id, sid and ssid from the cached detail,
        // with none of the common keys.
        roomController?.let { controller ->
            // 获取房间详情信息
            val roomDetailInfo = controller.getCachedRoomDetailInfo()
            
            // 如果房间详情信息存在，则上报到 Wellato
            roomDetailInfo?.let { info ->
                // 创建 Wellato 属性
                val prop = Property()
                // 设置房间 ID
                prop.putString("room_id", info.roomId.toString())
                // 设置 SID
                prop.putString("sid", info.topSid.toString())
                // 设置 SSID
                prop.putString("ssid", info.subSid.toString())
                
                // 上报到 Wellato
                WellatoSDK.instance().reportTimesEvent(LoginHelper.getUid(), CODE_442, CODE_526, prop)
            }
        }
    }

    /**
     * 上报当前房间信息
     */
    fun reportRoomIdStatisticAlt() {
        // 获取房间控制器
        val roomController = ServiceLocator.getService(RoomController::class.java)
        // Same flow as reportRoomIdStatistic, differing only in the event id passed to WellatoSDK.
        roomController?.let { controller ->
            // 获取房间详情信息
            val roomDetailInfo = controller.getCachedRoomDetailInfo()
            
            // 如果房间详情信息存在，则上报到 Wellato
            roomDetailInfo?.let { info ->
                // 创建 Wellato 属性
                val prop = Property()
                // 设置房间 ID
                prop.putString("room_id", info.roomId.toString())
                // 设置 SID
                prop.putString("sid", info.topSid.toString())
                // 设置 SSID
                prop.putString("ssid", info.subSid.toString())
                
                // 上报到 Wellato
                WellatoSDK.instance().reportTimesEvent(LoginHelper.getUid(), CODE_443, CODE_526, prop)
            }
        }
    }

    /**
     * 挂件上报
     */
    fun reportPendantAlt(pendantId: Long) {
        // Same as reportPendant except for the event id.
        val params = linkedMapOf<String, String>()
        params["pend_id"] = pendantId.toString()
        val statisticReporter = DartsApi.getDartsNullable(StatisticReporter::class.java)
        statisticReporter?.sendEventStatistic(
            "60137204",
            CODE_526,
            params
        )
    }

    // The forms the room menu, chat, user card, manager tools and room panels call. A short id
    // ("0010") is a label of the channel event (ChannelStatistics); a longer one ("60133583") is a
    // whole event id, sent with the common parameters unless the caller says otherwise.

    /** The object itself, as the callers that name its instance read it. */
    val FenneRoStatInstance: WellatoReporter
        get() = this

    /**
     * Four characters or fewer counts as a label: "0010" is a label, while "10603" and "60133583"
     * are event ids.
     */
    private fun isLabel(id: String): Boolean = id.length <= 4

    @JvmStatic
    @JvmOverloads
    fun reportEvent(id: String, params: Map<String, String>? = null) {
        // A label goes to ChannelStatistics with params unchanged. An event id is sent with the
        // common keys underneath params and the fixed label CODE_526.
        if (isLabel(id)) ChannelStatistics.report(id, params) else reportEventWithOptionalCommon(id, true, params)
    }

    @JvmStatic
    fun reportEvent(id: String, needCommonPro: Boolean) {
        // For an event id with needCommonPro false, the event is sent with an empty map. For a
        // label, the flag is ignored.
        if (isLabel(id)) ChannelStatistics.report(id) else reportEventWithOptionalCommon(id, needCommonPro)
    }

    @JvmStatic
    fun reportEvent(eventId: String, label: String, params: Map<String, String>?) =
        ChannelStatistics.sendEvent(eventId, label, params)

    @JvmStatic
    @JvmOverloads
    fun reportAction(id: String, params: Map<String, String>? = null) = reportEvent(id, params)

    /**
     * A one-argument call resolves to reportEvent(id, params) with params null. So reportClick,
     * reportClickEvent, reportGameShow and reportStep all route through isLabel the same way
     * reportAction does.
     */
    @JvmStatic
    fun reportClick(id: String) = reportEvent(id)

    @JvmStatic
    fun reportClickEvent(id: String) = reportEvent(id)

    @JvmStatic
    fun reportGameShow(id: String) = reportEvent(id)

    /** A step of the room's cloud-game queue. */
    @JvmStatic
    fun reportStep(id: String) = reportEvent(id)

    @JvmStatic
    fun reportEventWithParams(id: String, params: Map<String, String>?) = reportEvent(id, params)

    /**
     * Picks the Boolean overload, so a short id still goes to ChannelStatistics, and a long id is
     * sent with the common keys.
     */
    @JvmStatic
    fun reportEventWithFlag(eventId: String) = reportEvent(eventId, true)

    /** With the room's sid and ssid (buildSidParams) added to [paramsMap]. */
    @JvmStatic
    @JvmOverloads
    fun reportSidEvent(sid: String, paramsMap: Map<String, String>? = null) {
        // The argument named sid is the id passed on to reportEvent. The sid map is filled first
        // and paramsMap is laid over it. For a long id, reportEventWithOptionalCommon then lays
        // this whole map over a fresh common map.
        val params = buildSidParams()
        paramsMap?.let { params.putAll(it) }
        reportEvent(sid, params)
    }

    @JvmStatic
    fun reportEventWithSidSsid(eventId: String, needCommonPro: Boolean) =
        reportEventWithOptionalCommon(eventId, needCommonPro, buildSidParams())

    /** The common parameters a room-detail edit is reported with. */
    @JvmStatic
    fun adjustReportParams(): MutableMap<String, String> = buildCommonParams()

}
