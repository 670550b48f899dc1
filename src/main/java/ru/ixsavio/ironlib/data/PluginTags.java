/*
 * Stores named compound tags as <name>.dat files in one directory beside the plugins folder, whose
 * name each subclass supplies through getDirName. Reading a missing file returns an empty tag.
 * Writing creates the file first, then writes either at once or through PluginTagSaveTask.
 */
package ru.ixsavio.ironlib.data;

import cn.nukkit.nbt.NBTIO;
import cn.nukkit.nbt.tag.CompoundTag;
import cn.nukkit.plugin.PluginBase;

import java.io.File;
import java.io.IOException;

public abstract class PluginTags<T extends PluginBase> {

    public final T owner;
    protected final File dir;

    public PluginTags(T owner) {
        this.owner = owner;
        // Going up twice from the absolute data folder reaches the folder that holds plugins, so
        // data folder plugins/X gives <dirName> at that level. getDirName is called here, before
        // any subclass fields are set.
        this.dir = new File(owner.getDataFolder().getAbsoluteFile().getParentFile().getParentFile().getPath() + "/" + getDirName());
        this.dir.mkdir();
    }

    public abstract String getDirName();

    public boolean exist(String fileName) {
        return new File(this.dir.getAbsolutePath() + "/" + fileName + ".dat").exists();
    }

    public CompoundTag get(String fileName) throws IOException {
        File file = new File(this.dir.getAbsolutePath() + "/" + fileName + ".dat");

        // A missing file reads as an empty tag, not an error.
        if(!file.exists()) return new CompoundTag();

        return NBTIO.read(file);
    }

    public CompoundTag readFile(File file) throws IOException {
        return NBTIO.read(file);
    }

    public void set(String fileName, CompoundTag compoundTag) throws IOException {
        set(fileName, compoundTag, false);
    }

    public void set(String fileName, CompoundTag compoundTag, boolean async) throws IOException {
        File file = new File(this.dir.getAbsolutePath() + "/" + fileName + ".dat");
        // The file is created before a possibly asynchronous write, and a failure to create it
        // throws an IOException with no message.
        if(!file.exists() && !file.createNewFile()) throw new IOException();

        if(async) owner.getServer().getScheduler().scheduleAsyncTask(owner, new PluginTagSaveTask(file, compoundTag));
        else NBTIO.write(compoundTag, file);
    }

    public void remove(String fileName) {
        File file = new File(this.dir.getAbsolutePath() + "/" + fileName + ".dat");
        file.delete();
    }

    public File[] getFiles() {
        return new File(this.dir.getAbsolutePath()).listFiles();
    }
}
