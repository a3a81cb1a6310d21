/*
 * Looks up rows of the mms-sms canonical-addresses table by a space-separated list of ids and
 * turns each row into a map from column name to value. The single query method takes one of two
 * paths, chosen by whether a Flutter result is given. Both paths build the same list and close the
 * cursor before handing it back.
 */
package com.talretix.telephony_plus.query

import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Handler
import android.os.Looper
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * This URI is queried with a null projection below, so every column of each matched row comes
 * back.
 */
private val tableUri: Uri = Uri.parse("content://mms-sms/canonical-addresses")

class RecipientQuery {
    // With a result, the query runs on the IO dispatcher, answers through result.success on the
    // main thread, as Flutter requires, and returns null; without one, it runs on the calling
    // thread and returns the rows.
    fun query(context: Context, result: MethodChannel.Result?, addresses: String): List<HashMap<String, Any>>? {
        if (result != null) {
            CoroutineScope(Dispatchers.IO).launch {
                // get list of addresses for query
                val addrList = mutableListOf<HashMap<String, Any>>()
                // For example, "3 7" gives ["3", "7"], and each id becomes one bound argument, so
                // the selection below reads "_ID IN (?, ?)".
                val addrs = addresses.split(" ")

                // One placeholder per id keeps the ids out of the SQL text; a null cursor is
                // treated by the loop as no rows.
                val cursor = context.contentResolver.query(tableUri, null, "_ID IN (${addrs.joinToString(", ") { "?" }})", addrs.toTypedArray(), null)
                while (cursor != null && cursor.moveToNext()) {
                    val addrData = HashMap<String, Any>()
                    for (name in cursor.columnNames) {
                        val index = cursor.getColumnIndexOrThrow(name)
                        val type = cursor.getType(index)
                        // Null columns and unlisted types yield null and are left out of the map,
                        // so a row's map can lack keys that other rows have.
                        val columnVal = when (type) {
                            Cursor.FIELD_TYPE_NULL -> null
                            Cursor.FIELD_TYPE_INTEGER -> cursor.getInt(index)
                            Cursor.FIELD_TYPE_FLOAT -> cursor.getFloat(index)
                            Cursor.FIELD_TYPE_STRING -> cursor.getString(index)
                            Cursor.FIELD_TYPE_BLOB -> cursor.getBlob(index)
                            else -> null
                        }
                        if (columnVal != null) {
                            addrData[name] = columnVal
                        }
                    }
                    addrList.add(addrData)
                }
                // The cursor is closed once every row has been copied, since the maps hold the
                // values read and no longer need it.
                cursor?.close()

                Handler(Looper.getMainLooper()).post { result.success(addrList) }
            }
            // This returns at once, before the coroutine finishes, so the data reaches the caller
            // only through the result callback.
            return null
        } else {
            // get list of addresses for query
            val addrList = mutableListOf<HashMap<String, Any>>()
            val addrs = addresses.split(" ")

            // This is the same selection as the coroutine path, but it runs on the caller's thread
            // and blocks it until the provider answers.
            val cursor = context.contentResolver.query(tableUri, null, "_ID IN (${addrs.joinToString(", ") { "?" }})", addrs.toTypedArray(), null)
            while (cursor != null && cursor.moveToNext()) {
                val addrData = HashMap<String, Any>()
                for (name in cursor.columnNames) {
                    val index = cursor.getColumnIndexOrThrow(name)
                    val type = cursor.getType(index)
                    val columnVal = when (type) {
                        Cursor.FIELD_TYPE_NULL -> null
                        Cursor.FIELD_TYPE_INTEGER -> cursor.getInt(index)
                        Cursor.FIELD_TYPE_FLOAT -> cursor.getFloat(index)
                        Cursor.FIELD_TYPE_STRING -> cursor.getString(index)
                        Cursor.FIELD_TYPE_BLOB -> cursor.getBlob(index)
                        else -> null
                    }
                    if (columnVal != null) {
                        addrData[name] = columnVal
                    }
                }
                addrList.add(addrData)
            }
            cursor?.close()

            // The list is empty when no id matches or the query returns null.
            return addrList
        }
    }
}
