/*
 * Builds lookup tables from codes to bundled resources. Each AppResourceUtil instance fills three
 * maps in its init block: country codes to flag image URIs under the app's assets, sound ids to
 * name prefixes, and level-range ids to drawable resource ids. The companion object adds a builder
 * for a table of punctuation and digit images, and a loader that decodes such an asset once and
 * keeps the Drawable in a process-wide cache. The instance maps are filled through three private
 * put overloads that Kotlin picks by argument types, so the map fields must be declared before
 * init.
 */
package com.nortetra.api.utils

import android.content.Context
import android.graphics.drawable.Drawable
import android.support.annotation.DrawableRes
import com.nortetra.api.R
import java.io.IOException

/**
 * Every new instance rebuilds all three maps from scratch; only the companion members are shared,
 * so two instances hold separate, independently mutable maps.
 */
class AppResourceUtil
{
    val ASSET_FLAG_PATH = "file:///android_asset/flags/"

    // Keyed by the SOUND_* constants; values are bare name fragments like "scifi", with no path or
    // extension added.
    val soundsPrefixMap = HashMap<Int, String>()



    // Keys are matched exactly and case-sensitively. Most are two-letter codes, but a few are
    // longer keys such as "USA", "KOR" and "UNKNOWN", and "US" and "USA" are separate entries
    // pointing to separate files.
    val countryMap = HashMap<String, String>()

    // The String/String overload; resolution by argument types keeps it apart from the two
    // Int-keyed overloads below. Writing a key that is already present replaces its value, so a
    // repeated code leaves one entry.
    private fun put(countryCode: String, resPath: String) {
        countryMap[countryCode] = "$ASSET_FLAG_PATH$resPath"
    }

    // Chosen when the second argument is a String, as in put(SOUND_BIRDS, "birds"); the prefix is
    // stored unchanged.
    private fun put(index : Int, prefixPath: String)
    {
        soundsPrefixMap[index] = prefixPath
    }
    // Must stay declared above init: Kotlin runs property initializers and init blocks in textual
    // order, so a map declared below init would still be null when init writes to it, and
    // construction would throw.
    val levelMap = HashMap<Int, Int>()

    // Chosen when both arguments are Int; @DrawableRes only lets lint check that the value is a
    // drawable id and does not change the call.
    private fun put(index : Int, @DrawableRes resId : Int)
    {
        levelMap[index] = resId
    }

    // Fills the three maps in sequence; the sound and level calls share the put name, and the
    // compiler routes each to the right map by the type of the second argument.
    init {
        put("AD", "AD.png")
        put("AE", "AE.png")
        put("AF", "AF.png")
        put("AG", "AG.png")
        put("AI", "AI.png")
        put("AL", "AL.png")
        put("AM", "AM.png")
        put("AO", "AO.png")
        put("AR", "AR.png")
        put("AS", "AS.png")
        put("AT", "AT.png")
        put("AU", "AU.png")
        put("AZ", "AZ.png")
        put("BA", "BA.png")
        put("BD", "BD.png")
        put("BE", "BE.png")
        put("BF", "BF.png")
        put("BG", "BG.png")
        put("BH", "BH.png")
        put("BI", "BI.png")
        put("BJ", "BJ.png")
        put("BY", "BY.png")
        put("BN", "BN.png")
        put("BR", "BR.png")
        put("BS", "BS.png")
        put("BT", "BT.png")
        put("BW", "BW.png")
        put("CA", "CA.png")
        put("CD", "CD.png")
        put("CF", "CF.png")
        put("CH", "CH.png")
        put("CM", "CM.png")
        put("CN", "CN.png")
        put("CO", "CO.png")
        put("CR", "CR.png")
        put("CU", "CU.png")
        put("CV", "CV.png")
        put("CY", "CY.png")
        put("CZ", "CZ.png")
        put("DE", "DE.png")
        put("DJ", "DJ.png")
        put("DK", "DK.png")
        put("DM", "DM.png")
        put("DO", "DO.png")
        put("DZ", "DZ.png")
        put("EG", "EG.png")
        put("EN", "EN.png")
        put("FI", "FI.png")
        put("FR", "FR.png")
        put("GE", "GE.png")
        put("GQ", "GQ.png")
        put("GR", "GR.png")
        put("GT", "GT.png")
        put("HR", "HR.png")
        put("HT", "HT.png")
        put("HU", "HU.png")
        put("ID", "ID.png")
        put("IE", "IE.png")
        put("IN", "IN.png")
        put("IR", "IR.png")
        put("IS", "IS.png")
        put("IT", "IT.png")
        put("JO", "JO.png")
        put("JP", "JP.png")
        put("KG", "KG.png")
        put("KH", "KH.png")
        put("KM", "KM.png")
        put("KOR", "KOR.png")
        put("KW", "KW.png")
        put("KZ", "KZ.png")
        put("LA", "LA.png")
        put("LI", "LI.png")
        put("LK", "LK.png")
        put("LT", "LT.png")
        put("LU", "LU.png")
        put("LV", "LV.png")
        put("ME", "ME.png")
        put("MK", "MK.png")
        put("MN", "MN.png")
        put("MT", "MT.png")
        put("MV", "MV.png")
        put("MY", "MY.png")
        put("NL", "NL.png")
        put("NO", "NO.png")
        put("NZ", "NZ.png")
        put("OM", "OM.png")
        put("PH", "PH.png")
        put("PK", "PK.png")
        put("PL", "PL.png")
        put("PT", "PT.png")
        put("QA", "QA.png")
        put("RO", "RO.png")
        put("RS", "RS.png")
        put("RU", "RU.png")
        put("SA", "SA.png")
        put("SC", "SC.png")
        put("SD", "SD.png")
        put("SG", "SG.png")
        put("SI", "SI.png")
        put("SK", "SK.png")
        put("SL", "SL.png")
        put("SM", "SM.png")
        put("SN", "SN.png")
        put("SO", "SO.png")
        put("ST", "ST.png")
        put("SY", "SY.png")
        put("SZ", "SZ.png")
        put("TG", "TG.png")
        put("TH", "TH.png")
        put("TJ", "TJ.png")
        put("TL", "TL.png")
        put("TN", "TN.png")
        put("TR", "TR.png")
        put("TZ", "TZ.png")
        put("UG", "UG.png")
        put("UA", "UA.png")
        put("UNKNOWN", "unknown.png")
        put("USA", "USA.png")
        put("UZ", "UZ.png")
        put("VN", "VN.png")
        put("YE", "YE.png")
        put("ZA", "ZA.png")
        put("ZM", "ZM.png")
        put("ZW", "ZW.png")
        put("AW", "AW.png")
        put("BB", "BB.png")
        put("BM", "BM.png")
        put("BO", "BO.png")
        put("BZ", "BZ.png")
        put("CC", "CC.png")
        put("CI", "CI.png")
        put("CK", "CK.png")
        put("CL", "CL.png")
        put("CW", "CW.png")
        put("CX", "CX.png")
        put("EC", "EC.png")
        put("EE", "EE.png")
        put("ER", "ER.png")
        put("ET", "ET.png")
        put("FJ", "FJ.png")
        put("FK", "FK.png")
        put("FO", "FO.png")
        put("GA", "GA.png")
        put("GD", "GD.png")
        put("GG", "GG.png")
        put("GH", "GH.png")
        put("GI", "GI.png")
        put("GL", "GL.png")
        put("GM", "GM.png")
        put("GN", "GN.png")
        put("GU", "GU.png")
        put("GW", "GW.png")
        put("HK", "HK.png")
        put("HN", "HN.png")
        put("IL", "IL.png")
        put("IM", "IM.png")
        put("IO", "IO.png")
        put("IQ", "IQ.png")
        put("JE", "JE.png")
        put("JM", "JM.png")
        put("KE", "KE.png")
        put("KI", "KI.png")
        put("KY", "KY.png")
        put("LB", "LB.png")
        put("PF", "PF.png")
        put("SV", "SV.png")
        put("TD", "TD.png")
        put("VG", "VG.png")
        put("XK", "XK.png")
        put("AQ", "AQ.png")
        put("ES", "ES.png")
        put("GY", "GY.png")
        put("KP", "KP.png")
        put("KR", "KR.png")
        put("LR", "LR.png")
        put("LS", "LS.png")
        put("LY", "LY.png")
        put("MA", "MA.png")
        put("MC", "MC.png")
        put("MD", "MD.png")
        put("ML", "ML.png")
        put("MO", "MO.png")
        put("MR", "MR.png")
        put("MU", "MU.png")
        put("MW", "MW.png")
        put("MX", "MX.png")

        put("MZ", "MZ.png")
        put("NG", "NG.png")
        put("PA", "PA.png")
        put("PE", "PE.png")
        put("PG", "PG.png")
        put("PR", "PR.png")
        put("PS", "PS.png")
        put("PY", "PY.png")
        put("RW", "RW.png")
        put("SB", "SB.png")
        put("SE", "SE.png")
        put("SR", "SR.png")
        put("TM", "TM.png")
        put("TO", "TO.png")
        put("TT", "TT.png")
        put("TW", "TW.png")
        put("US", "US.png")
        put("UY", "UY.png")
        put("VA", "VA.png")
        put("VE", "VE.png")

        put("VU", "VU.png")
        put("WS", "WS.png")
        put("CG", "CG.png")
        put("CG", "CG.png")
        put("FM", "FM.png")
        put("GB", "GB.png")
        put("KN", "KN.png")
        put("MH", "MH.png")

        put("MM", "MM.png")

        put("MP", "MP.png")
        put("MS", "MS.png")
        put("NA", "NA.png")
        put("NE", "NE.png")
        put("NI", "NI.png")
        put("NP", "NP.png")
        put("NR", "NR.png")
        put("NU", "NU.png")


        put("PW", "PW.png")
        put("SS", "SS.png")

        put("SX", "SX.png")

        put("TC", "TC.png")
        put("TK", "TK.png")
        put("VC", "VC.png")

        put("PN", "PN.png")
        put("VI", "VI.png")
        put("LC", "LC.png")

        put("MG", "MG.png")



        // Each SOUND_* id from 1 to 10 is used once, so no entry here replaces another; for
        // example, SOUND_SCI_FI is 7 and maps to "scifi".
        put(SOUND_BIRDS, "birds")
        put(SOUND_CARTOON, "cartoon")
        put(SOUND_FUTURISTIC, "futuristic")
        put(SOUND_GENERIC, "generic")

        put(SOUND_OFFICE, "office")


        put(SOUND_SPORT, "sport")
        put(SOUND_SCI_FI, "scifi")


        put(SOUND_TOYS, "toys")
        put(SOUND_MUSICAL, "musical")
        put(SOUND_STONE, "stone")



        // LEVEL* ids reuse the numbers 1 to 10 of the SOUND_* ids without clashing, because they
        // go into levelMap, a different map; for example, LEVEL31_40 is 4 and maps to
        // R.drawable.ic_cake_shop.
        put(LEVEL1_10, R.drawable.ic_minimalism)
        put(LEVEL11_20, R.drawable.ic_foppish_entertainment)
        put(LEVEL21_30, R.drawable.ic_flora_and_fauna)
        put(LEVEL31_40, R.drawable.ic_cake_shop)
        put(LEVEL41_50, R.drawable.ic_games_loft)
        put(LEVEL51_60, R.drawable.ic_ten_shades_of_pastel)
        put(LEVEL61_70, R.drawable.ic_cosmic_phosphenes)
        put(LEVEL71_80, R.drawable.ic_ethereal_art)
        put(LEVEL81_90, R.drawable.ic_texture_everydayness)
        put(LEVEL91_100, R.drawable.ic_ineffable_twinkle)
    }


    companion object {


        /**
         * A relative asset path with no scheme, the form context.assets.open expects; every value
         * in the punctuation table is prefixed with it.
         */
        val ASSET_PUNCT_PATH = "punkts/"

        /**
         * Because it lives in the companion, it is shared by every caller in the process and keeps
         * each decoded Drawable until the process ends; nothing here removes entries.
         */
        val punktCache = HashMap<String, Drawable>()

        // Loads the drawable from assets once and serves it from the cache afterwards
        @Throws(IOException::class)
        fun getPuncktDrawable (context: Context, key: String, assetPath: String) : Drawable
        {
            // The cache is keyed by key alone, so a second call with the same key but a different
            // assetPath returns the Drawable decoded from the first path.
            var drw = punktCache[key]
            if (drw == null)
            {
                // use closes the asset stream whether decoding succeeds or throws; an IOException
                // from open, for example for a missing file, propagates to the caller and nothing
                // is cached.
                drw = context.assets.open(assetPath).use { Drawable.createFromStream(it, null) }
                punktCache[key] = drw
            }
            // Every caller asking for the same key receives the same Drawable object, not a copy.
            return drw!!
        }

        /**
         * Builds and returns a new map on each call, so a caller may change its map without
         * affecting other callers; its values are relative asset paths of the form
         * getPuncktDrawable's assetPath takes.
         */
        fun getPunctsMap () : HashMap<String, String>
        {

            return object: HashMap<String, String>()
            {
                /**
                 * Runs when the anonymous HashMap subclass is created; put here is that map's own
                 * put, not the instance overloads above.
                 */
                init {
                    put("!", "$ASSET_PUNCT_PATH!.png")
                    put("#", "$ASSET_PUNCT_PATH#.png")
                    // A $ not followed by an identifier stays literal, so this value is
                    // "punkts/$.png".
                    put("$", "$ASSET_PUNCT_PATH$.png")
                    put("%", "$ASSET_PUNCT_PATH%.png")
                    put("&", "$ASSET_PUNCT_PATH&.png")
                    put("'", "$ASSET_PUNCT_PATH'.png")
                    put("(", "$ASSET_PUNCT_PATH(.png")
                    put(")", "$ASSET_PUNCT_PATH).png")
                    put("@", "$ASSET_PUNCT_PATH@.png")

                    put("[", "$ASSET_PUNCT_PATH[.png")
                    put("]", "$ASSET_PUNCT_PATH].png")
                    put("^", "$ASSET_PUNCT_PATH^.png")
                    put("{", "$ASSET_PUNCT_PATH{.png")
                    put("}", "$ASSET_PUNCT_PATH}.png")
                    put("~", "$ASSET_PUNCT_PATH~.png")
                    put("?", "$ASSET_PUNCT_PATH?.png")
                    put("-", "$ASSET_PUNCT_PATH-.png")
                    put("*", "$ASSET_PUNCT_PATH*.png")

                    put("\"", "$ASSET_PUNCT_PATH\".png")
                    put("€", "$ASSET_PUNCT_PATH€.png")
                    put("+", "$ASSET_PUNCT_PATH+.png")
                    // Braces are needed here and for the digits because _ and digits can continue
                    // an identifier; without them, "$ASSET_PUNCT_PATH_" would name a different
                    // variable and fail to compile.
                    put("_", "${ASSET_PUNCT_PATH}_.png")
                    put("=", "$ASSET_PUNCT_PATH=.png")
                    // A few characters use word file names instead of the character itself: "."
                    // gives "punkts/dot.png", and backslash and slash give left_slash.png and
                    // right_slash.png.
                    put(".", ASSET_PUNCT_PATH + "dot.png")
                    put("|", "$ASSET_PUNCT_PATH|.png")
                    put("\\", ASSET_PUNCT_PATH + "left_slash.png")
                    put("/", ASSET_PUNCT_PATH + "right_slash.png")
                    put(">", "$ASSET_PUNCT_PATH>.png")
                    put("<", "$ASSET_PUNCT_PATH<.png")
                    put(":", "$ASSET_PUNCT_PATH:.png")
                    put(";", "$ASSET_PUNCT_PATH;.png")
                    put(",", "$ASSET_PUNCT_PATH,.png")
                    put("÷", "$ASSET_PUNCT_PATH÷.png")
                    put("×", "$ASSET_PUNCT_PATH×.png")
                    put("0", "${ASSET_PUNCT_PATH}0.png")
                    put("1", "${ASSET_PUNCT_PATH}1.png")
                    put("2", "${ASSET_PUNCT_PATH}2.png")

                    put("3", "${ASSET_PUNCT_PATH}3.png")
                    put("4", "${ASSET_PUNCT_PATH}4.png")
                    put("5", "${ASSET_PUNCT_PATH}5.png")
                    put("6", "${ASSET_PUNCT_PATH}6.png")
                    put("7", "${ASSET_PUNCT_PATH}7.png")
                    put("8", "${ASSET_PUNCT_PATH}8.png")
                    put("9", "${ASSET_PUNCT_PATH}9.png")

                    // These currency signs also use word file names; for example, "£" gives
                    // "punkts/alfa.png".
                    put("£", "$ASSET_PUNCT_PATH" + "alfa.png")
                    put("₩", ASSET_PUNCT_PATH + "w.png")
                    put("₽", "$ASSET_PUNCT_PATH" + "rub.png")

                }
            }
        }
        /**
         * Keys of soundsPrefixMap. The values are not in declaration order (SOUND_MUSICAL is 5 but
         * is declared after SOUND_SPORT, which is 8), yet all ten are distinct; a new id that
         * reused a number would make its put replace the earlier prefix.
         */
        const val SOUND_BIRDS        = 1
        const val SOUND_CARTOON      = 2
        const val SOUND_FUTURISTIC   = 3
        const val SOUND_GENERIC      = 4


        const val SOUND_OFFICE       = 6
        const val SOUND_SCI_FI       = 7



        const val SOUND_SPORT        = 8
        const val SOUND_MUSICAL              = 5
        const val SOUND_STONE              = 9
        const val SOUND_TOYS              = 10

        /**
         * Keys of levelMap for ten level ranges; each constant's name gives the range, and its
         * value is that range's position from 1 to 10.
         */
        const val LEVEL1_10         = 1
        const val LEVEL11_20        = 2
        const val LEVEL21_30        = 3
        const val LEVEL31_40        = 4
        const val LEVEL41_50        = 5
        const val LEVEL51_60        = 6
        const val LEVEL61_70        = 7
        const val LEVEL71_80        = 8
        const val LEVEL81_90        = 9
        const val LEVEL91_100       = 10
    }
}
