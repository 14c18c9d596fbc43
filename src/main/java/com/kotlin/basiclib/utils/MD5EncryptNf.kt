package com.kotlin.basiclib.utils

import java.security.MessageDigest

/**
 * MD5 of a string's UTF-8 bytes as 32 lower-case hex digits.
 */
object MD5EncryptNf {

    fun encode(text: String): String {
        val digest = MessageDigest.getInstance("MD5").digest(text.toByteArray(Charsets.UTF_8))
        return digest.joinToString("") { String.format("%02x", it.toInt() and 0xff) }
    }
}
