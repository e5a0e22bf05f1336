/*
 * Share helpers for game rows. ShareHelper checks for WeChat, copies links and draws QR codes, and
 * ShareUtils sends text to fixed WeChat and QQ screens. SaveImageUtils stores a bitmap in the
 * device image gallery through one shared instance.
 */
package com.talletra.kyzhcore.util

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.provider.MediaStore
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ClipboardUtils
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter

object ShareHelper {
    fun isWeChatInstalled(context: Context) = AppUtils.isAppInstalled("com.tencent.mm")

    fun copyLink(url: String) = ClipboardUtils.copyText(url)

    /**
     * Encodes content into a 400 by 400 bit matrix and flattens it row by row, so 160000 is 400
     * squared. Index i maps to x = i % 400 and y = i / 400, so index 401 is pixel (1, 1), black
     * where the bit is set.
     */
    fun createQrCode(content: String): Bitmap? = QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, 400, 400).let { matrix ->
        Bitmap.createBitmap(IntArray(160000) { if (matrix[it % 400, it / 400]) Color.BLACK else Color.WHITE }, 400, 400, Bitmap.Config.ARGB_8888)
    }
}

object ShareUtils {
    fun shareWeChat(activity: Activity, vararg game: String?) = share(activity, "com.tencent.mm/.ui.tools.ShareImgUI", game)

    fun shareQQ(activity: Activity, vararg game: String?) = share(activity, "com.tencent.mobileqq/.activity.JumpActivity", game)

    fun shareMoments(activity: Activity, vararg game: String?) = share(activity, "com.tencent.mm/.ui.tools.ShareToTimeLineUI", game)

    /**
     * The target is a "package/.Activity" string, where the leading dot makes the class relative
     * to the package. The pieces are joined one per line, and a null piece prints as "null".
     * startActivity throws if no installed app has that screen.
     */
    private fun share(activity: Activity, screen: String, game: Array<out String?>) = activity.startActivity(
        Intent(Intent.ACTION_SEND).setComponent(ComponentName.unflattenFromString(screen)).setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, game.joinToString("\n"))
    )
}

class SaveImageUtils {
    companion object {
        val instance = SaveImageUtils()
    }

    fun save(context: Context, bitmap: Bitmap) = MediaStore.Images.Media.insertImage(context.contentResolver, bitmap, null, null)
}
