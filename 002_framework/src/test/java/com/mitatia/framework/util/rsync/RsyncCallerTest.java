/*
 * Runs real external processes through RsyncCaller inside a temporary folder, so rsync and sh must
 * be on the path. A caller is built from a full command array, execute() runs it to completion,
 * and only then do getExitCode, getOutputString and getErrorString report the results. The tests
 * cover a successful copy, an rsync failure, and the exact joining of captured stdout and stderr
 * lines.
 */
package com.mitatia.framework.util.rsync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RsyncCallerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void copiesAFileWithRsync() throws Exception {
        File source = tmp.newFile("data.txt");
        Files.write(source.toPath(), "payload".getBytes(StandardCharsets.UTF_8));
        File target = new File(tmp.newFolder("copy"), "data.txt");

        // The array is the whole command line, with the program name first and its arguments after
        // it.
        RsyncCaller caller = new RsyncCaller(new String[] { "rsync", "-a", source.getPath(), target.getPath() });
        caller.execute();

        assertEquals(RsyncCaller.kSuccess, caller.getExitCode());
        assertEquals("payload", new String(Files.readAllBytes(target.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void reportsExitCodeAndJoinedOutput() throws Exception {
        // The source path is never created, so rsync exits non-zero and names the missing path in
        // its error output.
        RsyncCaller failing = new RsyncCaller(new String[] { "rsync", "-a", new File(tmp.getRoot(), "absent").getPath(),
                tmp.newFolder("out").getPath() });
        failing.execute();
        assertNotEquals(RsyncCaller.kSuccess, failing.getExitCode());
        assertTrue(failing.getErrorString(), failing.getErrorString().contains("absent"));

        // The command is plain sh rather than rsync, which shows that any command array is run and
        // that its exit code is passed through unchanged.
        RsyncCaller lines = new RsyncCaller(new String[] { "sh", "-c", "printf 'a\\nb\\n'; echo err >&2; exit 3" });
        lines.execute();
        assertEquals(3, lines.getExitCode());
        // printf writes the two lines "a" and "b"; the captured lines are joined with no
        // separator, giving "ab".
        assertEquals("ab", lines.getOutputString());
        assertEquals("err", lines.getErrorString());
    }
}
