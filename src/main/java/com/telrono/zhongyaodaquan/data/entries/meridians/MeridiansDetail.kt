/*
 * Turns a JSON object into a MeridiansDetail that also serves as a share source, with its diagram
 * used as the share image. Gson calls the nested deserializer because of the JsonAdapter
 * annotation. Scalar fields are copied from fixed JSON names, and every other non-empty string
 * field named in one of two lookup tables becomes a (display title, value) pair. Text sections go
 * to keyPairs and extra image links go to extraPairs, each in the JSON object's entry order.
 */
package com.telrono.zhongyaodaquan.data.entries.meridians

import androidx.annotation.Keep

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import share.ShareParamsSource

import com.google.gson.annotations.JsonAdapter

import java.lang.reflect.Type

import kotlin.Pair

/**
 * title, shareUrl and desc are plain constructor parameters so that the overrides below can give
 * them private setters; only code inside this class, including the nested deserializer, can change
 * them.
 */
@JsonAdapter(MeridiansDetail.MeridiansDetailJsonDeserializer::class) class MeridiansDetail(
      var id: String? = null,
      title: String? = null,
      shareUrl: String? = null,
      desc: String? = null,
      var meridian: String? = null, // 所属经络
      var diagram: String? = null,
      var code: String? = null,
      var keyPairs: List<Pair<String, String>>? = null,
      var extraPairs: List<Pair<String, String>>? = null
) : ShareParamsSource {
      override var title: String? = title
            private set

      override var shareUrl: String? = shareUrl
            private set

      override var desc: String? = desc
            private set

      /**
       * The share image is the diagram link, so it is null whenever the JSON had no primitive
       * xueWeiTu value.
       */
      override fun shareImage(): String? {
            return diagram
      }

      @Keep
      class MeridiansDetailJsonDeserializer : JsonDeserializer<MeridiansDetail> {
            // JSON field names of text sections and their display titles
            private fun keys(): Map<String, String> {
                  return mapOf(
                        "teDingXue" to "特定穴",
                        "dingWei" to "定位",
                        "quXueFa" to "取穴法",
                        "zhuZhiBingZheng" to "主治病症",
                        "aiJiuCanShu" to "艾灸参数",
                        "jingYanYingYong" to "经验应用",
                        "jingMaiXunXing" to "经脉循行",
                        "zhuZhiYaoDian" to "主治要点",
                        "caoZuoYaoDian" to "操作要点",
                        "zhuYaoBingHou" to "主要病候",
                        "remarks" to "备注",
                  )
            }

            // JSON field names of additional images and their display titles
            private fun extraImages(): Map<String, String> {
                  return mapOf("zongTu" to "总图", "xunXingTu" to "循行图")
            }

            /**
             * Returns null for a missing or non-object element instead of throwing. Each scalar is
             * read only when its JSON value is a primitive, so arrays, objects and JSON null leave
             * the property null, and numbers or booleans are kept in their string form.
             */
            override fun deserialize(
                  json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?
            ): MeridiansDetail? {
                  if (json == null || !json.isJsonObject) {
                        return null
                  }
                  val jsonObject = json.asJsonObject
                  return MeridiansDetail().apply {
                        id = jsonObject["id"]?.takeIf { it.isJsonPrimitive }?.asString
                        title = jsonObject["name"]?.takeIf { it.isJsonPrimitive }?.asString
                        code = jsonObject["daima"]?.takeIf { it.isJsonPrimitive }?.asString
                        diagram = jsonObject["xueWeiTu"]?.takeIf { it.isJsonPrimitive }?.asString
                        meridian = jsonObject["suoShuJingLuo"]?.takeIf { it.isJsonPrimitive }?.asString
                        shareUrl = jsonObject["shareUrl"]?.takeIf { it.isJsonPrimitive }?.asString
                        desc = jsonObject["shareSummary"]?.takeIf { it.isJsonPrimitive }?.asString
                        val keyPairs = mutableListOf<Pair<String, String>>()
                        val extraPairs = mutableListOf<Pair<String, String>>()
                        val keys = keys()
                        val extraImages = extraImages()
                        // Example: {"dingWei":"a","zongTu":"b","remarks":"","foo":"c"} gives
                        // keyPairs [("定位","a")] and extraPairs [("总图","b")]; remarks is dropped as
                        // empty and foo is in neither table.
                        for (entry in jsonObject.entrySet()) {
                              val key = entry.key
                              val value = entry.value.takeIf { it.isJsonPrimitive }?.asString
                              // Empty values are dropped, as are null, array and object ones, so
                              // a field that is present but blank adds no section.
                              if (value?.isNotEmpty() == true) {
                                    // A name is looked up in the text table first and reaches the
                                    // image table only when it is absent there; add returns a
                                    // Boolean, so the elvis branch never runs after a text match.
                                    keys[key]?.takeIf { it.isNotEmpty() }?.let { title ->
                                          keyPairs.add(title to value)
                                    } ?: extraImages[key]?.takeIf { it.isNotEmpty() }?.let { title ->
                                          extraPairs.add(title to value)
                                    }
                              }
                        }
                        // The lists stay null rather than empty when nothing matched, so a null
                        // list means no matching field.
                        if (keyPairs.isNotEmpty()) {
                              this.keyPairs = keyPairs
                        }
                        if (extraPairs.isNotEmpty()) {
                              this.extraPairs = extraPairs
                        }
                  }
            }
      }
}
