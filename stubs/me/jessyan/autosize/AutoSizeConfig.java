// Stand-in for the AndroidAutoSize library: its global settings holder.
package me.jessyan.autosize;

public class AutoSizeConfig {

    private static final AutoSizeConfig INSTANCE = new AutoSizeConfig();

    private boolean customFragment;
    private boolean log;

    public static AutoSizeConfig getInstance() {
        return INSTANCE;
    }

    public AutoSizeConfig setCustomFragment(boolean customFragment) {
        this.customFragment = customFragment;
        return this;
    }

    /**
     * This stub only stores the flag, while AndroidAutoSize's setLog switches the library's debug
     * logging.
     */
    public AutoSizeConfig setLog(boolean log) {
        this.log = log;
        return this;
    }
}
