/*
 * Stand-in for the visit-detection SDK's file store (not served by any registry): one object a
 * file in the app's files folder, as Gson JSON after a line with the version of its format; a file
 * of another version reads as none (and is deleted when asked); saving null deletes it.
 */
package ka

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.File

object FileStore {
    private val gson = Gson()

    @JvmStatic
    fun <T> load(context: Context, fileName: String, version: Int, type: TypeToken<T>, deleteIfStale: Boolean): T? {
        val file = File(context.filesDir, fileName)
        if (!file.exists()) {
            return null
        }
        val lines = file.readText().split('\n', limit = 2)
        if (lines.size < 2 || lines[0] != version.toString()) {
            if (deleteIfStale) {
                file.delete()
            }
            return null
        }
        return gson.fromJson(lines[1], type.type)
    }

    @JvmStatic
    fun <T> save(context: Context, fileName: String, version: Int, value: T?, type: TypeToken<T>) {
        val file = File(context.filesDir, fileName)
        if (value == null) {
            file.delete()
        } else {
            file.writeText(version.toString() + "\n" + gson.toJson(value, type.type))
        }
    }
}
