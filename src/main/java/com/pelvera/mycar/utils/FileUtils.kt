/*
 * Reads, writes, appends and deletes text files under the app's external files directory, and can
 * clear a whole subdirectory. Every path is getExternalFilesDir(null) followed directly by
 * dirName, then "/" and fileName, so dirName needs its own leading slash: "/cache" and "a.txt"
 * give <files>/cache/a.txt. The first five functions act only when both storage permissions are
 * granted; otherwise they do nothing or return "" or false. The other functions skip that check.
 * The read and write helpers catch I/O errors and print them, so a failure shows up as an empty
 * string or an unwritten file.
 */
package com.pelvera.mycar.utils

import android.Manifest
import android.content.Context

import com.pelvera.mycar.permission.PermissionUtil

import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.FileReader
import java.io.FileWriter
import java.io.IOException
import java.io.InputStreamReader

/**
 * 文件存储缓存管理的工具类
 */
object FileUtils {

    fun putStringToFile(mContext: Context, data: String, dirName: String, fileName: String) {
        if (PermissionUtil.hasPermissions(mContext, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE))) {
            saveStringToFile(mContext, data, dirName, fileName)
        }
    }

    fun getStringFromFile(mContext: Context, dirName: String, fileName: String): String {
        if (PermissionUtil.hasPermissions(mContext, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE))) {
            // "" comes back both when permission is missing and when the file is absent.
            val filePath = mContext.getExternalFilesDir(null).toString() + dirName
            val exist = fileExists(filePath, fileName)
            if (exist) {
                return readTxtFile(filePath, fileName)
            }
        }
        return ""
    }

    fun deleteFile(mContext: Context, dirName: String, fileName: String) {
        if (PermissionUtil.hasPermissions(mContext, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE))) {
            deleteStringFile(mContext, dirName, fileName)
        }
    }

    fun fileIsExist(mContext: Context, dirName: String, fileName: String): Boolean {
        if (PermissionUtil.hasPermissions(mContext, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE))) {
            val filePath = mContext.getExternalFilesDir(null).toString() + dirName
            return fileExists(filePath, fileName)
        }
        return false
    }

    /**
     * Removes the directory itself along with its contents.
     */
    fun deleteAllFiles(mContext: Context, dirName: String) {
        if (PermissionUtil.hasPermissions(mContext, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE))) {
            val dirPath = mContext.getExternalFilesDir(null).toString() + dirName
            val dir = File(dirPath)
            deleteAllFile(dir)
        }
    }

    fun fileExists(path: String, fileName: String): Boolean {
        val file = File("$path/$fileName")
        return file.exists()
    }

    // 从文件中读取
    fun readStringFromFile(context: Context, dirName: String, fileName: String): String {
        val filePath = context.getExternalFilesDir(null).toString() + dirName
        val targetFile = File("$filePath/$fileName")
        try {
            // A missing path or a directory yields "".
            if (targetFile.exists() && targetFile.isFile) { // 存在
                val inputStreamReader = InputStreamReader(FileInputStream(targetFile), "UTF-8")
                val bufReader = BufferedReader(inputStreamReader)
                var line: String? = ""
                val resultString = StringBuilder("")
                // Each line gets "\n" appended, so a file holding "a\nb" returns "a\nb\n".
                while (bufReader.readLine().also { line = it } != null) {
                    resultString.append("$line\n")
                }
                bufReader.close()
                return resultString.toString()
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return ""
    }

    fun readTxtFile(filePath: String, fileName: String): String {
        var read: String? = null
        var temp = ""
        val file = File("$filePath/$fileName")
        var fileReader: FileReader? = null
        var bufferReader: BufferedReader? = null
        try {
            // FileReader uses the platform default charset, while readStringFromFile names UTF-8
            // explicitly.
            fileReader = FileReader(file)
            bufferReader = BufferedReader(fileReader)
            // The inner catch keeps the lines read before a failure. The outer catch covers
            // opening the file, so a missing file returns "".
            try {
                while ((bufferReader.readLine()).also { read = it } != null) {
                    // Lines are re-terminated with "\r\n", so "a\nb" becomes "a\r\nb\r\n".
                    temp += "$read\r\n"
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            bufferReader?.close()
            fileReader?.close()
        }
        return temp
    }

    //保存文本到文件
    fun saveStringToFile(context: Context, data: String, dirName: String, fileName: String) {
        // Kotlin's toByteArray encodes as UTF-8.
        val buffer = data.toByteArray()
        try {
            val dirPath = context.getExternalFilesDir(null).toString() + dirName

            val file = File("$dirPath/$fileName")
            // An existing file is deleted and recreated. createFileMk runs first, so the first
            // write into a new dirName has its directory.
            if (file.exists() && file.isFile) { // 存在
                file.delete()
            }

            createFileMk(context, dirName)
            file.createNewFile()
            val fos = FileOutputStream(file)
            fos.write(buffer)
            fos.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }

    }

    //保存文本到文件
    fun saveStringToOldFile(context: Context, data: String, dirName: String, fileName: String) {
        val buffer = data.toByteArray()
        try {
            val dirPath = context.getExternalFilesDir(null).toString() + dirName
            val file = File("$dirPath/$fileName")
            if (file.exists() && file.isFile) { // 存在
                // A FileWriter opened without append truncates the file to empty before the new
                // bytes are written.
                val filterWrite = FileWriter(file)
                filterWrite.write("")
                filterWrite.flush()
                filterWrite.close()
            }
            // This never creates the directory. If the directory is missing, createNewFile throws
            // an IOException that is caught, and nothing is written.
            if (!file.exists()) file.createNewFile()
            val fos = FileOutputStream(file)
            fos.write(buffer)
            fos.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }

    }

    fun appendInfoToFile(context: Context, data: String, dirName: String, fileName: String) {
        try {
            val dirPath = context.getExternalFilesDir(null).toString() + dirName
            val file = File("$dirPath/$fileName")
            // Relies on the directory already existing, as in saveStringToOldFile.
            if (!file.exists()) file.createNewFile()
            // Opened in append mode, so data goes after what the file already holds.
            val fileWrite = FileWriter(file, true)
            fileWrite.write(data)
            fileWrite.flush()
            fileWrite.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    fun createFileMk(context: Context, dirName: String) {
        val path = context.getExternalFilesDir(null).toString() + dirName
        val file = File(path)
        // mkdirs also creates any missing parent directories.
        if (!file.exists()) file.mkdirs()
    }

    fun deleteStringFile(context: Context, dirName: String, fileName: String) {
        val dirPath = context.getExternalFilesDir(null).toString() + dirName
        val file = File("$dirPath/$fileName")
        if (file.exists() && file.isFile) { // 存在
            file.delete()
        }
    }

    fun deleteAllFile(file: File) {
        if (!file.exists())
            return
        if (file.isDirectory) {
            // Children go first because File.delete removes a directory only when it is empty.
            for (f in file.listFiles()!!) {
                deleteAllFile(f)
            }
        }
        // Reached for plain files, and for directories once their contents are gone.
        file.delete()
    }

}
