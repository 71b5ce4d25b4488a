/*
 * Runs cat, which echoes its input, so the output equals the input only if the text was written in
 * the given charset and the stream closed; without the close, readAllBytes would wait for an end
 * that never comes.
 */
package com.draleno.android.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** ProcessRunner starts a command and hands it its input, closed so the command sees the end. */
public class ProcessRunnerTest {

    @Test
    public void feedsTheCommandItsInput() throws Exception {
        Process process = ProcessRunner.execWithInput("cat", "验证码 482913", "UTF-8");
        try (InputStream out = process.getInputStream()) {
            assertEquals("验证码 482913", new String(out.readAllBytes(), StandardCharsets.UTF_8));
        }
        // waitFor is called after the output is drained so the exit code of 0 is read from a
        // finished process.
        assertEquals(0, process.waitFor());
    }
}
