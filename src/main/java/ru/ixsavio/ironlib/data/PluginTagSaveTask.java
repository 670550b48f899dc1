/*
 * Writes one compound tag to a file off the main thread, as scheduled by PluginTags.set when async
 * is true. An IOException is printed and not rethrown.
 */
package ru.ixsavio.ironlib.data;

import cn.nukkit.nbt.NBTIO;
import cn.nukkit.nbt.tag.CompoundTag;
import cn.nukkit.scheduler.AsyncTask;

import java.io.File;
import java.io.IOException;

public class PluginTagSaveTask extends AsyncTask {

    private final File file;
    private final CompoundTag compoundTag;

    public PluginTagSaveTask(File file, CompoundTag compoundTag) {
        this.file = file;
        this.compoundTag = compoundTag;
    }

    @Override
    public void onRun() {
        try {
            NBTIO.write(this.compoundTag, this.file);
        }catch (IOException ex) {
            ex.printStackTrace();
        }
    }
}
