/*
 * Holds two private content URIs, one for conversations and one for MMS parts.
 */
package com.talretix.telephony_plus.query

import android.net.Uri
import android.provider.Telephony

private val tableUri: Uri = Telephony.MmsSms.CONTENT_CONVERSATIONS_URI

private val singleMmsUri: Uri = Uri.parse("content://mms/part")
