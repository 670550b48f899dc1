/*
 * Writes, reads, lists and removes compound tags kept per name in the directory a PluginTags
 * subclass names. The plug-in's data folder lies inside a JUnit temporary directory. The async
 * write is checked by capturing the task given to the mocked scheduler and running it by hand.
 */
package ru.ixsavio.ironlib;

import cn.nukkit.nbt.tag.CompoundTag;
import cn.nukkit.scheduler.AsyncTask;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.mockito.ArgumentCaptor;

import ru.ixsavio.ironlib.data.PluginTags;

import static org.junit.jupiter.api.Assertions.*;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.verify;

class PluginTagsTest {

    @TempDir
    File server;

    /** Data files as a caller plug-in declares them. */
    static class Homes extends PluginTags<IronLib> {
        Homes(IronLib owner) {
            super(owner);
        }

        @Override
        public String getDirName() {
            return "homes";
        }
    }

    @Test
    void tagsAreWrittenReadListedAndRemoved() throws Exception {
        IronLib lib = TestHost.plugin(new File(server, "plugins/IronLib"));
        Homes homes = new Homes(lib);
        // A name with no file reads as an empty tag rather than null.
        assertTrue(homes.get("steve").isEmpty());

        homes.set("steve", new CompoundTag().putInt("x", 7));
        assertTrue(homes.exist("steve"));
        assertEquals(7, homes.get("steve").getInt("x"));
        // The file is named after the key with a .dat suffix and sits in homes at the server root,
        // beside plugins and outside the plug-in's own folder.
        assertArrayEquals(new File[]{new File(server, "homes/steve.dat")}, homes.getFiles());
        homes.remove("steve");
        assertFalse(homes.exist("steve"));

        // With true the write goes to the scheduler, so the file exists only after the captured
        // task runs.
        homes.set("alex", new CompoundTag().putString("name", "Alex"), true);
        ArgumentCaptor<AsyncTask> task = ArgumentCaptor.forClass(AsyncTask.class);
        verify(lib.getServer().getScheduler()).scheduleAsyncTask(eq(lib), task.capture());
        task.getValue().run();
        assertEquals("Alex", homes.get("alex").getString("name"));
    }
}
