// Stand-in for androidx.databinding: binds a root tagged "layout/<name>_0" to <package>.databinding.<Name>Binding.
package androidx.databinding

import android.view.View

abstract class ViewDataBinding(val root: View)

object DataBindingUtil {
    @JvmStatic
    fun <T : ViewDataBinding> bind(root: View): T? {
        // A tag that is not a string gives null here, unlike the library, which throws.
        val layout = (root.tag as? String)?.removePrefix("layout/")?.substringBeforeLast('_') ?: return null
        val name = layout.split('_').joinToString("") { it.replaceFirstChar(Char::uppercase) }
        return Class.forName("${root.context.packageName}.databinding.${name}Binding").getConstructor(View::class.java).newInstance(root) as T
    }
}
