package l0;

/**
 * One patch to apply: its name, where its jar lies (set without the ".jar" ending) and the class
 * in the jar that lists the patched classes.
 */
public class c_2 {
    private String name;
    private String localPath;
    private String patchesInfoImplClassFullName;

    public void p(String name) {
        this.name = name;
    }

    public void n(String localPath) {
        this.localPath = localPath;
    }

    public void q(String patchesInfoImplClassFullName) {
        this.patchesInfoImplClassFullName = patchesInfoImplClassFullName;
    }

    public String getName() {
        return name;
    }

    /** The jar file: the path that was set, with ".jar" put back. */
    public String getLocalPath() {
        return localPath + ".jar";
    }

    public String getPatchesInfoImplClassFullName() {
        return patchesInfoImplClassFullName;
    }
}
