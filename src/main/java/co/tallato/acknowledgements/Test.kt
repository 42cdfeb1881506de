/*
 * Rewrites fastlane/FastfileTemp in place, relative to the working directory, blanking every line
 * whose trimmed text begins with app and copying the rest.
 */
package co.tallato.acknowledgements

import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.File
import java.io.FileReader
import java.io.FileWriter
import java.io.IOException

class Test {
    @Throws(IOException::class)
    fun testing() {
        val inputFile = File("fastlane/FastfileTemp")
        val outputFile = File("fastlane/FastfileTemp")

        var reader: BufferedReader? = null
        var writer: BufferedWriter? = null

        // Read from the input file
        reader = BufferedReader(inputFile.readText().reader())
        // Write to the output file
        writer = BufferedWriter(FileWriter(outputFile))

        try {
            var currentLine: String
            while (true) {
                currentLine = reader.readLine() ?: break
                // Indented lines match too, as would app_identifier; each becomes app: "", on its
                // own line.
                val trimmedLine = currentLine.trim { it <= ' ' }
                if (trimmedLine.startsWith("app")) {
                    writer.write("app: \"" + "" + "\"," + System.getProperty("line.separator"))
                } else {
                    writer.write(currentLine + System.getProperty("line.separator"))
                }

            }
        } finally {
            reader?.close()
            writer?.close()
        }

    }
}
