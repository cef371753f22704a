/*
 * Converts ViewSettings to and from a flat map of string keys to string values, which Moshi uses
 * through the annotated methods as the JSON form of the settings. Writing emits only the fields
 * that are set, each under a hyphenated key, with numbers as text and enum values by their string
 * property. Reading looks up the same keys, parses numbers leniently and matches enum values
 * against fixed literals, turning anything missing or unrecognised into null rather than failing.
 */
package io.jalbetix.androidsdk.navigator

import android.util.Log

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class ViewSettingsAdapter {
    @ToJson
    fun toJson(obj: ViewSettings): Map<String, String> {
        val map = HashMap<String, String>()
        obj.columnGap?.let {
            map.put("column-gap", it.toString())
        }
        obj.maxColumnWidth?.let {
            map.put("column-max", it.toString())
        }
        obj.minColumnWidth?.let {
            map.put("column-min", it.toString())
        }
        obj.fontSize?.let {
            map.put("font-size", it.toString())
        }
        obj.fontFamily?.let {
            map.put("font-family", it)
        }
        obj.spreadMode?.let {
            map.put("spread-mode", it.string)
        }
        obj.readingMode?.let {
            map.put("reading-mode", it.string)
        }
        obj.textColor?.let {
            map.put("text-color", it)
        }
        obj.backgroundColor?.let {
            map.put("background-color", it)
        }
        obj.textAlign?.let {
            map.put("text-align", it.string)
        }
        // The key is the singular default-override while the field is defaultsOverride; fromJson
        // reads the same singular key.
        obj.defaultsOverride?.let {
            map.put("default-override", it.string)
        }
        obj.lineHeight?.let {
            map.put("line-height", it.toString())
        }
        obj.hyphens?.let {
            map.put("hyphens", it.string)
        }
        obj.advancedSettings?.let {
            map.put("advanced-settings", it.string)
        }
        return map
    }


    @FromJson
    fun fromJson(input: Map<String, String>): ViewSettings {
        // Logs the whole raw input map under the Navigator tag before any parsing.
        Log.d("Navigator", input.toString())
        // Numbers that fail to parse become null instead of throwing, e.g. "12" gives 12 but
        // "12px" gives null.
        val columnGap = input["column-gap"]?.toIntOrNull()
        val columnMax = input["column-max"]?.toIntOrNull()
        val columnMin = input["column-min"]?.toIntOrNull()
        val fontSize = input["font-size"]?.toIntOrNull()
        val fontFamily = input["font-family"]
        // Matching is exact and case-sensitive, so "Double" or an absent key yields null.
        val spreadMode = when (input["spread-mode"]) {
            "double" -> SpreadMode.Double
            "single" -> SpreadMode.Single
            "auto" -> SpreadMode.Auto
            else -> null
        }
        val readingMode = when (input["reading-mode"]) {
            "day" -> ReadingMode.Day
            "night" -> ReadingMode.Night
            "sepia" -> ReadingMode.Sepia
            else -> null
        }

        val textColor = input["text-color"]
        val backgroundColor = input["background-color"]

        val textAlign = when (input["text-align"]) {
            "center" -> TextAlignment.CENTER
            "justify" -> TextAlignment.JUSTIFY
            "left" -> TextAlignment.LEFT
            "right" -> TextAlignment.RIGHT
            "inherit" -> TextAlignment.INHERIT
            "initial" -> TextAlignment.INITIAL
            else -> null
        }

        val defaultOverride = when (input["default-override"]) {
            "on" -> DefaultsOverride.ON
            "off" -> DefaultsOverride.OFF
            else -> null
        }

        val lineHeight = input["line-height"]?.toDoubleOrNull()

        val hyphens = when (input["hyphens"]) {
            "manual" -> Hyphens.MANUAL
            "auto" -> Hyphens.AUTO
            "none" -> Hyphens.NONE
            else -> null
        }

        val advancedSettings = when (input["advanced-settings"]) {
            "on" -> AdvancedSettings.ON
            "off" -> AdvancedSettings.OFF
            else -> null
        }

        // Each field is passed by name, so an unknown or missing key leaves only that setting null
        // while the rest still load.
        return ViewSettings(
            columnGap = columnGap,
            maxColumnWidth = columnMax,
            minColumnWidth = columnMin,
            fontSize = fontSize,
            fontFamily = fontFamily,
            spreadMode = spreadMode,
            readingMode = readingMode,
            textColor = textColor,
            backgroundColor = backgroundColor,
            textAlign = textAlign,
            defaultsOverride = defaultOverride,
            lineHeight = lineHeight,
            hyphens = hyphens,
            advancedSettings = advancedSettings
        )
    }
}
