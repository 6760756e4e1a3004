package com.bean.edu.toefl.words

import android.content.Context
import java.net.ServerSocket

/** Runs stubs/server as the README starts it, on a free local port; [url] is what the server_url setting takes. */
class StubServerProcess : AutoCloseable {
    val port = ServerSocket(0).use { it.localPort }
    val url = "http://127.0.0.1:$port"
    val dataDir = "target/stub-server-$port"
    private val process = ProcessBuilder(
        System.getProperty("java.home") + "/bin/java", "stubs/server/StubServer.java", "$port", dataDir
    ).redirectErrorStream(true).start()

    init {
        val line = process.inputStream.bufferedReader().readLine()
        check(line?.contains("listening") == true) { "stub server did not start: $line" }
    }

    override fun close() {
        process.destroy()
    }
}

/** Copies the bundled database where Room opens it, as SplashActivity does on first launch. */
fun copyBundledDatabase(context: Context) = context.getDatabasePath("toefl").let { file ->
    file.parentFile!!.mkdirs()
    context.assets.open("toefl").use { input -> file.outputStream().use { input.copyTo(it) } }
}
