/*
 * Gson mapping for a user response: an envelope carrying an integer status and a message, around a
 * Result object that holds one user's profile and account data. Each property is filled from the
 * JSON key named in its SerializedName annotation, not from the Kotlin property name. So renaming
 * a property is safe, but changing an annotation string changes which key is read.
 */
package com.qj.wangeqiu.model.user

import com.google.gson.annotations.SerializedName

/**
 * The envelope's status and message sit beside the payload in result. Only result has no default
 * value, so it must be passed whenever the class is built in code.
 */
class UserModel(

        @SerializedName("result")
        val result: Result,

        @SerializedName("message")
        val message: String = "",

        @SerializedName("status")
        val status: Int = 0
) {
        /**
         * One user's fields. The var properties (gender, picture, token, phone, nickname,
         * oauth_id, access_token, desc) can be reassigned after parsing. The fields declared
         * nullable (gender, id, follow, bindvx_is, fans, desc) may hold null, so readers must
         * check them before use.
         */
        class Result(
                @SerializedName("amount")
                val amount: String = "",
                @SerializedName("gender")
                var gender: String? = "",

                @SerializedName("created_at")
                val createdAt: String = "",
                @SerializedName("type")
                val type: Int = 0,
                @SerializedName("uuid")
                val uuid: String = "",
                @SerializedName("picture")
                var picture: String = "",

                @SerializedName("token")
                var token: String = "",

                @SerializedName("phone")
                var phone: String = "",
                @SerializedName("parent_id")
                val parentId: Int = 0,
                @SerializedName("nickname")
                var nickname: String = "",
                @SerializedName("id")
                val id: String? = "",
                @SerializedName("invite_code")
                val inviteCode: String = "",

                @SerializedName("age")
                val age: Int = 0,

                @SerializedName("massage_status")
                val massage_status: Int = 0,
                @SerializedName("bean")
                val bean: String = "",
                @SerializedName("status")
                val status: Int = 0,

                @SerializedName("follow")
                val follow: Int? = 0,

                @SerializedName("bindvx_is")
                val bindvx_is: Int? = 0,

                @SerializedName("fans")
                val fans: Int? = 0,

                @SerializedName("oauth_id")
                var oauth_id: String = "",

                @SerializedName("access_token")
                var access_token: String = "",

                @SerializedName("desc")
                var desc: String? = ""
        )
}
